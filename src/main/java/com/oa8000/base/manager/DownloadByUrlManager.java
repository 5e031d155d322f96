/*
 * Downloads a file from a path relative to App.BASE_DOMAIN on a background thread, writes it into
 * a year/month folder under the download directory, and opens it on the main thread. downLoad
 * builds the full URL and takes the text after the last slash as the file name. It then gets a
 * free local path from getFilePath and copies the response stream to that path in 1024-byte reads.
 * On an IOException the partly written file is deleted if its output stream had been opened, and a
 * toast is posted to the main thread. In every case the streams and the connection are closed in
 * finally.
 */
package com.oa8000.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.OaPubDateManager;
import com.oa8000.base.common.SystemTitleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadByUrlManager extends OaBaseManager {

    public DownloadByUrlManager(Context context) {
        super(context);

    }

    /**
     * 下载实现，下载完成后打开文件
     */
    public void downLoad(final String tempUrl) {

        // The copy runs on its own thread so the network read stays off the caller's thread; the
        // file is opened on the main thread once it is written.
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {

                String url = App.BASE_DOMAIN + tempUrl;
                // The name is everything after the last '/', so "a/b/report.pdf" gives
                // "report.pdf" and a query string stays part of the name; with no slash
                // lastIndexOf returns -1 and the whole URL is kept.
                String fileName = url.subSequence(url.lastIndexOf("/") + 1, url.length()).toString();
                // This path is local, so each download keeps its own file.
                String downLoadFilePath = getFilePath(fileName);

                FileOutputStream out = null;
                InputStream is = null;
                HttpURLConnection conn = null;
                try {
                    URL myfileUrl = new URL(url);
                    conn = (HttpURLConnection) myfileUrl.openConnection();
                    conn.setRequestProperty("Charset", "utf-8");
                    is = conn.getInputStream();
                    out = new FileOutputStream(downLoadFilePath);
                    int n = -1;
                    byte[] buff = new byte[1024];
                    while ((n = is.read(buff)) != -1) {
                        out.write(buff, 0, n);
                    }
                    out.flush();

                    final File file = new File(downLoadFilePath);
                    if (file.exists()) {
                        // Opening the file is posted to the main looper because this code runs on
                        // the worker thread; it only happens when the written file exists.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                OaBaseTools.openFile(file, mContext);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // out is non-null only once FileOutputStream has created the file, so a
                    // failure while connecting or reading headers leaves no file to delete.
                    if (out != null) {
                        new File(downLoadFilePath).delete();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, SystemTitleUtil.message(mContext, R.string.fileNotOpen), Toast.LENGTH_SHORT).show();
                        }
                    });

                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        td.start();

    }

    /**
     * 取得文件存放路径，重名时在文件名后追加序号
     */
    private String getFilePath(String fileName) {
        // The folder is the download directory plus year and month subfolders, created with mkdirs
        // when it is missing or is not a directory.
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

        //扩展名
        String extendName = "";
        // The extension is split at the last dot, so "a.tar.gz" becomes "a.tar" plus ".gz"; a name
        // without a dot keeps no extension and the counter is appended at its end.
        if (fileName.lastIndexOf(".") > -1) {
            extendName = fileName.substring(fileName.lastIndexOf("."));
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }

        String tempPath = dirPath + fileName + extendName;

        File tempFile = new File(tempPath);

        int fileIndex = 1;

        // Probing starts at (1) and counts up until no file exists: if report.pdf and
        // report(1).pdf are present, the result is report(2).pdf.
        while (tempFile.exists()) {
            tempPath = dirPath + fileName + "(" + fileIndex + ")" + extendName;
            tempFile = new File(tempPath);
            ++fileIndex;
        }
        return tempPath;
    }

}
