/*
 * Landscape variant of the signature board that also shows an optional form title above it.
 */
package com.oa8000.trace.pop.TraceSignature;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 横屏手写签批：画板横向显示，并在上方显示表单标题(traceFormTitle)
 */
public class TraceSignatureHorizontalActivity extends TraceSignatureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, so the layout is inflated already in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        String traceFormTitle = getIntent().getStringExtra("traceFormTitle");
        // Without the extra, the title view keeps the visibility set in its layout.
        if (traceFormTitle != null) {
            TextView titleView = (TextView) findViewById(R.id.trace_signature_title);
            titleView.setText(traceFormTitle);
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
