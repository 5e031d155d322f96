/*
 * Creates timestamped image or video files in an image folder under the public Pictures directory,
 * turns them into shareable URIs, and saves a small JPEG thumbnail taken from a video in the
 * background. getOutputMediaFile is the shared step: both the URI helper and the thumbnail task
 * call it, and each successful call records its file in the static field file. LoadVideoImageTask
 * reads a frame with MediaMetadataRetriever, scales it to 480 by 480, writes it at JPEG quality 60
 * and passes the file, or null on failure, to the listener on the main thread.
 */
package com.oa8000.estateServe.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class MediaUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Holds the last file created by getOutputMediaFile and is shared by all callers; any later
     * call, including one from the thumbnail task, replaces it.
     */
    public static File file;

    public static Uri getOutputMediaFileUri(Context context, int type){
        // From Android N on, plain file URIs cannot be handed to other apps, so a FileProvider URI
        // is returned instead, using the authority packageName.provider, which has to match a
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
        }else {
            return Uri.fromFile(getOutputMediaFile(type));
        }
    }

    public static File getOutputMediaFile(int type){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image");
        if(!mediaStorageDir.exists()){
            if(!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // Names have one-second precision, so two files of the same type created within the same
        // second get the same path.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if(type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timestamp + ".jpg");
        }else if (type == MEDIA_TYPE_VIDEO){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_"+ timestamp + ".mp4");
        }else {
            // Any type other than 1 or 2 gives null, as does a failed mkdirs above; file is left
            // unchanged in both cases.
            return null;
        }
        file = mediaFile;
        return mediaFile;
    }

    public static void getImageForVideo(String uri, OnLoadVideoImageListener listener) {
        LoadVideoImageTask task = new LoadVideoImageTask(listener);
        // Returns at once; the listener is called later on the main thread.
        task.execute(uri);
    }

    public static class LoadVideoImageTask extends AsyncTask<String, Integer, File> {

        private OnLoadVideoImageListener listener;

        public LoadVideoImageTask(OnLoadVideoImageListener l){
            listener = l;
        }

        @Override
        protected File doInBackground(String... uri) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            String uriPath = uri[0];
            try {
                // Sources starting with http go through the overload that takes a header map, here
                // empty; anything else is treated as a local path.
                if (uriPath.startsWith("http")) {
                    media.setDataSource(uriPath, new HashMap<String, String>());
                }else {
                    media.setDataSource(uriPath);
                }
                // With no time given, the retriever picks a representative frame itself.
                Bitmap bitmap = media.getFrameAtTime();
                File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
                // A thumbnail made earlier in the same second would share this name, so any
                // existing file is deleted before writing.
                if (file.exists()) {
                    file.delete();
                }
                // Scales to exactly 480 by 480 whatever the frame's shape; a 1920x1080 frame, for
                // example, is scaled by 0.25 horizontally and about 0.444 vertically.
                Bitmap bit = resizeBitmap(480, 480, bitmap);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bit.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                return file;
            } catch (FileNotFoundException e){
                e.printStackTrace();
                return null;
            } catch(IOException e){
                e.printStackTrace();
                return null;
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }finally {
                // The retriever is released on every path, success or failure.
                try { media.release(); } catch (IOException e) { e.printStackTrace(); }
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (listener != null){
                listener.onLoadImage(file);
            }
        }

    }

    public static Bitmap resizeBitmap(float width, float height, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Separate x and y factors make the output exactly width by height, so the aspect ratio is
        // not kept; filtering is turned on for smoother scaling.
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public interface OnLoadVideoImageListener {
        /**
         * Receives the saved JPEG file, or null when extraction or saving failed.
         */
        void onLoadImage(File bitmap);
    }

}
