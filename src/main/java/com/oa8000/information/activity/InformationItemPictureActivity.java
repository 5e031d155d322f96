/*
 * Shows one image full screen from the fullPath extra and closes on touch.
 */
package com.oa8000.information.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;

public class InformationItemPictureActivity extends OaBaseActivity {
    private ImageView imageDetailBig;
    private String fullPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_picture_big);
        Bundle mBundle = this.getIntent().getExtras();
        // fullPath must be present in the extras; Glide loads it as a path or URL string.
        fullPath = mBundle.getString("fullPath");
        initView();
    }

    @Override
    public void initView() {
        imageDetailBig = (ImageView) findViewById(R.id.imageDetailBig);
        Glide.with(this)
                .load(fullPath)
                .into(imageDetailBig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the ImageView does not consume reach here, so the first event, usually the down
        // press, closes the viewer; returning true marks it handled.
        finish();

        return true;
    }
}
