/*
 * Fragment subclass whose onCreateView override only delegates to OaBaseFragment, so view creation
 * behaves as in the parent class.
 */
package com.oa8000.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oa8000.base.OaBaseFragment;

public class OaBaseComponentFragment extends OaBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
