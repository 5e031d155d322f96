/*
 * Shows a tappable search bar whose hint text the host can set. Each tap forwards to the
 * registered SearchInterface and turns the arrow image between 0 and 180 degrees. searchFlg
 * records which way the arrow points and changes only on taps, so it alternates from the unrotated
 * start.
 */
package com.oa8000.component.navigation.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.fragment.OaBaseComponentFragment;

/**
 * 搜索区域
 */
public class NavigationSearchFragment extends OaBaseComponentFragment implements View.OnClickListener{

    //搜素区域
    private RelativeLayout navigationSearchLayout;
    //搜索文字Text
    private TextView navigationSearchText;
    //搜索图片
    private ImageView navigationSearchImg;
    /**
     * False means the arrow sits at 0 degrees, so the first tap rotates it to 180.
     */
    private boolean searchFlg;
    private SearchInterface searchInterface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.component_navigation_search_fragment,container,false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 初始化view
     * @param view
     */
    private void initView(View view){
        navigationSearchLayout = (RelativeLayout)view.findViewById(R.id.navigation_search_layout);
        navigationSearchText = (TextView)view.findViewById(R.id.navigation_search_text);
        navigationSearchImg = (ImageView)view.findViewById(R.id.navigation_search_img);
    }

    /**
     * 初始化data数据
     */
    private void initData(){
        navigationSearchLayout.setOnClickListener(this);
    }

    /**
     * 搜素点击事件
     * @param searchInterface
     */
    public void setSearchInterface(SearchInterface searchInterface){
        this.searchInterface = searchInterface;
    }

    /**
     * 设置搜索提示文字
     * @param searchTitle
     */
    public void setSearchTitle(String searchTitle){
        // Needs onCreateView to have run first, since navigationSearchText is only looked up
        // there.
        navigationSearchText.setText(searchTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navigation_search_layout:
                searchLayoutClick();
                break;
        }
    }
    private void searchLayoutClick(){
        // The callback runs before the arrow turns and is skipped when none is set; the arrow
        // still toggles either way.
        if(searchInterface!=null){
            searchInterface.searchClick();
        }
        if(searchFlg){
            navigationSearchImg.animate().rotation(0);
            searchFlg = false;
        }else{
            navigationSearchImg.animate().rotation(180);
            searchFlg = true;
        }
    }

    public interface SearchInterface{
        void searchClick();
    }
}
