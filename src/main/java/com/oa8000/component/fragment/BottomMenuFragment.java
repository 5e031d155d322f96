package com.oa8000.component.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.contacts.activity.ContactFragment;
import com.oa8000.estateServe.fragment.EstateServeFragment;
import com.oa8000.main.activity.PortalFragment;
import com.oa8000.msg.activity.MsgFragment;
import com.oa8000.msg.manager.MsgSystemMsgManager;
import com.oa8000.my.activity.MyActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * 主画面的底部菜单：报修（首页）、消息、门户、通讯录、我的。
 * 点击某个菜单时在画面的main_framelayout中切换到对应的Fragment（已加过的隐藏/显示，不重建），
 * 并通过FragmentSwitchListener通知宿主当前的Fragment。
 * 消息菜单上显示未读总数：MsgFragment以FRAGMENT_REQUESTCODE回传"msgNum"，
 * 或者消息页未打开时由本Fragment自己查询。
 */
public class BottomMenuFragment extends OaBaseFragment implements View.OnClickListener {

    /** MsgFragment回传未读数时使用的请求码 */
    public static final int FRAGMENT_REQUESTCODE = 1001;

    private static final int TAB_ESTATE = 0;
    private static final int TAB_MSG = 1;
    private static final int TAB_PORTAL = 2;
    private static final int TAB_CONTACT = 3;
    private static final int TAB_MY = 4;

    private static final int[] TAB_IDS = {R.id.component_menu_estate, R.id.component_menu_msg,
            R.id.component_menu_portal, R.id.component_menu_contact, R.id.component_menu_my};
    private static final int[] TAB_TEXT_IDS = {R.id.component_menu_estate_text, R.id.component_menu_msg_text,
            R.id.component_menu_portal_text, R.id.component_menu_contact_text, R.id.component_menu_my_text};

    private FragmentSwitchListener switchListener;
    private TextView[] tabTexts = new TextView[TAB_IDS.length];
    private TextView msgNumText;

    private EstateServeFragment estateServeFragment;
    private MsgFragment msgFragment;
    private PortalFragment portalFragment;
    private ContactFragment contactFragment;
    private MyActivity myFragment;

    /** 当前显示的Fragment */
    private Fragment currentFragment;
    /** 已加入main_framelayout的Fragment */
    private final Set<Fragment> addedFragments = new HashSet<Fragment>();
    private int currentTab = TAB_ESTATE;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentSwitchListener) {
            switchListener = (FragmentSwitchListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.component_bottom_menu, container, false);
        for (int i = 0; i < TAB_IDS.length; i++) {
            view.findViewById(TAB_IDS[i]).setOnClickListener(this);
            tabTexts[i] = (TextView) view.findViewById(TAB_TEXT_IDS[i]);
        }
        msgNumText = (TextView) view.findViewById(R.id.component_menu_msg_num);
        selectTab(currentTab);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 消息页显示中时由它自己回传未读数
        if (currentTab != TAB_MSG) {
            refreshUnreadNum();
        }
    }

    /**
     * 首页（报修）Fragment。宿主在首次进入时自己把它加到main_framelayout，所以这里把它记为已加入的当前页。
     */
    public EstateServeFragment getEstateServeFragment() {
        if (estateServeFragment == null) {
            estateServeFragment = new EstateServeFragment();
        }
        addedFragments.add(estateServeFragment);
        currentFragment = estateServeFragment;
        currentTab = TAB_ESTATE;
        selectTab(TAB_ESTATE);
        notifySwitch(estateServeFragment);
        return estateServeFragment;
    }

    /**
     * 切换到消息页（例如点击消息通知进入时）
     */
    public void messageClick() {
        switchTab(TAB_MSG);
    }

    /**
     * 收到新消息而消息页不在前台时：消息页已创建就交给它刷新（它会回传未读数），否则重新查询未读数
     */
    public void handlerRecieveMsg(Message message) {
        if (msgFragment != null && msgFragment.hander != null) {
            msgFragment.handlerRecieveMsg(message);
        } else {
            refreshUnreadNum();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == id) {
                switchTab(i);
                return;
            }
        }
    }

    /**
     * 切换到指定菜单
     */
    private void switchTab(int tab) {
        Fragment target;
        switch (tab) {
            case TAB_MSG:
                if (msgFragment == null) {
                    msgFragment = new MsgFragment();
                    // MsgFragment通过目标Fragment回传未读总数
                    msgFragment.setTargetFragment(this, FRAGMENT_REQUESTCODE);
                }
                target = msgFragment;
                break;
            case TAB_PORTAL:
                if (portalFragment == null) {
                    portalFragment = new PortalFragment();
                }
                target = portalFragment;
                break;
            case TAB_CONTACT:
                if (contactFragment == null) {
                    contactFragment = new ContactFragment();
                }
                target = contactFragment;
                break;
            case TAB_MY:
                if (myFragment == null) {
                    myFragment = new MyActivity();
                }
                target = myFragment;
                break;
            default:
                if (estateServeFragment == null) {
                    estateServeFragment = new EstateServeFragment();
                }
                target = estateServeFragment;
                break;
        }
        currentTab = tab;
        selectTab(tab);
        if (target == currentFragment || getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null && addedFragments.contains(currentFragment)) {
            transaction.hide(currentFragment);
        }
        if (addedFragments.contains(target)) {
            transaction.show(target);
        } else {
            transaction.add(R.id.main_framelayout, target);
            addedFragments.add(target);
        }
        transaction.commitAllowingStateLoss();
        // the shown fragment has its view (MsgFragment its handler) before received messages are handed to it
        fm.executePendingTransactions();
        currentFragment = target;
        notifySwitch(target);
    }

    private void notifySwitch(Fragment fragment) {
        if (switchListener != null) {
            switchListener.swichFragment(fragment);
        }
    }

    /**
     * 选中菜单的文字用主色，其他用灰色
     */
    private void selectTab(int tab) {
        if (tabTexts[0] == null) {
            return;
        }
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(
                    i == tab ? R.color.component_main : R.color.component_text_grey));
        }
    }

    /**
     * 查询未读消息总数并更新角标
     */
    private void refreshUnreadNum() {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        final MsgSystemMsgManager manager = new MsgSystemMsgManager(context);
        manager.fetchUnreadListByType(new ManagerCallback() {
            @Override
            public void setResult(Object result) {
                manager.getUnreadNum(new ManagerCallback() {
                    @Override
                    public void setResult(Object num) {
                        updateUnreadNum(num instanceof Integer ? (Integer) num : 0);
                    }
                }, "");
            }
        }, "");
    }

    /**
     * 更新消息角标（0时隐藏，超过99显示99+）并通知宿主
     */
    private void updateUnreadNum(int num) {
        if (msgNumText != null) {
            if (num > 0) {
                msgNumText.setText(num > 99 ? "99+" : String.valueOf(num));
                msgNumText.setVisibility(View.VISIBLE);
            } else {
                msgNumText.setVisibility(View.GONE);
            }
        }
        if (switchListener != null) {
            switchListener.executeChangeMainUncheckNum(num);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FRAGMENT_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
            updateUnreadNum(data.getIntExtra("msgNum", 0));
        }
    }

    /**
     * 宿主（主画面）需要实现的接口
     */
    public interface FragmentSwitchListener {
        /** 未读消息总数变化 */
        void executeChangeMainUncheckNum(int uncheckNum);

        /** 当前显示的Fragment变化 */
        void swichFragment(Fragment fragment);

        /** 收到聊天/系统消息 */
        void handlerRecieveMsg(Message message);

        /** 请求出错 */
        void onError();
    }
}
