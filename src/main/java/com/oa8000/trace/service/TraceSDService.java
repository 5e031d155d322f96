/*
 * Wraps two calls to the remote systemDefineService, one for the attachment list and one for
 * saving instance data. Each builds a new AbSoapParams and passes it, with the callback, to the
 * inherited getString.
 */
package com.oa8000.trace.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class TraceSDService extends OaMainService {

    private static final String systemDefineService = "systemDefineService";

    public TraceSDService(Context context) {
        super(context);
        this.serviceName = systemDefineService;
    }

    /**
     * Sends taskType and then taskid to getAttachmentsList.
     */
    public void getAttachmentsList(ServiceCallback serviceCallback, String taskType, String taskid, String photoType) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(taskid);

        getString(systemDefineService, "getAttachmentsList", serviceCallback, abSoapParams);
    }

    //保存自定义数据
    public void saveSystemInstanceData(ServiceCallback serviceCallback, String instanceId, String tableId, String systemPhotoId, String columnName, Boolean flag, String buffer) {
        // flag is a Boolean placed fifth, between columnName and buffer. A null Boolean is passed
        // on without a check.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(tableId);
        abSoapParams.addParam(systemPhotoId);
        abSoapParams.addParam(columnName);
        abSoapParams.addParam(flag);
        abSoapParams.addParam(buffer);
        getString(systemDefineService, "saveSystemInstanceData", serviceCallback, abSoapParams);
    }

}
