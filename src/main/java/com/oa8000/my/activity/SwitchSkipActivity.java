/*
 * Offers six color skins and applies the one the user confirms. The index of the applied skin is
 * stored under "skipPosition" and restored on start. choiceFlg marks the row currently selected in
 * the list. alreadyFlg marks the skin already in use, so confirming that same skin does nothing.
 * Confirming another skin stores its index and style type and sets App.STYLE_TYPE. It then applies
 * the skin through SkinCompatManager, sets RESULT_OK, and shortly afterwards starts MainActivity
 * and finishes this screen.
 */
package com.oa8000.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.my.adapter.SkipAdapter;
import com.oa8000.my.model.SkipModel;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;

public class SwitchSkipActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    private ListView listView;
    private SkipAdapter adapter;
    
    private List<SkipModel> list = new ArrayList<SkipModel>();
    /**
     * Index into list of the selected row; it starts as the saved index and changes with row taps.
     */
    private int position;    
    
    private NavigationDetail navigation;    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setFontSize(SwitchSkipActivity.this);       
        setContentView(R.layout.my_switchskip);
        initData();
        initView();
    }
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.my_switchskip_top);
        navigation.setNavigationTitle(getMessage(R.string.mySwitchSkip));

        navigation.showNavigationLeftPart();
        navigation.showNavigationRightText();
        navigation.setNavigationRrghtPartTitle(getMessage(R.string.commonSure));
        navigation.setOnRightClickInterface(SwitchSkipActivity.this);

        adapter = new SkipAdapter(this, R.layout.my_skip_item, list);
        listView = (ListView) findViewById(R.id.my_switchskip_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                SwitchSkipActivity.this.position = position;
                SkipModel model = list.get(position);
                for (int i = 0; i < list.size(); i++) {
                    SkipModel skip = list.get(i);
                    skip.setChoiceFlg(false);
                }
                model.setChoiceFlg(true);
                adapter.notifyDataSetChanged();
            }
        });
    }
    
    protected void initData() {
        // The order of these entries defines the indices saved under "skipPosition", so reordering
        // them changes which skin a saved index restores. Red is the only entry with a null asset
        // path.
        SkipModel model = new SkipModel(getMessage(R.string.myRed), R.drawable.my_skip_red, true, "RED", null);
        list.add(model);
        model = new SkipModel(getMessage(R.string.myBlue), R.drawable.my_skip_blue, false, "BLUE", "blue.skin");
        list.add(model);
        model = new SkipModel(getMessage(R.string.myOrange), R.drawable.my_skip_orange, false, "ORANGE", "orange.skin");
        list.add(model);
        model = new SkipModel(getMessage(R.string.myViolet), R.drawable.my_skip_violet, false, "VIOLET", "violet.skin");
        list.add(model);
        model = new SkipModel(getMessage(R.string.myPink), R.drawable.my_skip_pink, false, "PINK", "pink.skin");
        list.add(model);
        model = new SkipModel(getMessage(R.string.myGreen), R.drawable.my_skip_green, false, "GREEN", "green.skin");
        list.add(model);  
        
        // The saved index picks the applied skin; it must fall within the six entries above.
        position = SharedUtil.getInt(SwitchSkipActivity.this, "skipPosition");
        
        // Clears the flags from the constructors, for example red's initial true, so that only the
        // saved skin ends up both selected and applied.
        for (int i = 0; i < list.size(); i++) {
            SkipModel skip = list.get(i);
            skip.setChoiceFlg(false);
            skip.setAlreadyFlg(false);
        }
        
        list.get(position).setChoiceFlg(true);
        list.get(position).setAlreadyFlg(true);
    }

    @Override
    public void onRightClick() {
        SkipModel model = list.get(position);
        // Confirming the skin that is already applied returns early, with no result set and no
        // restart.
        if (model == null || model.isAlreadyFlg()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            SkipModel skip = list.get(i);
            skip.setAlreadyFlg(false);
        }
        model.setAlreadyFlg(true);
        
        // Saves the index and style type before applying the skin, so the next visit to this
        // screen marks the new choice.
        SharedUtil.putInt(SwitchSkipActivity.this, "skipPosition", position);
        SharedUtil.putString(SwitchSkipActivity.this, "styleType", model.getStyleType());
        App.STYLE_TYPE = model.getStyleType();
        
        Intent intent = new Intent();
        intent.putExtra("flg", "flg");
        setResult(Activity.RESULT_OK, intent);
        
        // Skins are applied only for models whose asset type is 0. A null asset path, as with red,
        // restores the default theme; any other path loads that skin file.
        if (model.getAssetType() == 0) {
            if (model.getAssetPath() == null) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
            } else {
                SkinCompatManager.getInstance().loadSkin(model.getAssetPath());
            }
        }
        refreshMainActivity();
    }
    
    private void refreshMainActivity () {
        // new Handler() binds to the calling thread's looper, so the restart runs on the UI thread
        // 100 ms after confirm.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SwitchSkipActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 100);
    }
}
