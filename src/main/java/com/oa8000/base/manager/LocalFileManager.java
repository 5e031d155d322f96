/*
 * Reads the device's local media and app data for the upload screens: music, videos, files matched
 * by extension, image folders, images in a single directory, and installed apps. getInstance must
 * run first, because it stores the Context and ContentResolver that every query method reads from
 * static fields. The MediaStore-based methods query a content URI and walk the cursor. They keep
 * only rows whose file still exists on disk, wrap each one in a LocalFileModel, and always close
 * the cursor. getImgListByDir lists a directory directly and checks each image by decoding only
 * its bounds, while getAppInfos reads from PackageManager.
 */
package com.oa8000.base.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.model.file.AppInfo;
import com.oa8000.base.model.file.ImgFolderBean;
import com.oa8000.component.upload.uploadfile.LocalFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>Description: 本地文件操作管理者</p>
 *
 */
public class LocalFileManager
{
    /**
     * Marked volatile so that the second null check in getInstance sees a fully built object when
     * another thread created it.
     */
    private static volatile LocalFileManager mInstance;
    /**
     * Set only by the first getInstance call; the Context passed on any later call is ignored.
     */
    private static Context mContext;

    /**
     * Shared by every query method; it stays null until getInstance has run once.
     */
    public static ContentResolver mContentResolver;

    private static Object mLock = new Object();

    private static final String TAG = "LocalFileManager";

    private LocalFileManager()
    {
    }

    /**
     * 获取单例
     * 
     * @param context
     * @return
     */
    public static LocalFileManager getInstance(Context context)
    {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from creating two
        // instances.
        if (mInstance == null)
        {
            synchronized (mLock)
            {
                if (mInstance == null)
                {
                    mContext = context;
                    mContentResolver = mContext.getContentResolver();
                    mInstance = new LocalFileManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取手机里的音乐资源
     * 
     * @return 存放扫描到的Music的List
     */
    public List<LocalFileModel> getMusics()
    {
        // Returns audio in TITLE_KEY order; if the query or any row throws, the exception is
        // caught and whatever was gathered so far is returned, which may be an empty list.
        List<LocalFileModel> musics = new ArrayList<LocalFileModel>();

        Cursor cursor = null;
        try
        {
            // 检索SDcard
            cursor = mContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

            while (cursor.moveToNext())
            {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                File file = new File(filePath);
                // MediaStore can still list files that were deleted, so rows whose DATA path is
                // gone are dropped and the list can be shorter than the cursor.
                if (file.exists())
                {
                    musics.add(new LocalFileModel(file));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return musics;
    }

    /**
     * 获取手机中视频资源
     * 
     * @return 存放扫描到的Video的List
     */
    public List<LocalFileModel> getVideos()
    {
        List<LocalFileModel> videos = new ArrayList<LocalFileModel>();

        Cursor cursor = null;
        try
        {
            // Same pattern as getMusics, but sorted by TITLE instead of TITLE_KEY.
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);

            while (cursor.moveToNext())
            {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                File file = new File(filePath);
                if (file.exists())
                {
                    videos.add(new LocalFileModel(file));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return videos;
    }

    /**
     * 获取视频的缩略图（MICRO_KIND）
     * 
     * @param imageId 视频的ID
     * @return 视频缩略图
     */
    public Bitmap getVideoThumbnail(int imageId)
    {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 不对bitmap做抖动处理
        options.inDither = false;

        // 每个像素用32-bit存储
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // imageId is the video's row id in MediaStore, and MICRO_KIND asks for the smallest
        // thumbnail size; the options above request undithered ARGB_8888 pixels.
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContentResolver, imageId, MediaStore.Video.Thumbnails.MICRO_KIND, options);

        return bitmap;
    }

    /**
     * 通过文件扩展名来检索指定文件类型的文件
     * 
     * @param fileType 文件类型
     * @return 符合该类型的所有文件
     */
    public List<LocalFileModel> getFilesByType(int fileType)
    {
        List<LocalFileModel> fileList = new ArrayList<LocalFileModel>();

        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE, };

        // The suffix list comes from FileUtil for the given type and is joined into one OR clause
        // on the DATA column.
        String[] suffAry = FileUtil.getSuffAryByFileType(fileType);

        String selection = "";
        // For example, suffixes {"doc", "pdf"} give: DATA LIKE '%.doc' OR DATA LIKE '%.pdf'; the
        // suffixes are pasted into the SQL text rather than passed as selection arguments.
        for (int i = 0; i < suffAry.length; i++)
        {
            if (i != 0)
            {
                selection = selection + " OR ";
            }
            selection = selection + MediaStore.Files.FileColumns.DATA + " LIKE '%." + suffAry[i] + "'";
        }

        LoggerUtil.e(TAG, "selection:" + selection);

        // 按照日期排序
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED;

        Cursor cursor = null;
        try
        {
            cursor = mContentResolver.query(uri, projection, selection, null, orderBy);

            // The sort is DATE_MODIFIED ascending, so walking from the last row back to the first
            // yields the most recently modified files first; moveToLast returns false on an empty
            // cursor, so the loop is then skipped.
            if (cursor.moveToLast())
            {
                do
                {
                    // The indexes 0 to 3 follow the projection order DATA, TITLE, MIME_TYPE,
                    // MEDIA_TYPE; only the path is used beyond logging.
                    String filePath = cursor.getString(0);
                    String musicName2 = cursor.getString(1);
                    String musicSize = cursor.getString(2);
                    String musicSize3 = cursor.getString(3);

                    LoggerUtil.e(TAG, "DATA==>" + filePath);
                    LoggerUtil.e(TAG, "TITLE==>" + musicName2);
                    LoggerUtil.e(TAG, "MIME_TYPE==>" + musicSize);
                    LoggerUtil.e(TAG, "MEDIA_TYPE==>" + musicSize3);

                    File file = new File(filePath);
                    if (file.exists())
                    {
                        fileList.add(new LocalFileModel(file));
                    }
                }
                while (cursor.moveToPrevious());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return fileList;
    }

    public List<ImgFolderBean> getImageFolders()
    {
        List<ImgFolderBean> imageFolders = new ArrayList<ImgFolderBean>();

        Cursor cursor = null;

        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The two placeholders are filled from mImageSelectionArgs, so only JPEG and PNG rows are
        // returned.
        String mImageSelection = MediaStore.Images.Media.MIME_TYPE + "= ? or " + MediaStore.Images.Media.MIME_TYPE + "= ?";
        String[] mImageSelectionArgs =
        { "image/jpeg", "image/png" };

        // 按日期排序
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        try
        {
            // Rows come in ascending DATE_MODIFIED order, so the first image met in each
            // directory, which becomes its first image path, is the earliest modified one there.
            cursor = mContentResolver.query(mImageUri, null, mImageSelection, mImageSelectionArgs, sortOrder);

            // mDirPaths ensures that each parent directory is handled only at its first image;
            // every later image in the same directory is skipped by the check below.
            List<String> mDirPaths = new ArrayList<String>();
            Map<String, ImgFolderBean> mDirMaps = new HashMap<String, ImgFolderBean>();

            while (cursor.moveToNext())
            {
                // 图片路径
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                File file = new File(filePath);

                File parentFile = file.getParentFile();

                // A path with no parent component yields no parent file, so that row is skipped.
                if (parentFile == null)
                {
                    continue;
                }

                String absolutePath = parentFile.getAbsolutePath();

                if (mDirPaths.contains(absolutePath))
                {
                    continue;
                }
                // The path is recorded before the readability check further down, so a directory
                // whose listing fails is also skipped on every later row.
                mDirPaths.add(absolutePath);
                // 初始化imageFolder
                ImgFolderBean imageFolder = new ImgFolderBean();
                imageFolder.setDir(absolutePath);

                // Folders are keyed by their directory path. When the path is already stored,
                // only the stored bean's dir is overwritten, and no new entry is added.
                if (mDirMaps.containsKey(absolutePath))
                {
                    ImgFolderBean imgFolderBean = mDirMaps.get(absolutePath);
                    imgFolderBean.setDir(absolutePath);
                }
                else
                {
                    mDirMaps.put(absolutePath, imageFolder);
                    imageFolder.setFistImgPath(filePath);

                    // File.list returns null when the path is not a readable directory; such a
                    // folder is stored in the map but left out of the returned list.
                    if (parentFile.list() == null)
                    {
                        continue;
                    }
                    imageFolders.add(imageFolder);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return imageFolders;
    }

    public List<LocalFileModel> getImgListByDir(String dir)
    {
        List<LocalFileModel> imgList = new ArrayList<LocalFileModel>();
        // Only the direct children of dir are scanned, without recursion; a missing directory
        // gives an empty list.
        File directory = new File(dir);
        if (directory == null || !directory.exists())
        {
            return imgList;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the image size and allocates no
        // pixels, which makes it a cheap way to check that the file is a valid image.
        options.inJustDecodeBounds = true;

        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = directory.listFiles();
        if (files == null)
        {
            return imgList;
        }

        for (File file : files)
        {
            String absolutePath = file.getAbsolutePath();
            // FileUtil.isPicFile filters by path before any decoding is attempted.
            if (FileUtil.isPicFile(absolutePath))
            {
                File file2 = new File(absolutePath);
                if (file2.exists())
                {
                    BitmapFactory.decodeFile(absolutePath, options);
                    // The same options object is reused for every file, and each decodeFile call
                    // sets the out fields again; when the decoder cannot read a file it reports -1
                    // for width and height, so that file is logged and left out.
                    if (options.mCancel || options.outWidth == -1 || options.outHeight == -1)
                    {

                        LoggerUtil.e(TAG, "ERROR file====>" + file.getName());

                    }
                    else
                    {
                        imgList.add(new LocalFileModel(file));
                    }
                }
            }
        }

        return imgList;
    }

    public List<AppInfo> getAppInfos()
    {
        List<AppInfo> apps = new ArrayList<AppInfo>();

        PackageManager packageManager = mContext.getPackageManager();
        // Flags of 0 request basic PackageInfo only; both system apps and user apps are returned,
        // and each one is marked by the checks below.
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++)
        {
            PackageInfo pak = paklist.get(i);
            AppInfo appInfo = new AppInfo();
            appInfo.setApplicationInfo(pak.applicationInfo);

            int versionCode = pak.versionCode;
            appInfo.setVersionCode(versionCode);
            // 获取app的图标
            appInfo.setIcon(pak.applicationInfo.loadIcon(packageManager));

            // 获取app的名字
            String appName = pak.applicationInfo.loadLabel(packageManager).toString();
            appInfo.setApkName(appName);
            // 获取app的包名
            String packagename = pak.packageName;
            appInfo.setApkPackageName(packagename);
            // 获取app的大小
            long appSize = new File(pak.applicationInfo.sourceDir).length();
            // The size is the length of the APK file at sourceDir only.
            appInfo.setApkSize(appSize);

            System.out.println("---------------------------");

            System.out.println("程序的名字:" + appName);
            System.out.println("程序的包名:" + packagename);
            System.out.println("程序的大小:" + appSize);

            int flags = pak.applicationInfo.flags;

            // Any package with the FLAG_SYSTEM bit set is marked as a non-user app.
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) // 系统应用
            {
                appInfo.setIsUserApp(false);
            }
            else
            {
                appInfo.setIsUserApp(true);
            }

            // An isRom value of true means the app is installed on internal storage; only
            // FLAG_EXTERNAL_STORAGE makes it false.
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) // 安装在外部存储的应用
            {
                appInfo.setIsRom(false);
            }
            else
            {
                appInfo.setIsRom(true);
            }

            apps.add(appInfo);
        }

        return apps;
    }
}
