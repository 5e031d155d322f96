/*
 * Shows the contact list screen used for messaging. On creation it fills the navigation bar with
 * its left part, a search icon and a title, then configures the ContactFragment embedded in the
 * layout. Tapping the search icon, debounced against double taps, opens ContactSearchActivity for
 * a result with request code 133.
 */
package com.oa8000.msg.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.contacts.activity.ContactFragment;
import com.oa8000.contacts.activity.ContactSearchActivity;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationSendModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 消息联系人页面
 *
 */
public class MsgContactActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {
    private NavigationDetail navigationDetail;
    //联系人fragment
    private ContactFragment contactFragment;

    private InformationConfigModel informationConfigModel = new InformationConfigModel();

    private InformationSendModel informationSendModel = new InformationSendModel();
    //消息类型
    private int msgType = 2;

    private int applyFly = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_contact);
        // initView must run after setContentView, since it looks up the navigation view and the
        // fragment inside the msg_contact layout.
        initView();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.msg_chat_talk);
        navigationDetail.showNavigationLeftPart();
        navigationDetail.showNavigationRightPart();
        navigationDetail.showNavigationRightImg();
        navigationDetail.setNavigationRightImg(R.drawable.white_search);
        // Registers this activity so that a tap on the right part reaches onRightClick.
        navigationDetail.setOnRightClickInterface(this);
        LoggerUtil.e("message++++++"+getMessage(R.string.msgTalkList));
        navigationDetail.setNavigationTitle(getMessage(R.string.msgTalkList));
        // The fragment is declared in the layout, so it can be fetched by id at this point and
        // configured right away with setContactMsg(false) and setPageFlg(1).
        contactFragment = (ContactFragment) getSupportFragmentManager().findFragmentById(R.id.msgContactFragment);
        contactFragment.setContactMsg(false);
        contactFragment.setPageFlg(1);
    }

    @Override
    public void onRightClick() {
        // Drops a tap that follows the previous one too closely, so a double tap cannot open the
        // search screen twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent(this, ContactSearchActivity.class);
        Bundle bundle = new Bundle();
        // The search screen receives an empty list under "topLists"; the cast satisfies
        // putSerializable, which takes a Serializable, and ArrayList is one.
        bundle.putSerializable("topLists", (Serializable) new ArrayList());
        intent.putExtras(bundle);
        startActivityForResult(intent, 133);
        System.out.println("111111");
    }
}
