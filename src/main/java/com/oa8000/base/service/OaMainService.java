/*
 * A service class with ready-made server calls. doWork invokes a server method named after its own
 * caller on a configurable service, with positional arguments. Fixed wrappers cover menu ranking,
 * signature image upload and audio upload through getString. File upload and download build named
 * parameter lists and go straight to commonRequest. In those two transfer calls, the encoded user
 * info travels as a named checkUserInfo entry instead of being set by getString.
 */
package com.oa8000.base.service;

import android.content.Context;

import com.oa8000.App;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.soap.AbSoapParams;
import com.oa8000.base.soap.ServiceDataObjectModel;

import java.util.LinkedList;
import java.util.List;

/**
 * 自动封装方法
 */
public class OaMainService extends BaseService {
	/**
	 * Only the two-argument constructor sets this, so doWork throws on an instance built with the
	 * one-argument constructor.
	 */
	protected String serviceName;
	public OaMainService(Context context) {
		super(context);
	}
	
	public OaMainService(Context context, String serviceName) {
		super(context);
		this.serviceName = serviceName;
	}
	/**
	 * 调用当前方法的方法名的WebService函数 
	 * @param callback
	 * @param args 
	 */
	public void doWork(ServiceCallback callback, Object ... args) {
		if(serviceName == null) {
			throw new IllegalArgumentException("需要定义serviceName");
		}
		// Frame 0 is doWork and frame 1 its caller, so a subclass method getList() that calls
		// doWork sends method getList. It must therefore be called directly from the method whose
		// name matches the server method.
		String methodName = new Throwable().getStackTrace()[1].getMethodName();
		AbSoapParams soapParams = new AbSoapParams();
		// Arguments are sent positionally, in call order.
		for(int i=0;i<args.length;i++){
			soapParams.addParam(args[i]); 
		}
		getString(serviceName, methodName, callback, soapParams);
	}
	
	public void getUserMenuRankForPhone(final ManagerCallback callback) {
		AbSoapParams soapParams = new AbSoapParams();
		// The ManagerCallback is wrapped so the raw result is forwarded unchanged; no arguments
		// are sent.
		getString("mobileService", "getUserMenuRankForPhone", new ServiceCallback() {
			
			@Override
			public void setResult(Object object) {
				callback.setResult(object);
			}
		}, soapParams);
	}
	
	public void uploadFile(final ServiceCallback callback, byte[] filePointer, String fileName,
			int filePacketLength, String tempFileId, String otherInfo) {
		AbSoapParams soapParams = new AbSoapParams();
        soapParams.setDelaySecond(200);
        // Named parameters, in this order, replace the positional list: the byte array goes as
        // fileBytes and filePacketLength as readLength.
        List<ServiceDataObjectModel> paramsList = new LinkedList<>();
        paramsList.add(new ServiceDataObjectModel("checkUserInfo",App.userInfo.getEncodeUserInfoStr()));
        paramsList.add(new ServiceDataObjectModel("fileBytes", filePointer));
        paramsList.add(new ServiceDataObjectModel("fileName", fileName));
        paramsList.add(new ServiceDataObjectModel("readLength", filePacketLength));
        paramsList.add(new ServiceDataObjectModel("tempFileId", tempFileId));
        paramsList.add(new ServiceDataObjectModel("otherData", otherInfo));
        soapParams.setParamsList(paramsList);
        // Bypasses getString, so no service name, method name or loading dialog is set; the reply
        // is still parsed as JSON.
        commonRequest("uploadFile", callback, soapParams);
	}
	
	public void uploadSignImg(final ServiceCallback callback, String imgData, String otherInfo) {
		AbSoapParams soapParams = new AbSoapParams();

        soapParams.addParam(imgData);
        soapParams.addParam(otherInfo);
		
		getString("mobileService", "saveSignImg", new ServiceCallback() {
			@Override
			public void setResult(Object object) {
				callback.setResult(object);
				
			}
		}, soapParams);
	}
	
	/**
	 * 上传音频，调用服务端的 saveAudio
	 * @param callback
	 * @param audioData
	 * @param otherInfo
	 */
	public void uploadAudio(final ServiceCallback callback, String audioData, String otherInfo) {
		AbSoapParams soapParams = new AbSoapParams();
		soapParams.addParam(audioData);
		soapParams.addParam(otherInfo);
		
		getString("mobileService", "saveAudio", new ServiceCallback() {
			@Override
			public void setResult(Object object) {
				callback.setResult(object);
				
			}
		}, soapParams);
	}
	
	public void download(final ServiceCallback callback, String fileStorageId, String tempFileId,
			int filePointer, String otherInfo) {
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.setDelaySecond(200);
        // Makes commonRequest Base64-decode the reply and pass a byte array, or null, to the
        // callback.
        soapParams.setReturnByteFlag(true);
        List<ServiceDataObjectModel> paramsList = new LinkedList<>();
        paramsList.add(new ServiceDataObjectModel("checkUserInfo",App.userInfo.getEncodeUserInfoStr()));
        paramsList.add(new ServiceDataObjectModel("fileStorageId", fileStorageId));
        paramsList.add(new ServiceDataObjectModel("tempFileId", tempFileId));
        // Here filePointer is an int position, whereas in uploadFile the parameter of that name is
        // the byte array itself.
        paramsList.add(new ServiceDataObjectModel("filePointer", filePointer));
        paramsList.add(new ServiceDataObjectModel("otherData", otherInfo));
        soapParams.setParamsList(paramsList);
        commonRequest("downLoad", callback, soapParams);
	}
	
}
