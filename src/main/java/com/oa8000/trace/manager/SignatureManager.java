/*
 * Shrinks a signature bitmap to 200 by 100, saves it as a JPEG in the signature image directory,
 * and uploads that file. The upload reply's file models are then sent as JSON to the signature
 * upload service. After that reply arrives, the local file is deleted and the reply is passed to
 * the caller's callback. The directory is read once in the constructor and reused for every save.
 */
package com.oa8000.trace.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.BitmapUtil;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * 保存签名图片manager
 */
public class SignatureManager extends OaBaseManager
{
	/** 图片路径 */
	private String url;

	/**
	 * @param context 上下文
	 */
	public SignatureManager(Context context)
	{
		super(context);

		// The same directory is used both to save the image and to build the upload path, so these
		// must match.
		url = FileUtil.getSignImgDir(context);
	}

	/**
	 * 保存并上传签名图片
	 *
	 * @param callback 回调函数
	 * @param bitmap 位图
	 */
	public void saveBitMap(final ManagerCallback callback, Bitmap bitmap)
	{
		// 修改图片大小 图片大小200 * 100
		Bitmap bitmap1 = BitmapUtil.getBitmap(bitmap, 200, 100);

		// The same name is used to write the file and to build filePath, so the upload reads
		// exactly the file just saved.
		String fileName = OaBaseTools.gainedFileName("sign", "jpg");

		// 图片资源保存到sd卡中
		BitmapUtil.saveBmpToSd(bitmap1, url, fileName, 100);

		//图片路径
		final String filePath = url + "/" + fileName;

		// Two requests run in a chain: the file upload finishes first, and only its returned
		// FileModel list triggers the uploadSignImg call.
		ManagerCallbackError uploadCallback = new ManagerCallbackError<ArrayList<FileModel>, String, String, String>()
		{
			// mContext is cast to OaBaseActivity here, so this manager must be built with such an
			// activity for the failure alert to work; the caller's callback is not invoked on this
			// path.
			@Override
			public void errorCallBack(String errorInfo)
			{
				((OaBaseActivity)mContext).alert(R.string.commonUploadFailed);
			}

			@Override
			public void setResult(ArrayList<FileModel> model)
			{
				// 实例化上传签名图片的服务
				new OaMainService(mContext)
						// 上传签名图片
						.uploadSignImg(new ServiceCallback<String>()
						{
							@Override
							public void setResult(String result)
							{
								// Deletion happens only on this success path; if the file upload
								// fails, the saved JPEG stays in the directory.
								System.out.println("result===>" + result);

								//删除文件
								new File(filePath).delete();
								// 回调函数返回上传结果
								callback.setResult(result);
							}
						}, OaBaseTools.toJson(model), "");
			}
		};

		// 上传图片
		FileUploadManager fileUploadManager = new FileUploadManager(mContext);
		fileUploadManager.showDialogFlag(false);
		// The array holds the single saved file path.
		fileUploadManager.uploadFile(uploadCallback, new String[]{filePath});
	}
}
