/*
 * Starts the different ways of picking an attachment and uploads single files. The picker pages
 * and the camera are started for a result, so the caller's onActivityResult receives
 * "upload_attachments" or, for the camera, the request code 10002 plus the static photoFileName.
 * Voice recording runs in a dialog and, when asked, hands its uploaded files to the activity's
 * onActivityResult as if they came from a picker page. uploadPhoto sends one path through
 * FileUploadManager and forwards the returned models.
 */
package com.oa8000.component.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.oa8000.base.common.AppConfig;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.upload.activity.UploadFileMainActivity;
import com.oa8000.component.upload.activity.UploadImageActivity;
import com.oa8000.component.voice.VoiceRecordLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 附件上传入口: 选本地文件、选相册图片、拍照、录音, 以及上传单个文件.
 * 选择页面以 "upload_attachments" (FileModel 列表) 返回结果; 默认请求码为 2, 拍照为 10002.
 */
public class UploadUtil {

    /**
     * 选附件的默认请求码
     */
    public static final int REQUEST_ATTACHMENT = 2;
    /**
     * 拍照的请求码
     */
    public static final int REQUEST_CAMERA = 10002;

    /**
     * 最近一次拍照的文件名 (在 AppConfig.UPLOAD_PIC_PATH 下)
     */
    public static String photoFileName;

    /**
     * 选本地文件 (多选, 不限类型), 结果回到 context (须为 Activity)
     */
    public static void uploadLocalFuction(Context context) {
        // Casts the context to Activity, so passing any other Context type throws
        // ClassCastException.
        uploadLocalFuction((Activity) context, null, null, REQUEST_ATTACHMENT, 0);
    }

    /**
     * 选本地文件 (多选, 不限类型), 结果回到 fragment
     */
    public static void uploadLocalFuction(Activity activity, Fragment fragment) {
        uploadLocalFuction(activity, fragment, null, REQUEST_ATTACHMENT, 0);
    }

    /**
     * 选本地或文档中心文件
     *
     * @param fragment      接收结果的 fragment, 为 null 时由 activity 接收
     * @param fileTypeLimit 允许的扩展名如 ".doc.docx", null 为不限
     * @param requestCode   请求码
     * @param mode          0 多选, 1 只能选一个
     */
    public static void uploadLocalFuction(Activity activity, Fragment fragment, String fileTypeLimit, int requestCode, int mode) {
        Intent intent = new Intent(activity, UploadFileMainActivity.class);
        // The picker page reads "mode" to allow several files or only one.
        intent.putExtra("mode", mode);
        // The extra is left out when there is no limit, so the picker sees a missing value as no
        // restriction.
        if (fileTypeLimit != null) {
            intent.putExtra("fileTypeLimit", fileTypeLimit);
        }
        // Starting from the fragment routes the result to the fragment's own onActivityResult
        // instead of the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 从相册选图片 (多选), 上传后以请求码 2 返回
     */
    public static void uploadImageFuction(Context context) {
        Intent intent = new Intent(context, UploadImageActivity.class);
        // False lets the image page select several pictures.
        intent.putExtra("singleSelectFlg", false);
        ((Activity) context).startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    /**
     * 拍照: 照片存到 AppConfig.UPLOAD_PIC_PATH/photoFileName, 以请求码 10002 返回
     */
    public static void uploadCameraFuction(Context context) {
        File dir = new File(AppConfig.UPLOAD_PIC_PATH);
        // Creates the photo folder, including any missing parents, on first use.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current time to the second, so two photos taken in the same
        // second get the same name. The name is kept in a static field because the result for
        // 10002 carries no path, and the caller reads it back to locate the photo.
        photoFileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";
        // Android 7.0 及以上重置 VmPolicy, 允许把 file:// 地址交给相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this file under the photo folder.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoFileName)));
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 录音并上传. attachFlg 为真时, 上传的录音作为附件以请求码 2 的结果 ("upload_attachments") 交给 context 的 onActivityResult.
     */
    public static void uploadVoiceFuction(final Context context, final boolean attachFlg) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(new VoiceRecordLayout(context));
        // The callback lives in a static field of VoiceRecordLayout, so only one recording dialog
        // can be served at a time.
        VoiceRecordLayout.voiceRecordCallInterface = new VoiceRecordLayout.VoiceRecordCallInterface() {
            @Override
            public void recordVoiceCall(List<FileModel> fileModel) {
                // Cleared before anything else so that a later recording cannot call back into
                // this dialog or this context.
                VoiceRecordLayout.voiceRecordCallInterface = null;
                dialog.dismiss();
                // Without attachFlg, or without an Activity, the uploaded recording is dropped
                // after the dialog closes.
                if (attachFlg && context instanceof Activity) {
                    Bundle bundle = new Bundle();
                    // Copied into an ArrayList because putParcelableArrayList only accepts that
                    // type.
                    bundle.putParcelableArrayList("upload_attachments", new ArrayList<FileModel>(fileModel));
                    Intent data = new Intent();
                    data.putExtras(bundle);
                    // 与选附件页面的结果一样交给 onActivityResult (请求码 2)
                    try {
                        // Looked up on Activity itself because it declares the protected
                        // onActivityResult; invoking it on the context still runs the subclass
                        // override, so the activity handles the recording like a picker result.
                        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        onResult.setAccessible(true);
                        onResult.invoke(context, REQUEST_ATTACHMENT, Activity.RESULT_OK, data);
                    } catch (ReflectiveOperationException e) {
                        // If the reflective call fails, the error is only printed and the activity
                        // never receives the files.
                        e.printStackTrace();
                    }
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing the dialog without finishing a recording also clears the static
                // callback, so it is never left pointing at a closed dialog.
                VoiceRecordLayout.voiceRecordCallInterface = null;
            }
        });
        dialog.show();
    }

    /**
     * 上传一个本地文件 (照片、录音等), 成功后回调上传后的 FileModel 列表
     */
    public static void uploadPhoto(final Context context, String filePath, final ManagerCallback<ArrayList<FileModel>> callback) {
        FileUploadManager manager = new FileUploadManager(context);
        // Uploads the path as a one-element array; on failure the message is shown as a toast and
        // the callback is never called.
        manager.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {
            @Override
            public void setResult(ArrayList<FileModel> fileModels) {
                callback.setResult(fileModels);
            }

            @Override
            public void errorCallBack(String errorMsg) {
                CommToast.show(context, errorMsg, 3000);
            }
        }, new String[]{filePath});
    }
}
