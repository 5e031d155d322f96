/*
 * Base fragment that keeps its host as an OaBaseActivity. It applies the app language and font
 * size when its view is created and reads moduleId from its arguments; getMessage resolves text
 * through the host.
 */
package com.oa8000.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa8000.App;
import com.oa8000.util.Util;

/**
 * Fragment基类
 *
 */
public abstract class OaBaseFragment extends Fragment {
    protected OaBaseActivity activity;
    protected String moduleId;
    private static final String TAG = "OaBaseFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity =  (OaBaseActivity)getActivity();
        } catch (ClassCastException e) {
            // 宿主不是OaBaseActivity时忽略
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Util.setLanguage(App.LANGUAGETYPE,activity);
        App.setFontSize(activity);
        Bundle map = getArguments();
        // moduleId stays null when the fragment has no arguments.
        if (map != null) {
            moduleId = map.getString("moduleId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public String getMessage(int resId) {
        return activity.getMessage(resId);
    }


}
