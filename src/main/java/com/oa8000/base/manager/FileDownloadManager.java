/*
 * Downloads a file identified by a FileModel in chunks through OaMainService, appending each chunk
 * to a new local file and reporting progress and the outcome through a ManagerCallbackError.
 * download(FileModel, ...) picks a free year/month path, opens the output stream and requests the
 * chunk at offset 0. FileDownloadServiceCallback.setResult writes each returned chunk and requests
 * the next one from the new byte total, until a null result marks the end. cancelFlag and
 * downLoadFilePath are static, so the static cancel() stops the current chunk chain and deletes
 * the file last started by any instance.
 */
package com.oa8000.base.manager;

import android.content.Context;

import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件下载
 */
public class FileDownloadManager extends OaBaseManager {

    public FileDownloadManager(Context context) {
        super(context);
        mainService = new OaMainService(context);
        serviceCallback = new FileDownloadServiceCallback();
    }

    /**
     * 下载文件
     */
    public void download(FileModel fileModel, ManagerCallbackError managerCallBack) {

        cancelFlag = false;

        this.fileModel = fileModel;

        LoggerUtil.e(TAG, "getFileSize:" + this.fileModel.getFileSize());

        // Worked example: a 500000-byte file gives 5000, above 1024, so WRITE_FILE_SEG_SIZE
        // becomes 5000; a 50000-byte file gives 500 and it stays 1024. The field is only ever
        // raised, so a later smaller file keeps the larger value.
        int tempSize = (int) (this.fileModel.getFileSize() / 100);

        WRITE_FILE_SEG_SIZE = tempSize <= WRITE_FILE_SEG_SIZE ? WRITE_FILE_SEG_SIZE : tempSize;

        this.managerCallBack = managerCallBack;

        // The actual file name is preferred and the plain file name used when it is empty; the
        // path goes both to this instance and to the static field that cancel() deletes.
        filePath = FileDownloadManager.downLoadFilePath = getFilePath(OaBaseTools.isNotEmpty(fileModel.getActualFileName()) ? fileModel.getActualFileName() : fileModel.getFileName());

        this.downLoadSize = 0;
        try {
            out = new FileOutputStream(FileDownloadManager.downLoadFilePath);
            // downLoadSize was reset just before, so the offsets of the chunk chain count from the
            // start of this file.
            download(0);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            this.managerCallBack.errorCallBack("下载失败");
        }
    }

    private void download(int position) {
        // Once cancelled no further chunk is requested, which ends the chain.
        if (!cancelFlag)
            mainService.download(serviceCallback, fileModel.getFileId(), fileModel.getTempFileId(), position, "");
    }

    public static void cancel() {
        FileDownloadManager.cancelFlag = true;
        // Only a regular file is deleted, and the static path is cleared so a second cancel finds
        // nothing to delete.
        if (downLoadFilePath != null) {
            File tempFlie = new File(downLoadFilePath);
            if (tempFlie.exists() && !tempFlie.isDirectory())
                tempFlie.delete();
            downLoadFilePath = null;

        }
    }

    private long downLoadSize;
    private ManagerCallbackError managerCallBack;
    private FileModel fileModel;
    private static boolean cancelFlag;
    private static final String TAG = "FileDownloadManager";

    private OaMainService mainService;
    private FileDownloadServiceCallback serviceCallback;
    private int WRITE_FILE_SEG_SIZE = 1024;
    private FileOutputStream out = null;

    /**
     * 文件下载存放路径
     */
    private static String downLoadFilePath;

    /**
     * This download's own path, which its result reports even after another download has started.
     */
    private String filePath;

    private String getFilePath(String fileName) {
        OaPubDateManager dateManager = new OaPubDateManager();

        //文件夹地址
        String dirPath = FileUtil.getFileDownloadDir(mContext) + File.separator + dateManager.getYear() + File.separator
                + dateManager.getMonth() + File.separator;

        File file = new File(dirPath);
        //如果文件夹不存在
        if (!file.exists() || !file.isDirectory()) {
            //创建文件夹
            file.mkdirs();
        }

        //只取文件名部分，去掉其中的目录
        fileName = new File(fileName).getName();

        //扩展名
        String extendName = "";
        if (fileName.lastIndexOf(".") > -1) {
            extendName = fileName.substring(fileName.lastIndexOf("."));
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }

        String tempPath = dirPath + fileName + extendName;

        File tempFile = new File(tempPath);

        int fileIndex = 1;

        while (tempFile.exists()) {
            tempPath = dirPath + fileName + "(" + fileIndex + ")" + extendName;
            tempFile = new File(tempPath);
            ++fileIndex;
        }
        return tempPath;
    }

    private class FileDownloadServiceCallback implements ServiceCallback<byte[]> {

        @Override
        public void setResult(byte[] result) {
            // A chunk arriving after cancel is dropped and the stream closed; no callback is sent.
            if (cancelFlag) {
                closeOut();
                return;
            }
            try {
                // A null result marks the end of the data: the file is closed and the byte count
                // must equal the expected size exactly, otherwise failure is reported.
                if (result == null) {
                    if (out != null) {
                        out.close();
                        out = null;
                    }
                    //判断文件大小是否正确
                    LoggerUtil.e(TAG, "downLoadSize:" + downLoadSize);

                    if (downLoadSize != fileModel.getFileSize()) {
                        managerCallBack.errorCallBack("下载失败");
                    } else {
                        managerCallBack.setResult(filePath);
                    }
                } else {

                    int readLen = result.length;

                    // The total counted so far is compared before this chunk is added; if it
                    // already exceeds the expected size, writing stops with an error.
                    if (downLoadSize > fileModel.getFileSize()) {
                        closeOut();
                        managerCallBack.errorCallBack("下载失败");
                        return;
                    }

                    downLoadSize += result.length;
                    // other receives the running total after this chunk.
                    managerCallBack.other(downLoadSize);

                    LoggerUtil.e(TAG, "downLoadSize1:" + downLoadSize);
                    out.write(result);
                    // The next request uses the new total as its offset; after two chunks of 4096
                    // bytes it asks from 8192.
                    download((int) downLoadSize);
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeOut();
                managerCallBack.errorCallBack("下载失败");
            }
        }
    }

    /**
     * Closes and clears out while ignoring close errors, so calling it more than once does nothing
     * further.
     */
    private void closeOut() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out = null;
        }
    }

}
