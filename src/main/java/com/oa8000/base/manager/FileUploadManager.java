/*
 * Uploads one or more local files in 512 KB segments through OaMainService, optionally showing a
 * percent progress dialog, and hands the collected FileModels to a ManagerCallbackError. The
 * public uploadFile resets the index and the cancel flag and calls the private uploadFile, which
 * reads one segment of the current file and sends it. FileUploadServiceCallback stores the ids
 * from each reply and calls uploadFile again, so every reply triggers the next segment. When a
 * file's stream is exhausted its FileModel joins the list and the next path is opened; after the
 * last path the list is returned. uploadAudio chains a one-file upload into a second service call.
 */
package com.oa8000.base.manager;

import android.app.Activity;
import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.service.ServiceErrorCallback;
import com.oa8000.component.dialog.dialog.widget.PercentProgessDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadManager extends OaBaseManager {

    public FileUploadManager(Context context) {
        super(context);
        mainService = new OaMainService(context);
        serviceCallback = new FileUploadServiceCallback();
    }

    public void uploadAudio(final ManagerCallback callback, String filePath) {
        // The dialog stays off for this instance after uploadAudio until showDialogFlag is called
        // again.
        this.showDialogFlag = false;
        String[] filePaths = new String[1];
        filePaths[0] = filePath;
        this.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {
            @Override
            public void setResult(ArrayList<FileModel> fileModelList) {
                // Runs only after the audio file is fully uploaded; the FileModel list is sent as
                // JSON and the service reply is passed to callback unchanged.
                mainService.uploadAudio(new ServiceCallback() {
                    @Override
                    public void setResult(Object result) {
                        callback.setResult(result);
                    }
                }, OaBaseTools.toJson(fileModelList), "");
            }

            @Override
            public void errorCallBack(String errorMsg) {
                // An empty message falls back to the generic upload-failed text; mContext must be
                // an OaBaseActivity for either alert.
                if (OaBaseTools.isEmpty(errorMsg)) {
                    ((OaBaseActivity) mContext).alert(R.string.commonUploadFailed);
                } else {
                    ((OaBaseActivity) mContext).alert(errorMsg);
                }
            }
        }, filePaths);
    }

    public void showDialogFlag(boolean flag) {
        this.showDialogFlag = flag;
    }

    /**
     * filePaths must hold at least one path. The byte count and the result list carry over
     * between calls on the same instance.
     */
    public void uploadFile(ManagerCallbackError managerCallBack, String[] filePaths) {

        this.managerCallBack = managerCallBack;

        this.filePaths = filePaths;
        // Restarting at index 0 and clearing the static flag means an earlier cancel() does not
        // stop this upload.
        uploadIndex = 0;
        cancelFlag = false;

        showDialog();

        uploadFile();
    }

    /**
     * 上传文件
     */
    private void uploadFile() {

        if (cancelFlag) {
            closeFileIn();
            hidenProcess();
            return;
        }

        boolean isReadErr = false;
        int errorMessageId = R.string.commonPleaseSelectValidFile;
        byte[] result = new byte[UPLOAD_FILE_SEG_SIZE];
        try {
            File file = new File(filePaths[uploadIndex]);

            // fileIn is null only at the start of a file: the model is then filled from the local
            // path, with the temp id cleared and the type taken after the last dot ("a.tar.gz"
            // gives "gz"); later segments reuse the open stream and the stored temp id.
            if (fileIn == null) {
                fileModel.setTempFileId("");
                fileModel.setLocalPath(filePaths[uploadIndex]);
                String fileName = file.getName();

                fileModel.setActualFileName(fileName);

                fileModel.setFileName(fileName);
                if (fileName != null && fileName.indexOf(".") > -1) {
                    fileModel.setFileType(fileName.substring(fileName.lastIndexOf(".") + 1));
                }
                fileIn = new FileInputStream(file);
            }

            int readLen = fileIn.read(result);

            if (readLen != -1) {
                uploadSize += readLen;
                updateProcess();
                // The whole buffer is passed along with readLen, because the last read of a file
                // may fill only part of it.
                mainService.uploadFile(serviceCallback, result, fileModel.getFileName(), readLen,
                        fileModel.getTempFileId(), "");
            } else {
                // End of file: advance to the next path, keep the finished model and start a fresh
                // one; the recursive call reads the next file's first segment at once.
                uploadIndex++;
                fileModelList.add(fileModel);
                fileModel = new FileModel();
                fileIn.close();
                fileIn = null;
                if (uploadIndex < filePaths.length) {
                    uploadFile();
                } else {
                    hidenProcess();
                    managerCallBack.setResult(fileModelList);
                }

            }
        } catch (FileNotFoundException e) {
            // A missing file reports the select-a-valid-file message, a read error the read-failed
            // one; the finally below hides the dialog and always closes the stream, even if the
            // callback throws.
            isReadErr = true;
            e.printStackTrace();
        } catch (IOException e) {
            isReadErr = true;
            errorMessageId = R.string.commonReadFileFailed;
            e.printStackTrace();
        } finally {
            if (isReadErr) {
                try {
                    managerCallBack.errorCallBack(getMessage(errorMessageId));
                    hidenProcess();
                } finally {
                    closeFileIn();
                }
            }
        }
    }

    private void showDialog() {
        if (showDialogFlag) {
            long totalSize = 0;
            // The dialog total is the sum of all file lengths, so progress is counted in bytes
            // across every file.
            for (int i = 0; i < filePaths.length; i++) {
                totalSize += new File(filePaths[i]).length();
            }
            dialog = new PercentProgessDialog((Activity) mContext);
            dialog.setUploadFlag(true);
            dialog.setTotalSize(totalSize);
            dialog.setTotalUploadNum(filePaths.length);
            dialog.showNumber(true);
            dialog.show();
        }
    }

    private void updateProcess() {
        if (showDialogFlag) {
            // uploadSize is cumulative across files and the shown file number is 1-based.
            dialog.setProcess(uploadSize);
            dialog.setUploadNum(uploadIndex + 1);
        }
    }

    private void hidenProcess() {
        if (showDialogFlag) {
            dialog.dismiss();
        }
    }

    private void closeFileIn() {
        if (fileIn != null) {
            try {
                fileIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileIn = null;
        }
    }

    public static void cancel() {
        // Only the shared static flag is set; the upload stops at its next segment read or server
        // reply.
        FileUploadManager.cancelFlag = true;
    }

    private String[] filePaths;
    private List<FileModel> fileModelList = new ArrayList<FileModel>();
    private FileModel fileModel = new FileModel();
    /**
     * 每次上传文件大小
     */
    private static final int UPLOAD_FILE_SEG_SIZE = 1024 * 512;

    private ManagerCallbackError managerCallBack;
    private int uploadIndex = 0;

    private long uploadSize;

    private boolean showDialogFlag = true;

    private PercentProgessDialog dialog;
    private static boolean cancelFlag;

    private OaMainService mainService;

    private FileUploadServiceCallback serviceCallback;

    /**
     * 文件输入流
     */
    FileInputStream fileIn = null;

    private class FileUploadServiceCallback implements ServiceErrorCallback<String> {

        @Override
        public void setResult(String result) {
            LoggerUtil.e("UPLOADMANAGER:" + result);
            try {

                JSONObject jsonObject = new JSONObject(result);

                // Each reply overwrites the current model's server fields, so after the last
                // segment it holds the values of the final reply; missing string keys become
                // empty.
                fileModel.setTempFileId(OaBaseTools.getJasonValue(jsonObject, "tempFileId", ""));
                fileModel.setTempFileName(OaBaseTools.getJasonValue(jsonObject, "tempFileName", ""));
                fileModel.setDownloadPath(OaBaseTools.getJasonValue(jsonObject, "downloadPath", ""));
                fileModel.setFileSize(OaBaseTools.getJasonIntValue(jsonObject, "fileSize"));

                if (!cancelFlag) {
                    uploadFile();
                } else {
                    closeFileIn();
                    hidenProcess();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON is passed whole as the error message.
                managerCallBack.errorCallBack(result);
                hidenProcess();
                closeFileIn();
            }
        }

        @Override
        public void onError(String errorMsg) {
            // A service error ends the upload: the callback gets the message, the dialog hides and
            // the stream is closed.
            managerCallBack.errorCallBack(errorMsg);
            hidenProcess();
            closeFileIn();
        }

    }

}
