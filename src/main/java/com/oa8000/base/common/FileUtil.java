/*
 * Builds and caches the app's folder layout on external storage, and offers file helpers around
 * it. initFileDir derives relative paths from AppConfig.APP_DIR_NAME, the package name,
 * App.BASE_KEY and the logged-in user id, creates each one under the external storage root, and
 * stores the absolute paths in static fields. Each getter reads one of those fields and calls
 * initFileDir first whenever that field is still null. clearDbPath nulls the fields so the next
 * getter rebuilds them for the current user, and clear deletes everything under the root except
 * the db folder before rebuilding. The other helpers read and write bytes, copy assets and files,
 * delete trees, map extensions to icons and labels, and open a FileModel through a server preview
 * or after a download with a progress dialog.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.FileDownloadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.attachment.viewContentActivity;
import com.oa8000.component.dialog.dialog.widget.PercentProgessDialog;
import com.oa8000.component.viewPictrue.viewPictureActivity;
import com.oa8000.file.manager.FileManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Every member is static and there is no instance state; the directory fields are shared by all
 * callers, and only clear is synchronized on the class.
 */
public class FileUtil {

    /** 缓存所需的SD卡剩余空间（单位：b） */
    private static int freeSdSpaceNeededToCache = 200 * 1024 * 1024;
    /** APP根目录 */
    private static String appRootDir = null;
    /** 文件下载根目录 */
    private static String downloadRootDir = null;
    /** 图片下载目录 */
    private static String imageDownloadDir = null;
    /** 文件下载目录 */
    private static String fileDownloadDir = null;
    /** 缓存文件目录 */
    private static String cacheDownloadDir = null;
    /** 数据库文件目录 */
    private static String dbDownloadDir = null;
    /** 数据库文件目录不包含Ip*/
    private static String dbDirWithoutIp = null;
    /** 日志文件目录 */
    private static String logDir = null;
    /** 签批图片文件目录 */
    private static String signImgDir = null;
    /** 音频文件目录 */
    private static String signAudioDir = null;
    /** 聊天文件目录 */
    private static String chatFileDir = null;

    /** 文档类 */
    public static final int TYPE_DOC = 0;
    /** apk文件 */
    public static final int TYPE_APK = 1;
    /** 压缩文件 */
    public static final int TYPE_OTHER = 2;

    /**
     * 
     * <p>
     * Description:视频文件后缀名
     * </p>
     * 
     */
    public static final String video = ".avi .mpg .mpeg .mpe .m1v .m2v .mpv2 .mp2v .dat .ts .tp .tpr "
            + ".pva .pss .mp4 .m4v .m4p .m4b .3gp .3gpp .3g2 .3gp2 .ogg "
            + ".mov .qt .rm .ram .rmvb .rpm";

    /** 音频文件后缀名 */
    public static final String music = ".mp3 .wav .mid .cda .ape .au .dts .midi .rmi .mp5 "
            + ".mpa .mpga .dsm .flac .mac .tta .m4a .aac .ac3 .amr";

    /**
     * 获取byte数组
     * 
     * @param filePath
     * @return
     */
    public static byte[] getByteArrayFromSD(String filePath) {
        // Returns null when external storage is not mounted, the file is missing, it is longer
        // than an int can index, or any read fails; the exception is printed, not thrown.
        byte[] bytes = null;
        ByteArrayOutputStream out = null;
        FileInputStream in = null;
        try {

            File file = new File(filePath);
            if (!isCanUseSD()) {
                return null;
            }
            if (!file.exists()) {
                return null;
            }
            // A byte array is indexed by int, so a file of 3 GiB (3,221,225,472 bytes, above
            // 2,147,483,647) is rejected here rather than read.
            if (file.length() > Integer.MAX_VALUE) {
                return null;
            }
            in = new FileInputStream(filePath);
            // The capacity of 1024 only sizes the first internal buffer; ByteArrayOutputStream
            // grows as more bytes are written.
            out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int size = 0;
            // Copies in 1024-byte chunks; read returns -1 only at end of file, and size can be
            // below 1024 on the last pass, which is why only size bytes are written.
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
            // The finally block closes the stream again; a second close on a FileInputStream has
            // no further effect.
            in.close();
            bytes = out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
        return bytes;
    }

    /**
     * 写入byte数组到SD卡
     * 
     * @param filePath
     * @param bytes
     * @param create
     */
    public static void writeByteArrayToSD(String filePath, byte[] bytes, boolean create) {

        // Nothing is written when storage is unmounted, or when the file is absent and create is
        // false; write errors are printed and swallowed, so the caller gets no signal of failure.
        FileOutputStream out = null;
        try {

            File file = new File(filePath);

            if (!isCanUseSD()) {
                return;
            }
            if (!file.exists()) {
                if (!create) {
                    return;
                }
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                    file.createNewFile();
                }
            }

            // Opened without append, so any existing content is replaced by bytes in full;
            // FileOutputStream also creates the file when its parent folder exists.
            out = new FileOutputStream(filePath);
            out.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 拷贝assets目录下的文件到SD卡
     * 
     * @param context
     * @param oldPath
     *            要拷贝的assets文件路径 ""(空)或者"/"目录 根目录
     * @param newPath
     *            拷贝到SD卡上的路径 如果不存在 就自动创建
     */
    public static void copyAssets2SD(Context context, String oldPath,
            String newPath) {
        try {
            // AssetManager.list returns the child names of an asset folder; an empty oldPath lists
            // the assets root.
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
            File file = new File(newPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            for (int i = 0; i < fileNames.length; i++) {
                String name = fileNames[i];
                // For the root the asset path is just the name; otherwise parent and child are
                // joined with "/", e.g. oldPath "web" and name "css" give "web/css".
                String assetPath = OaBaseTools.isEmpty(oldPath) ? name : oldPath + "/" + name;
                String[] fileNames2 = context.getAssets().list(assetPath);
                // An entry with no children is treated as a file and copied; one with children is
                // a folder and handled by the recursive call, which mirrors it under newPath.
                if (fileNames2 == null || fileNames2.length <= 0) {
                    InputStream is = null;
                    if (!OaBaseTools.isEmpty(oldPath)) {
                        is = context.getAssets().open(oldPath + "/" + name);
                    } else {
                        is = context.getAssets().open(name);
                    }

                    File newFile = new File(newPath + "/" + name);
                    // Deleting and recreating the target means an earlier copy is always
                    // overwritten, not appended to.
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                    newFile.createNewFile();
                    FileOutputStream fos = new FileOutputStream(newFile);
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // The loop ends when read returns 0 or -1.
                    while ((byteCount = is.read(buffer)) > 0) {// 循环从输入流读取
                                                               // buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    is.close();
                    fos.close();
                } else {
                    // A subfolder is copied into a same-named subfolder of newPath, e.g. "web/css"
                    // goes to newPath + "/css", which the mkdirs at the start of that call
                    // creates.
                    copyAssets2SD(context, assetPath, newPath + "/" + name);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop at this level; one raised inside a recursive call is
            // caught by that call, so its parent carries on with the next entry.
            e.printStackTrace();
        }
    }

    /**
     * 判断手机是否有SD
     * 
     * @return
     */
    public static boolean isCanUseSD() {
        try {
            // Only MEDIA_MOUNTED counts as usable; a read-only mount or any other state yields
            // false, as does an exception from the state lookup.
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 创建文件夹
     * 
     * @param context
     */
    public static void initFileDir(Context context) {
        PackageInfo info = AppUtil.getPackageInfo(context);
        // Every path below is relative and starts and ends with the separator, so prefixing the
        // absolute external storage path gives a full path, e.g. a root of /sdcard yields
        // /sdcard/<dir name>/.
        String APP_DIR = File.separator + AppConfig.APP_DIR_NAME
                + File.separator;
        // The package name sits inside the download path, so images and files land under
        // download/<package>/images/ and download/<package>/files/.
        String downLoadRootDir = APP_DIR + "download" + File.separator
                + info.packageName + File.separator;
        String imageDir = downLoadRootDir + "images" + File.separator;
        String fileDir = downLoadRootDir + "files" + File.separator;
        String cacheDir = APP_DIR + "cache" + File.separator;
        String dbDir = APP_DIR + "db" + File.separator;
        String logDir = APP_DIR + "log" + File.separator;
        String signImgDir = APP_DIR + "signImg" + File.separator;
        String signAudioDir = APP_DIR + "signAudio" + File.separator;
        String baseKeyDir = null;
        String apkDownloadDir = null;
        String userDbDir = null;
        String chatFileDir = null;
        // The base-key folder exists only when App.BASE_KEY is non-empty.
        if (OaBaseTools.isNotEmpty(App.BASE_KEY)) {
            baseKeyDir = APP_DIR + App.BASE_KEY + File.separator;
        }
        // The per-user folder needs both a base key and logged-in user info; its path is never
        // created on its own, only as the parent of the chat folder through mkdirs.
        if (baseKeyDir != null && App.userInfo != null) {
            apkDownloadDir = baseKeyDir + App.userInfo.getAppUser().getUserId()
                    + File.separator;
        }
        // The user's db folder and the chat folder both hang on apkDownloadDir, so without a base
        // key or user info dbDownloadDir and chatFileDir are not reassigned; on a fresh start they
        // stay null and their getters call initFileDir again on each use.
        if (apkDownloadDir != null) {
            userDbDir = dbDir + App.userInfo.getAppUser().getUserId()
                    + File.separator;
        }
        if (apkDownloadDir != null) {
        	chatFileDir = apkDownloadDir + "chat" + File.separator;
        }
        try {

            // With storage unmounted no field is touched, so on a first run every getter returns
            // null and retries initialization on its next call.
            if (!isCanUseSD()) {
                return;
            }
            File file = Environment.getExternalStorageDirectory();

            // The root is created first. appRootDir keeps the raw string with its trailing
            // separator, while the fields set below take what makeDirectory returns, which
            // java.io.File normalizes without one, so callers must add a separator before a file
            // name.
            makeDirectory(file.getAbsolutePath() + APP_DIR);
            appRootDir = file.getAbsolutePath() + APP_DIR;
            LoggerUtil.e("FileUtil","appRootDir==>" + appRootDir);

            // 下载根目录
            downloadRootDir = makeDirectory(file.getAbsolutePath()
                    + downLoadRootDir);
            LoggerUtil.e(FileUtil.class,"downloadRootDir create successfull:"
                    + downloadRootDir);

            // 私有缓存文件存储区域检测
            cacheDownloadDir = makeDirectory(file.getAbsolutePath() + cacheDir);
            LoggerUtil.e(FileUtil.class,"cacheDownloadDir create successfull:" + cacheDownloadDir);

            // 私有图片存储区域检测
            imageDownloadDir = makeDirectory(file.getAbsolutePath() + imageDir);
            LoggerUtil.e(FileUtil.class,"imageDownloadDir create successfull:" + imageDownloadDir);

            // 私有文件存储区域检测
            fileDownloadDir = makeDirectory(file.getAbsolutePath() + fileDir);
            LoggerUtil.e(FileUtil.class,"fileDownloadDir create successfull:" + fileDownloadDir);

            // 当前用户的数据库文件目录
            if (userDbDir != null) {
                // Only set when a user folder could be derived; otherwise dbDownloadDir keeps
                // whatever value it had.
                dbDownloadDir = makeDirectory(file.getAbsolutePath()
                        + userDbDir);
                LoggerUtil.e(FileUtil.class,"dbDownloadDir create successfull:" + dbDownloadDir);

            }
            // 不区分用户的数据库文件目录
            if( dbDir != null){
    			// dbDir is always built above, so this shared db folder is created on every run
    			// regardless of the user.
    			dbDirWithoutIp = makeDirectory(file.getAbsolutePath() + dbDir);
    			LoggerUtil.e(FileUtil.class,"dbDirWithoutIp create successfull:" + dbDirWithoutIp);
    		}

            // 私有日志文件存储区域检测
            FileUtil.logDir = makeDirectory(file.getAbsolutePath() + logDir);
            LoggerUtil.e(FileUtil.class,"logDir create successfull:" + FileUtil.logDir);

            // 签批图片保存路径
            FileUtil.signImgDir = makeDirectory(file.getAbsolutePath() + signImgDir);
            LoggerUtil.e(FileUtil.class,"signImgDir create successfull:" + FileUtil.signImgDir);

            // 签批音频保存路径
            FileUtil.signAudioDir = makeDirectory(file.getAbsolutePath()
                    + signAudioDir);
            LoggerUtil.e(FileUtil.class,"signAudioDir create successfull:" + FileUtil.signAudioDir);
            
            // 聊天文件下载目录
            if (chatFileDir != null) {
            	// Creating the chat folder with mkdirs also creates the per-user folder above it.
            	FileUtil.chatFileDir = makeDirectory(file.getAbsolutePath()
            			+ chatFileDir);
            	LoggerUtil.e(FileUtil.class,"chatFileDir create successfull:" + FileUtil.chatFileDir);
            }

            // 错误日志路径
            File error = new File(FileUtil.logDir + File.separator
                    + "htoaError.log");
            // Opening it in append mode creates htoaError.log if it is absent and keeps any
            // existing contents. The stream is closed at once.
            new FileOutputStream(error, true).close();

        } catch (Exception e) {
            // Fields assigned before an exception keep their new values and the rest keep their
            // old ones, so a partial layout can remain; the error is only logged.
            e.printStackTrace();
            LoggerUtil.e("Create Dir Error");
        }
    }

    /**
     * 创建目录
     * 
     * @param path
     * @return
     */
    private static String makeDirectory(String path) {
        // The result of mkdirs is not checked, so the normalized path comes back whether or not
        // the folder now exists; null is returned only when an exception is thrown.
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtil.e("Create Dir Error");
        }
        return null;
    }

    /**
     * 获取SD卡上的剩余空间
     * 
     * @return
     */
    public static int freeSpaceOnSD() {

        // StatFs reads the filesystem holding the external storage root; block count and block
        // size are multiplied as doubles so the product cannot wrap at the int limit, e.g.
        // 1,000,000 blocks of 4096 bytes is 4,096,000,000, before the result is cast back to int.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        int sdFreeMB = (int) ((double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize() / 1024 * 1024);
        return sdFreeMB;
    }

    /**
     * 清除已下载的文件
     * 
     * @return
     */
    public static boolean clearDownloadFile() {
        // If initFileDir has not yet set downloadRootDir, new File(null) throws
        // NullPointerException, which is caught and reported as false.
        try {
            deleteFile(new File(downloadRootDir));
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 删除文件
     * <p>
     * Description: 递归遍历并删除文件夹下的文件
     * </p>
     * 
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Returns false when storage is unmounted and true for a null file. A folder is walked
        // recursively, but only the files under it are deleted and the folders themselves remain.
        // true means the walk finished, not that each delete succeeded, because the result of
        // File.delete is ignored.
        try {
            if (!isCanUseSD()) {
                return false;
            }
            if (file == null) {
                return true;
            }
            if (file.isDirectory()) {
                // listFiles returns null for an unreadable folder; the exception that follows is
                // caught below and the method returns false.
                File[] childrenFiles = file.listFiles();
                for (int i = 0; i < childrenFiles.length; i++) {
                    deleteFile(childrenFiles[i]);
                }
            } else {
                file.delete();
            }
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 读取assets文件夹下的文件
     * 
     * @return
     */
    public static String readAssetsByName(Context context, String fileName,
            String encoding) {
        // Lines are joined without their line breaks, so an asset holding "a" and "b" on two lines
        // yields "ab"; null is returned if the asset is missing or the encoding name is
        // unsupported.
        String result = null;
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(fileName), encoding);
            bufReader = new BufferedReader(reader);
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            result = buffer.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    // Closing the BufferedReader also closes the wrapped reader, so the second
                    // close does nothing more.
                    bufReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads a raw resource by its id under the same rules as readAssetsByName: line breaks are
     * dropped, and any failure, such as an unknown id or encoding, yields null.
     */
    public static String readRawByName(Context context, int rawName,
            String encoding) {
        String result = null;
        InputStreamReader reader = null;
        BufferedReader bufReader = null;
        try {
            reader = new InputStreamReader(context.getResources()
                    .openRawResource(rawName), encoding);
            bufReader = new BufferedReader(reader);
            String line = "";
            StringBuffer buffer = new StringBuffer();
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            result = buffer.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each getter below initializes lazily: while its field is null it runs initFileDir, which
     * fills every directory field at once, so the first getter called sets up the whole layout.
     * When storage is unmounted the field stays null, the getter returns null and the next call
     * tries again.
     */
    public static String getDownloadRootDir(Context context) {
        if (downloadRootDir == null) {
            initFileDir(context);
        }
        return downloadRootDir;
    }

    public static String getImageDownloadDir(Context context) {
        if (imageDownloadDir == null) {
            initFileDir(context);
        }
        return imageDownloadDir;
    }

    public static String getFileDownloadDir(Context context) {
        if (fileDownloadDir == null) {
            initFileDir(context);
        }
        return fileDownloadDir;
    }

    public static String getCacheDownloadDir(Context context) {
        if (cacheDownloadDir == null) {
            initFileDir(context);
        }
        return cacheDownloadDir;
    }

    /**
     * dbDownloadDir is only set when both a base key and logged-in user info are present, so
     * before login this returns null even after a full initialization attempt.
     */
    public static String getDbDownloadDir(Context context) {
        if (dbDownloadDir == null) {
            initFileDir(context);
        }
        LoggerUtil.e("FileUtil:dbDownloadDir:" + dbDownloadDir);
        return dbDownloadDir;
    }
    
    /**
     * Unlike the per-user db folder, this one depends on neither the base key nor the user, so it
     * is set whenever storage is mounted.
     */
    public static String getDbDirWithoutIp(Context context) {
        if (dbDirWithoutIp == null) {
            initFileDir(context);
        }
        LoggerUtil.e("FileUtil:dbDirWithoutIp:" + dbDirWithoutIp);
        return dbDirWithoutIp;
    }

    public static String getSignImgDir(Context context) {
        if (signImgDir == null) {
            initFileDir(context);
        }
        return signImgDir;
    }

    public static String getSignAudioDir(Context context) {
        if (signAudioDir == null) {
            initFileDir(context);
        }
        return signAudioDir;
    }
    
    /**
     * Like the per-user db folder, the chat folder is set only when a base key and user info are
     * present.
     */
    public static String getChatFileDir(Context context) {
    	if (chatFileDir == null) {
    		initFileDir(context);
    	}
    	return chatFileDir;
    }

    /**
     * The value is 200 * 1024 * 1024 = 209,715,200 bytes, well inside the int range.
     */
    public static int getFreeSdSpaceNeededToCache() {
        return freeSdSpaceNeededToCache;
    }

    /**
     * 按文件最后修改时间排序
     */
    public static class FileLastModifSort implements Comparator<File> {

        @Override
        public int compare(File file1, File file2) {
            // Orders files by last-modified time ascending, so sorting puts the oldest first: 1000
            // against 2000 returns -1. A missing file reports 0 from lastModified and sorts before
            // any file with a later time.
            if (file1.lastModified() > file2.lastModified()) {
                return 1;
            } else if (file1.lastModified() == file2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * 清除APP根目录下除db目录外的所有文件，并重新创建目录
     * 
     * @param context
     */
    public static synchronized void clear(Context context) {
        // Requires appRootDir, which initFileDir sets when storage is mounted; before any
        // initialization or after clearDbPath it is null and the File constructor throws
        // NullPointerException. Being synchronized on the class, two clears cannot run at the same
        // time.
        File root = new File(appRootDir);

        LoggerUtil.e(FileUtil.class,"appRootDir" + appRootDir);
        // listFiles returns null when the root is missing or unreadable, and the loop is then
        // skipped.
        File[] files = root.listFiles();
        LoggerUtil.e(FileUtil.class,"files" + files);
        boolean b = root.exists();
        LoggerUtil.e(FileUtil.class,"root" + b);

        if (files != null) {
            LoggerUtil.e(FileUtil.class,"files cleared." + files.length);
            for (File f : files) {
                String fileName=f.getName();
                //不清除db目录文件
                if("db".equals(fileName)){
                	continue;
                }
                boolean isDir=f.isDirectory();
                // DeleteFolder removes a plain file or a whole subtree including its folders; its
                // result and the entry type are only logged.
                boolean succes=DeleteFolder(f.getAbsolutePath());
                
                LoggerUtil.e(FileUtil.class,f.getName()+"  fileName."+fileName);
                LoggerUtil.e(FileUtil.class,f.getName()+"  isDir."+isDir);
                LoggerUtil.e(FileUtil.class,f.getName()+"  succed."+succes);
            }
        }
        LoggerUtil.e(FileUtil.class,"Cache cleared.");
        // The cached paths are still set, so this call is what recreates the deleted folders on
        // disk.
        initFileDir(context);

    }

    /**
     * 
     * <p>
     * Description:删除目录及目录下的文件
     * </p>
     * 
     * @param sPath
     *            目录路径
     * @return
     */
    private static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // flag records the first failing child; the loop stops there and this folder is left in
        // place with its remaining entries.
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                // deleteFile reports false when storage is unmounted, which stops the loop;
                // otherwise it reports true once it runs.
                flag = deleteFile(files[i]);
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        // File.delete removes only an empty folder, so the final result is true only when every
        // child is gone and the folder itself was deleted.
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 
     * <p>
     * Description:根据路径删除指定的目录或文件
     * </p>
     * 
     * @param sPath
     *            要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    private static boolean DeleteFolder(String sPath) {
        // A missing path returns false; a file goes through deleteFile and a folder through
        // deleteDirectory, which also removes the folder itself.
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) { // 不存在返回 false
            return false;
        } else {
            // 判断是否为文件
            if (file.isFile()) { // 为文件时调用删除文件方法
                return deleteFile(file);
            } else { // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }

    /**
     * 
     * <p>
     * Description:获取文件的相应的ICON
     * </p>
     * 
     * @param typeName
     * @return
     */
    public static int getFileIcon(String typeName) {
        // A null type gives the default icon. The type is lowercased, then substring checks run in
        // this order before the exact extension match, so any type containing meeting, trace or
        // msg gets that icon: "MEETING_1" gives the meeting icon, and so does "meeting_trace",
        // since meeting is tested first.
        int iconId = 0;
        if (typeName == null) {
            return R.drawable.file_suffix_default;
        }
        typeName = typeName.toLowerCase();
        if (typeName.contains("meeting")) {// 会议
            iconId = R.drawable.file_suffix_meeting;
        } else if (typeName.contains("trace")
                || typeName.contains("traceOnlyFile")) {
            iconId = R.drawable.file_suffix_trace;// 流程
        } else if (typeName.contains("trace_1")
                || typeName.contains("traceOnlyFile_1")) {
            iconId = R.drawable.file_suffix_trace;// 流程
        } else if (typeName.contains("trace_2")
                || typeName.contains("traceOnlyFile_2")) {
            iconId = R.drawable.file_suffix_trace;// 流程
        } else if (typeName.contains("msg")) {
            iconId = R.drawable.file_suffix_msg;// 短信
        } else {
            // Exact match on the lowercased extension; anything not listed, such as jpg, png or
            // pptx, gets the default icon, while jpeg and ppt have their own.
            switch (typeName) {
            case "txt":
                iconId = R.drawable.file_suffix_txt;// txt
                break;
            case "doc":
                iconId = R.drawable.file_suffix_word;// word
                break;
            case "docx":
                iconId = R.drawable.file_suffix_word;// word
                break;
            case "xls":
                iconId = R.drawable.file_suffix_excle;// excle
                break;
            case "xlsx":
                iconId = R.drawable.file_suffix_excle;
                break;
            case "bmp":
                iconId = R.drawable.file_suffix_bmp;// bmp
                break;
            case "chm":
                iconId = R.drawable.file_suffix_chm;
                break;
            case "csv":
                iconId = R.drawable.file_suffix_csv;
                break;
            case "dll":
                iconId = R.drawable.file_suffix_dll;// dll
                break;
            case "eml":
                iconId = R.drawable.file_suffix_eml;
                break;
            case "exe":
                iconId = R.drawable.file_suffix_exe;
                break;
            case "folder":
                iconId = R.drawable.file_suffix_folder;
                break;
            case "font":
                iconId = R.drawable.file_suffix_font;
                break;
            case "gif":
                iconId = R.drawable.file_suffix_gif;// img
                break;
            case "hel":
                iconId = R.drawable.file_suffix_hel;
                break;
            case "ie":
                iconId = R.drawable.file_suffix_ie;
                break;
            case "html":
                iconId = R.drawable.file_suffix_ie;
                break;
            case "ini":
                iconId = R.drawable.file_suffix_ini;
                break;
            case "jpeg":
                iconId = R.drawable.file_suffix_jpeg;
                break;
            case "mdb":
                iconId = R.drawable.file_suffix_mdb;
                break;
            case "media":
                iconId = R.drawable.file_suffix_media;
                break;
            case "pdf":
                iconId = R.drawable.file_suffix_pdf;// PDF
                break;
            case "ppt":
                iconId = R.drawable.file_suffix_ppt;// PPT
                break;

            case "ps":
                iconId = R.drawable.file_suffix_ps;
                break;
            case "rar":
                iconId = R.drawable.file_suffix_rar;
                break;
            case "zip":
                iconId = R.drawable.file_suffix_rar;

                break;
            case "rtf":
                iconId = R.drawable.file_suffix_rtf;
                break;
            case "sql":
                iconId = R.drawable.file_suffix_sql;
                break;
            case "sys":
                iconId = R.drawable.file_suffix_sys;
                break;
            default:
                iconId = R.drawable.file_suffix_default;
            }
        }

        return iconId;
    }

    /**
     * 
     * <p>
     * Description:获取附件的ICON
     * </p>
     * 
     * @param typeName
     * @return
     */
    public static int getAttachIcon(String typeName) {
        // Same rules and order as getFileIcon but with the attachment icon set; this switch has no
        // sys case, so sys falls to the default attachment icon.
        int iconId = 0;
        if (typeName == null) {
            return R.drawable.attach_icon_default;
        }
        typeName = typeName.toLowerCase();
        if (typeName.contains("meeting")) {// 会议
            iconId = R.drawable.attach_icon_meeting;
        } else if (typeName.contains("trace")
                || typeName.contains("traceOnlyFile")) {
            iconId = R.drawable.attach_icon_trace;// 流程
        } else if (typeName.contains("trace_1")
                || typeName.contains("traceOnlyFile_1")) {
            iconId = R.drawable.attach_icon_trace;// 流程
        } else if (typeName.contains("trace_2")
                || typeName.contains("traceOnlyFile_2")) {
            iconId = R.drawable.attach_icon_trace;// 流程
        } else if (typeName.contains("msg")) {
            iconId = R.drawable.attach_icon_msg;// 短信
        } else {
            switch (typeName) {
            case "txt":
                iconId = R.drawable.attach_icon_txt;// txt
                break;
            case "doc":
                iconId = R.drawable.attach_icon_word;// word
                break;
            case "docx":
                iconId = R.drawable.attach_icon_word;// word
                break;
            case "xls":
                iconId = R.drawable.attach_icon_excle;// excle
                break;
            case "xlsx":
                iconId = R.drawable.attach_icon_excle;
                break;
            case "bmp":
                iconId = R.drawable.attach_icon_bmp;// bmp
                break;
            case "chm":
                iconId = R.drawable.attach_icon_chm;
                break;
            case "csv":
                iconId = R.drawable.attach_icon_csv;
                break;
            case "dll":
                iconId = R.drawable.attach_icon_dll;// dll
                break;
            case "eml":
                iconId = R.drawable.attach_icon_eml;
                break;
            case "exe":
                iconId = R.drawable.attach_icon_exe;
                break;
            case "folder":
                iconId = R.drawable.attach_icon_folder;
                break;
            case "font":
                iconId = R.drawable.attach_icon_font;
                break;
            case "gif":
                iconId = R.drawable.attach_icon_gif;// img
                break;
            case "hel":
                iconId = R.drawable.attach_icon_hel;
                break;
            case "ie":
                iconId = R.drawable.attach_icon_ie;
                break;
            case "html":
                iconId = R.drawable.attach_icon_ie;
                break;
            case "ini":
                iconId = R.drawable.attach_icon_ini;
                break;
            case "jpeg":
                iconId = R.drawable.attach_icon_jpeg;
                break;
            case "mdb":
                iconId = R.drawable.attach_icon_mdb;
                break;
            case "media":
                iconId = R.drawable.attach_icon_media;
                break;
            case "pdf":
                iconId = R.drawable.attach_icon_pdf;// PDF
                break;
            case "ppt":
                iconId = R.drawable.attach_icon_ppt;// PPT
                break;

            case "ps":
                iconId = R.drawable.attach_icon_ps;
                break;
            case "rar":
                iconId = R.drawable.attach_icon_rar;
                break;
            case "zip":
                iconId = R.drawable.attach_icon_rar;

                break;
            case "rtf":
                iconId = R.drawable.attach_icon_rtf;
                break;
            case "sql":
                iconId = R.drawable.attach_icon_sql;
                break;
            default:
                iconId = R.drawable.attach_icon_default;
            }
        }

        return iconId;
    }

    /**
     * 
     * <p>
     * Description:文件拷贝
     * </p>
     * 
     * @param oldPath
     * @param newPath
     */
    public static void copyFile(String oldPath, String newPath) {
        // Nothing happens if the source is missing. The target is created or overwritten, but its
        // parent folder is not created, so a missing folder gives FileNotFoundException, which is
        // printed and swallowed.
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            FileInputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = new FileInputStream(oldFile);
                fileOutputStream = new FileOutputStream(
                        newPath);
                byte[] buff = new byte[1024];

                int i = 0;
                try {
                    // Copies 1024 bytes at a time; the finally block closes both streams again,
                    // which has no further effect on these stream types.
                    while ((i = inputStream.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, i);
                    }
                    inputStream.close();
                    fileOutputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 
     * <p>
     * Description:判断文件是否存在
     * </p>
     * 
     * @param path
     * @return
     */
    public static boolean isExists(String path) {
        // new File(path) throws NullPointerException for a null path; otherwise this is a plain
        // existence check that is true for folders as well as files.
        boolean result = false;
        File oldFile = new File(path);
        result = oldFile.exists();
        return result;

    }

    /**
     * 文件类型
     * 
     * @param type
     * @return
     */
    public static String[] getSuffAryByFileType(int type) {
        // TYPE_APK and any unknown type give null. The document list here has no ppt, pptx or txt,
        // although getFileType counts those as TYPE_DOC.
        String[] suffAry = null;
        switch (type) {
        case TYPE_DOC:// 文档类
            suffAry = new String[] { "doc", "docx", "xls", "xlsx", "pdf" };
            break;
        case TYPE_OTHER:// 压缩文件
            suffAry = new String[] { "zip", "rar" };
            break;
        }
        return suffAry;
    }

    /**
     * 文件类型
     * 
     * @param key
     * @return
     */
    public static int getFileType(String key) {
        // key must be non-null, since it is lowercased first. The ending is matched
        // case-insensitively, e.g. "Report.PDF" gives TYPE_DOC and "setup.APK" TYPE_APK; js and
        // sql endings count as TYPE_OTHER, and anything unmatched returns -1.
        int type = -1;
        key = key.toLowerCase();
        if (key.endsWith(".doc") || key.endsWith(".docx") || key.endsWith(".xls")
                || key.endsWith(".xlsx") || key.endsWith(".ppt") || key.endsWith(".pptx")
                || key.endsWith(".pdf") || key.endsWith(".txt")) {
            type = TYPE_DOC;
        } else if (key.endsWith(".apk")) {
            type = TYPE_APK;
        } else if (key.endsWith(".zip") || key.endsWith(".rar") || key.endsWith(".tar")
                || key.endsWith(".gz") || key.endsWith(".js") || key.endsWith(".sql")) {
            type = TYPE_OTHER;
        }
        return type;
    }

    /**
     * Maps a bare extension, without its dot, to a display label case-insensitively; null input or
     * an extension found in no list returns null.
     */
    public static String getFileTypeName(String key) {
        String type = null;
        if (key == null) {
            return type;
        }
        key = key.toLowerCase();
        switch (key) {
        case "doc":
            type = "WORD";
            break;
        case "docx":
            type = "WORD";
            break;
        case "xls":
            type = "EXCEL";
            break;
        case "xlsx":
            type = "EXCEL";
            break;
        case "ppt":
            type = "PPT";
            break;
        case "pptx":
            type = "PPT";
            break;
        case "txt":
            type = "TXT";
            break;
        case "pdf":
            type = "PDF";
            break;
        case "js":
            type = "JS";
            break;
        case "sql":
            type = "SQL";
            break;
        case "zip":
            type = "ZIP";
            break;
        case "rar":
            type = "RAR";
            break;
        case "tar":
            type = "TAR";
            break;
        case "gz":
            type = "GZ";
            break;
        default:
            // Extensions outside the switch are looked up in the video list first, then the music
            // list, with a leading dot added, e.g. "MP4" becomes ".mp4" and yields 视频, while
            // "flac" yields 音乐.
            if (video.contains("." + key)) {
                type = "视频";
            } else if (music.contains("." + key)) {
                type = "音乐";
            }
        }

        return type;
    }

    /**
     * 文件类型
     * 
     * @param key
     * @return
     */
    public static int getFileIconByPath(String key) {
        // The text after the last dot is the extension, e.g. "report.final.DOCX" gives "DOCX",
        // which getFileIcon lowercases to the word icon; a path with no dot, or a null path,
        // passes null and gets the default icon.
        String pex = null;
        if (key != null && key.indexOf(".") > -1) {
            pex = key.substring(key.lastIndexOf(".") + 1);
        }
        return getFileIcon(pex);
    }

    /**
     * 是否图片类型
     * 
     * @param path
     * @return
     */
    public static boolean isPicFile(String path) {
        // path must be non-null. Only jpg, jpeg and png endings count, case-insensitively; gif and
        // bmp return false here.
        path = path.toLowerCase();
        return (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png"));
    }

    /**
     * 功能描述：根据文件名获取文件扩展名
     * 
     * @param fileName
     * @return 文件扩展名
     */
    public static String getExtFromFilename(String fileName) {
        // Takes the text after the last dot: "archive.tar.gz" gives "gz", "name." gives an empty
        // string, and a name with no dot also returns empty. fileName must be non-null.
        int ext = fileName.lastIndexOf('.');
        if (ext != -1) {
            return fileName.substring(ext + 1, fileName.length());
        } else {
            return "";
        }
    }

    /**
     * 功能描述：获取文件修改时间
     * 
     * @param file
     * @return
     */
    public static String getModifiedTime(File file) {
        // lastModified returns 0 for a missing file, so that case formats the epoch; the formatter
        // uses the device's default time zone and locale.
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * 文件大小转换为字符串
     * 
     * @param fileS
     * @return
     */
    public static String fileSizeToString(long fileS) {
        // Uses MB from 1,048,576 bytes up, KB from 1024 up, else bytes, always with one decimal
        // place in parentheses: 1536 gives "(1.5KB)", 1,048,576 gives "(1.0MB)" and 500 gives
        // "(500.0B)". String.format uses the default locale, so the decimal mark may be a comma.
        String fileSizeString;
        if (fileS >= 1024 * 1024) {
            fileSizeString = "(" + String.format("%.1f", (double) fileS / (1024 * 1024)) + "MB)";
        } else if (fileS >= 1024) {
            fileSizeString = "(" + String.format("%.1f", (double) fileS / 1024) + "KB)";
        } else {
            fileSizeString = "(" + String.format("%.1f", (double) fileS) + "B)";
        }
        return fileSizeString;
    }

    /**
     * 获取文件OPEN WITH事件
     * 
     * @param fileModel
     */
    public static void viewFileAction(final Context context, final FileModel fileModel) {
        final FileDownloadManager downloadManager = new FileDownloadManager(context);
        final FileManager fileManager = new FileManager(context);
        // context must be an OaBaseActivity, or this cast throws ClassCastException before any
        // preview or download is requested.
        final OaBaseActivity activity = (OaBaseActivity) context;
        final String fileId = fileModel.getFileId();
        // A missing type becomes an empty string, which sends the file to the download branch.
        String type = "";
        if (OaBaseTools.isNotEmpty(fileModel.getFileType())) {
            type = fileModel.getFileType().toLowerCase();
        }
        final String fileType = type;
        final String tempFileName = fileModel.getTempFileName();
        // 判断是否是支持预览的
        if (OaBaseTools.isNotEmpty(type) && "png;jpg;bmp;gif;html;htm;txt;java".contains(type)) {
            ManagerCallback<String> callback = new ManagerCallback<String>() {
                @Override
                public void setResult(String t) {
                    // The callback treats the preview result as a URL for images, handed to the
                    // picture viewer, and as the text itself for html, htm, txt and java, handed
                    // to the content viewer under the content key.
                    if ("png;jpg;bmp;gif".contains(fileType)) {// 图片预览
                        Intent intent = new Intent(context, viewPictureActivity.class);
                        intent.putExtra("URL", t);
                        context.startActivity(intent);
                    } else if ("xls".equals(fileType) || "xlsx".equals(fileType)
                            || "doc".equals(fileType) || "docx".equals(fileType)) {// Excel/Word预览
                        Intent intent = new Intent(context, viewContentActivity.class);
                        intent.putExtra("URL", t);
                        context.startActivity(intent);
                    } else if ("html".equals(fileType) || "htm".equals(fileType)
                            || "txt".equals(fileType) || "java".equals(fileType)) {// html预览/txt预览
                        Intent intent = new Intent(context, viewContentActivity.class);
                        intent.putExtra("content", t);
                        context.startActivity(intent);
                    }
                }
            };
            // Files without an id are identified by their temporary file name instead, and the id
            // argument is passed empty.
            if (OaBaseTools.isEmpty(fileId)) {
                fileManager.getFilePreviewPath(callback, "", tempFileName,
                        type);
            } else {
                fileManager.getFilePreviewPath(callback, fileId, "", type);
            }
        } else {
            // Download branch: the progress dialog takes its total from the file size and is shown
            // before the download starts, so the progress callback can update it.
            final PercentProgessDialog dialog = new PercentProgessDialog(activity);
            dialog.setTotalSize(fileModel.getFileSize());
            dialog.showNumber(true);
            dialog.setUploadFlag(false);
            dialog.show();
            // errorCallBack shows the message and closes the dialog; other receives a progress
            // value that is passed to the dialog; setResult receives the local path, closes the
            // dialog and opens the file.
            downloadManager.download(fileModel,
                    new ManagerCallbackError<String, String, Long, Object>() {
                        @Override
                        public void errorCallBack(String result) {
                            activity.alert(result);
                            dialog.dismiss();
                        }

                        @Override
                        public void setResult(String t) {
                            dialog.dismiss();
                            OaBaseTools.openFile(new File(t), context);
                        }

                        @Override
                        public void other(Long t) {
                            dialog.setProcess(t);
                        }
                    });
        }
    }
    
    /**
     * Resets every cached path, including appRootDir, so the next getter runs initFileDir again
     * and picks up the current base key and user; clear must not run until a getter or initFileDir
     * has set appRootDir again. The cache-space value is left unchanged.
     */
    public static void clearDbPath(){
    	appRootDir = null;
    	downloadRootDir = null;
    	imageDownloadDir = null;
    	fileDownloadDir = null;
    	cacheDownloadDir = null;
    	dbDirWithoutIp = null;
    	dbDownloadDir = null;
    	logDir = null;
    	signImgDir = null;
    	signAudioDir = null;
    	chatFileDir = null;
    	
    }
}
