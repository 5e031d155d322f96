/*
 * Shows one image full screen in a drag-and-zoom image view, loaded with Glide. The URL comes from
 * the "URL" intent extra; when that is empty, the current user's head image address is built from
 * App's server and user info instead. The title switches between the head-image and picture
 * strings to match. A progress bar stays visible until Glide delivers the image, and then the
 * custom target hides it.
 */
package com.oa8000.component.viewPictrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.BaseDragZoomImageView;

/**
 * 图片浏览
 */

public class viewPictureActivity extends OaBaseActivity {

    /**
     * 导航控件
     */
    private NavigationDetail navigation;

    private String Url;

    private BaseDragZoomImageView bigImage;

    //图片加载图标
    private ProgressBar loadingImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_see_bigimage);
        initView();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.my_bigImage_top);
        navigation.setNavigationTitle(getMessage(R.string.myHeadImg));
        navigation.showNavigationLeftPart();
        bigImage = (BaseDragZoomImageView) findViewById(R.id.my_bigImage);
        loadingImg = (ProgressBar) findViewById(R.id.picture_loading);
        // Either branch leaves Url as a full address: the extra as given, or BASE_DOMAIN + head
        // image path + the user's head image name, with the title left as myHeadImg.
        Url = this.getIntent().getStringExtra("URL");
        if (OaBaseTools.isEmpty(Url)) {
            Url = App.BASE_DOMAIN + App.serverInfo.getHeadImgPath() + App.userInfo.getAppUser().getHeadImg();
        } else {
            navigation.setNavigationTitle(getMessage(R.string.myPicImg));
        }
        Glide.with(this)
                .load(Url)
                .into(new GlideDrawableImageViewTarget(bigImage) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        loadingImg.setVisibility(View.GONE);//加载完图片之后隐藏图片加载进度条
                    }
                });
    }
}
