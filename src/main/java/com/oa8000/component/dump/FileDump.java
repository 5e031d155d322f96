package com.oa8000.component.dump;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;
import com.oa8000.file.activity.FileCenterActivity;

/**
 * 文件中心批量"转存"：把选中的文件和文件夹转存到当前用户个人文档的转存文件夹中。
 * execute()发出请求，成功后按FileCenterActivity约定的结果码10007通知它刷新列表并提示转存成功。
 */
public class FileDump {

    /** FileCenterActivity.onActivityResult中表示转存完成的结果码 */
    public static final int RESULT_DUMP_SUCCESS = 10007;

    private final FileCenterActivity activity;
    /** 文件id，以";"连接 */
    private final String fileIdStr;
    /** 文件夹id，以";"连接 */
    private final String folderIdStr;

    public FileDump(FileCenterActivity activity, String fileIdStr, String folderIdStr) {
        this.activity = activity;
        this.fileIdStr = fileIdStr == null ? "" : fileIdStr;
        this.folderIdStr = folderIdStr == null ? "" : folderIdStr;
    }

    /**
     * 执行转存
     */
    public void execute() {
        activity.showLoadingDialog("");
        new FileDumpService(activity).dumpFileToPersonal(new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                activity.dismissLoadingDialog();
                activity.onActivityResult(0, RESULT_DUMP_SUCCESS, null);
            }
        }, fileIdStr, folderIdStr);
    }

    /**
     * 转存请求。服务名在首个版本中未出现，按约定取"fileService"。
     */
    private static class FileDumpService extends OaMainService {

        FileDumpService(Context context) {
            super(context);
        }

        /**
         * 参数：[文件id "a;b;", 文件夹id "c;", 其他参数 ""]，返回值不使用
         */
        void dumpFileToPersonal(ServiceCallback<String> callback, String fileIds, String folderIds) {
            AbSoapParams params = new AbSoapParams();
            params.addParam(fileIds);
            params.addParam(folderIds);
            params.addParam("");
            getString("fileService", "dumpFileToPersonal", callback, params);
        }
    }
}
