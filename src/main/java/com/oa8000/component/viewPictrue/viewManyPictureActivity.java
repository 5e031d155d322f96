/*
 * Shows the images passed in the intent one at a time in an ImageSwitcher, with a row of dot
 * indicators below it. Horizontal swipes on the switcher move currentPosition by one, pick slide
 * animations for the direction and start a background thread that downloads the image at
 * App.BASE_DOMAIN plus the file's full path. The thread posts the Drawable and its path to
 * SwitchHandle on the UI thread, which shows it only if that path still belongs to the current
 * position, so a slow download does not replace a newer image. The indicators change right after
 * each move, before its image arrives.
 */
package com.oa8000.component.viewPictrue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.navigation.NavigationDetail;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */

public class viewManyPictureActivity extends OaBaseActivity implements ViewSwitcher.ViewFactory,
        View.OnTouchListener {
    /**
     * 图片容器
     */
    private ImageSwitcher mImageSwitcher;
    /**
     * 按下时的X坐标
     */
    private float downX;
    /**
     * 导航控件
     */
    private NavigationDetail navigation;

    /**
     * 文件图片集合
     */
    private List<FileModel> fileList = new ArrayList<FileModel>();
    /**
     * 当前图片的位置
     */
    private int currentPosition = 0;
    /**
     * 切换图片的handle
     */
    private SwitchHandle switchHandle;
    /**
     * 展示图片
     */
    private Drawable showCurrentDrawable;
    /**
     * 指示图片
     */
    private ImageView[] tips;

    /**
     * Holds one indicator ImageView per file, in list order.
     */
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_view_pictures);
        // The intent must carry a non-empty "picList": initView sizes the indicators from it and
        // at once requests the image at position 0.
        fileList = getIntent().getParcelableArrayListExtra("picList");
        initView();
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.view_pictures_top);
        navigation.setNavigationTitle(getMessage(R.string.commonViewManyPic));
        navigation.showNavigationLeftPart();
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        mImageSwitcher.setFactory(this);
        mImageSwitcher.setOnTouchListener(this);
        // Created here on the UI thread, so the Handler binds to the main Looper and its
        // handleMessage may update views.
        switchHandle = new SwitchHandle();
        linearLayout = (LinearLayout) findViewById(R.id.viewGroup);
        // One indicator per file, so tips[i] matches fileList.get(i); three files give three dots,
        // each with 5 px side margins and a 10 px bottom margin.
        tips = new ImageView[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            ImageView imageView = new ImageView(this);
            tips[i] = imageView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.rightMargin = 5;
            layoutParams.leftMargin = 5;
            layoutParams.bottomMargin = 10;
            imageView.setBackgroundResource(R.drawable.common_unselect);
            linearLayout.addView(imageView, layoutParams);
        }
        String imagePath = App.BASE_DOMAIN + fileList.get(currentPosition).getFullPath();
        Thread getDrable = new Thread(new getDrableThread(imagePath));
        getDrable.start();
        // Marks dot 0 as selected right away; the picture itself appears only when the download
        // thread reports back.
        setImageBackground(currentPosition);

    }

    /**
     * Selects exactly one indicator: the one at selectItems gets common_select and every other
     * gets common_unselect, so calling it after each move also clears the previous highlight.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.common_select);
            } else {
                tips[i].setBackgroundResource(R.drawable.common_unselect);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View makeView() {
        // Called by the ImageSwitcher through setFactory to build its child views; each fills the
        // frame on a black background and scales the image to fit inside it while keeping its
        // aspect ratio.
        ImageView i = new ImageView(this);
        i.setBackgroundColor(0xff000000);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        return i;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only DOWN and UP are used: the direction is the sign of the X difference, with no
        // minimum distance, so a tap whose finger does not move changes nothing. Returning true
        // consumes every event, so the switcher keeps getting the gesture through ACTION_UP.
        switch (event.getAction()) {
            // 点击屏幕时刻
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            // 离开屏幕时刻
            case MotionEvent.ACTION_UP:
                // 从左往右滑动 切换到上一张图片
                float lastX = event.getX();
                // A right swipe goes back one image; at position 0 it only shows the first-image
                // alert. For example, going from 2 to 1 sets the slide-left-in and slide-right-out
                // animations, then requests image 1.
                if (lastX > downX) {
                    if (currentPosition > 0) {
                        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(),
                                R.anim.base_slide_left_in));
                        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                                R.anim.base_slide_right_out));
                        currentPosition--;
                        // The modulo leaves the index unchanged here, because after the decrement
                        // currentPosition is already between 0 and size - 1.
                        String lastImagePath = App.BASE_DOMAIN
                                + fileList.get(currentPosition % fileList.size()).getFullPath();
                        Thread getDrable = new Thread(new getDrableThread(lastImagePath));
                        getDrable.start();
                        setImageBackground(currentPosition);

                    } else {
                        alert(getMessage(R.string.commonIsFirst));
                    }
                }
                // 从右往左滑动 切换下一张图片
                if (lastX < downX) {

                    if (currentPosition < fileList.size() - 1) {
                        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(),
                                R.anim.base_slide_right_in));
                        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(),
                                R.anim.base_slide_left_out));
                        currentPosition++;
                        String nextImagePath = App.BASE_DOMAIN + fileList.get(currentPosition).getFullPath();
                        Thread getDrable = new Thread(new getDrableThread(nextImagePath));
                        getDrable.start();
                        setImageBackground(currentPosition);

                    } else {
                        alert(getMessage(R.string.commonIsLast));
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 从网络加载图片
     *
     * @param Url
     * @return 加载失败时返回null
     */
    private Drawable loadImageFromNetwork(String Url) {
        // Runs on the worker thread. Returns null when opening or reading the URL throws an
        // IOException, which is logged, and otherwise whatever createFromStream yields; the stream
        // is closed in finally on both paths.
        Drawable drawable = null;
        InputStream in = null;
        try {
            in = new URL(Url).openStream();
            drawable = Drawable.createFromStream(in, "src");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.d("test", e.getMessage());
                }
            }
        }
        return drawable;
    }

    /**
     * 线程请求图片
     * 
     */
    class getDrableThread implements Runnable {
        /**
         * Full URL of the image to fetch; it also tags the result so the handler can tell stale
         * downloads apart.
         */
        private String drablePath = "";

        public getDrableThread(String path) {
            drablePath = path;
        }

        @Override
        public void run() {
            // Blocks on the network download, then hands the Drawable to the UI thread as msg.obj
            // with what = 1; the path goes into the message's data bundle for the staleness check.
            Message msg = switchHandle.obtainMessage(1, loadImageFromNetwork(drablePath));
            msg.getData().putString("path", drablePath);
            switchHandle.sendMessage(msg);
        }

    }

    /**
     * 图片切换
     * 
     */
    class SwitchHandle extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = msg.getData().getString("path");
            // Drops results whose path no longer equals the URL for currentPosition. For example,
            // swiping 0→1→2 quickly starts three downloads; if image 1 finishes after the move to
            // 2, it is ignored. A message without a path skips this check.
            if (path != null && !path.equals(App.BASE_DOMAIN + fileList.get(currentPosition).getFullPath())) {
                return;
            }
            // A null drawable from a failed load is passed to the switcher as well.
            showCurrentDrawable = (Drawable) msg.obj;
            mImageSwitcher.setImageDrawable(showCurrentDrawable);
        }
    }
}
