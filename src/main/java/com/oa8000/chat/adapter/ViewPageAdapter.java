/*
 * Pages through a list of local image paths with one zoomable PhotoView per page, each decoded at
 * a size scaled down to the screen. instantiateItem and destroyItem keep viewMap in step with the
 * pages the ViewPager currently holds, and change() swaps the paths, empties the map and forces
 * every page to be rebuilt. Tapping an image asks ChatImageActivity's handler to show or hide the
 * navigation bar given through setRelativeLayout.
 */
package com.oa8000.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.oa8000.chat.activity.ChatImageActivity;
import com.oa8000.component.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天图片浏览的翻页适配器：每页一个可缩放的 PhotoView；点击图片切换导航栏的显示。
 */
public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    private ChatImageActivity activity;
    /** 图片本地路径 */
    private List<String> pathList = new ArrayList<String>();
    /** 已创建的页（位置 -> 视图），用于翻页时还原相邻图片的缩放 */
    private Map<Integer, View> viewMap = new HashMap<Integer, View>();
    /** 导航栏 */
    private RelativeLayout relativeLayout;

    public ViewPageAdapter(Context context, ChatImageActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    /**
     * 更换数据源
     */
    public void change(List<String> list) {
        pathList = list == null ? new ArrayList<String>() : list;
        viewMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy, so a caller sees pages as they are added and removed.
     */
    public Map<Integer, View> getViewMap() {
        return viewMap;
    }

    @Override
    public int getCount() {
        return pathList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page after
        // notifyDataSetChanged, which change() needs so that new paths appear.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        Bitmap bitmap = decode(pathList.get(position));
        // A file that cannot be decoded leaves the page blank but still tappable.
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNavigation();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Keyed by position; destroyItem removes the same key, so the map only holds pages that
        // are attached.
        viewMap.put(position, photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        viewMap.remove(position);
    }

    /**
     * 导航栏显示时隐藏，隐藏时显示（通过界面的 handler：0 显示，1 隐藏）
     */
    private void toggleNavigation() {
        // Does nothing before setRelativeLayout has been called or while the activity has no
        // handler.
        if (relativeLayout == null || activity.handler == null) {
            return;
        }
        // Sends 1 to hide a visible bar and 0 to show a hidden one.
        activity.handler.sendEmptyMessage(relativeLayout.getVisibility() == View.VISIBLE ? 1 : 0);
    }

    /**
     * 按屏幕大小缩小后读入图片
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // Doubles the sample size until both sides fit within twice the screen's longer side; a
        // 4000x3000 image on a 1080x1920 screen has a limit of 3840, so sample becomes 2 and the
        // bitmap is about 2000x1500.
        while (maxSide > 0 && (options.outWidth / sample > maxSide * 2 || options.outHeight / sample > maxSide * 2)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
