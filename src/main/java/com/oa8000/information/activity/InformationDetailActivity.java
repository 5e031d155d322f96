/*
 * Shows one message through the layout's InformationDetailFragment and offers a
 * permission-filtered "more" menu for reply, reply-all, forward, recall and delete. onCreate reads
 * msgType, msgId and informationPageMark from the intent and hands them to the fragment. It then
 * calls deleteMsgList, whose callback runs getMsgConfigList, whose own callback stores the module
 * config, builds showPoplist and only then runs initView, so the menu button waits for that chain.
 * Choosing an entry either opens a confirm dialog or launches the compose or trace screen,
 * carrying applyFly and the send model the fragment supplied through process.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.popmenu.PopMenuList;
import com.oa8000.information.fragment.InformationDetailFragment;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationSendModel;
import com.oa8000.msg.manager.MsgSystemMsgManager;
import com.oa8000.trace.activity.TraceExternalModulesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InformationDetailActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface,InformationDetailFragment.FragmentInteraction {
    //通知拟稿model
    private InformationSendModel informationSendModel = new InformationSendModel();
    //模块model
    private InformationConfigModel informationConfigModel = new InformationConfigModel();
    //导航组件
    private NavigationDetail navigationDetail;
    //1为回复，2为转发，3为回复全部
    private int applyFly;
    /**
     * Read from the intent in onCreate; it picks the title from the module map in initView,
     * selects the config to fetch, and gives the permission-code digit (msgType minus one).
     */
    private int msgType=2;
    private View view;
    private InformationDetailFragment informationContentFragment;
    /**
     * Defaults to 1 when the extra is missing; values 2 and 1 select different menu entries in
     * getShowPopList, and it is passed to updateMsgList on delete.
     */
    private int informationPageMark;
    /**
     * Filled by getShowPopList; each entry's real value ("1" to "5") is the action code switched
     * on in showPop, and an empty list keeps the more button hidden.
     */
    private List<DropDownModel> showPoplist=new ArrayList<>();
    private String msgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_detail_receive);
        Bundle bundle = new Bundle();
        bundle = this.getIntent().getExtras();
        msgType = bundle.getInt("msgType");
        msgId = bundle.getString("msgId");
        LoggerUtil.e("msgID//////////////////"+msgId);
        // Starts the async chain deleteMsgList, then getMsgConfigList, then getShowPopList and
        // initView; the navigation bar is set up from that last callback rather than here.
        deleteMsgList(msgId);
        informationPageMark = bundle.getInt("informationPageMark",1);
        // The fragment is declared in the layout, so it already exists after setContentView and
        // can take the message id, page mark and type.
        informationContentFragment = (InformationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.informationDetailFragment);
        informationContentFragment.setInformationSendMsg(msgId,informationPageMark,msgType);
    }

    @Override
    protected void initView() {
        view=  findViewById(R.id.informationDetailFragment);
        navigationDetail = (NavigationDetail) findViewById(R.id.informationReceive);
        // The more button and its click handler are attached only when at least one action passed
        // the checks, so a user with no matching rights sees no menu.
        if(showPoplist.size()!=0&& showPoplist!=null){
            navigationDetail.setOnRightClickInterface(this);
            navigationDetail.showNavigationRightImg();//显示右侧
            navigationDetail.setNavigationRightImg(R.drawable.more_black);
        }
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if (SingleClickSync.isFastDoubleClick()){
                    return;
                }
            }
        });

        // The title is looked up by msgType in a map returned asynchronously; a type with no entry
        // in the map sets a null title.
        new InformationManager(this).fetchMsgModuleListForMy(new ManagerCallback<Map<Integer, String>>() {
            @Override
            public void setResult(Map<Integer, String> map) {
                navigationDetail.setNavigationTitle(map.get(msgType));
            }
        });
    }

    @Override
    public void process(InformationSendModel informationSendModel) {
        this.informationSendModel=informationSendModel;

    }

    /**
     * Passes msgId and an empty second argument to the system-message manager; the config fetch is
     * chained in its callback, so it starts only after that call reports back.
     */
    public void deleteMsgList(String msgId){
        new MsgSystemMsgManager(this).deleteMsgList(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                getMsgConfigList();
            }
        },msgId,"");

    }
    private void getShowPopList(){
        // Permission codes embed msgType minus one: for msgType 2, i is 1 and the delete check on
        // page mark 2 reads "FUNCMsg010301".
        int i=msgType-1;
        // Page mark 2 offers delete, recall and forward from permissions alone; page mark 1 also
        // needs the config's forward, reply or reply-all flag to equal 1, while delete there needs
        // only its permission. Any other mark leaves the list empty.
        if (informationPageMark==2){
            if (checkRank("FUNCMsg0" + i + "0301")) {
                showPoplist.add(new DropDownModel(getMessage(R.string.delete), "5"));
            }
            if (checkRank("FUNCMsg0" + i + "0308")) {
                showPoplist.add(new DropDownModel(getMessage(R.string.recall), "4"));
            }
            if (checkRank("FUNCMsg0" + i + "0309")) {
                showPoplist.add(new DropDownModel(getMessage(R.string.transmit), "1"));
            }

        }else if(informationPageMark==1){
            if (informationConfigModel.getForwardMark()==1){
                if (checkRank("FUNCMsg0" + i + "0208")) {
                    showPoplist.add(new DropDownModel(getMessage(R.string.transmit), "1"));
                }
            }
            if (informationConfigModel.getReplyMark() == 1) {
                if (checkRank("FUNCMsg0" + i + "0206")) {
                    showPoplist.add(new DropDownModel(getMessage(R.string.reply), "2"));
                }
            }
            if (informationConfigModel.getReplyAllMark() == 1) {
                if (checkRank("FUNCMsg0" + i + "0207")) {
                    showPoplist.add(new DropDownModel(getMessage(R.string.replyAll), "3"));
                }
            }
            if (checkRank("FUNCMsg0" + i + "0201")) {
                showPoplist.add(new DropDownModel(getMessage(R.string.delete), "5"));
            }
        }

    }
    /**
     * Opens the menu under the navigation bar and maps each chosen code to an action; applyFly set
     * here (1 reply, 3 reply all, 2 forward) travels in the launched intent.
     */
    private void showPop(){
        //显示对应右上角更多菜单弹窗
        PopMenuList popMenuList = new PopMenuList(this, showPoplist);
        //设置在某个控件上弹出
        popMenuList.show(navigationDetail);
        popMenuList.setOnItemChooseistener(new DropDownSelectedInterface() {
            @Override
            public void selectedCall(DropDownModel dropDownModel) {
                switch (dropDownModel.getRealValue()){
                    case "5":
                        deleteDialog(1);
                        break;
                    case "2":
                        applyFly = 1;
                        startInformationBuiltActivity();
                        break;
                    case "3":
                        applyFly = 3;
                        startInformationBuiltActivity();
                        break;
                    case "1":
                        applyFly = 2;
                        // With trace mark 1, forwarding first goes through
                        // TraceExternalModulesActivity with traceMark 100 and fromTrace true;
                        // otherwise the compose screen opens directly.
                        if (informationConfigModel.getTraceMark() == 1) {
                            Intent intent = new Intent(InformationDetailActivity.this, TraceExternalModulesActivity.class);
                            intent.putExtra("traceMark", 100);
                            intent.putExtra("msgType",msgType);
                            intent.putExtra("applyFly",applyFly);
                            intent.putExtra("fromTrace",true);
                            intent.putExtra("informationSendModel",informationSendModel);

                            startActivityRightToLeftAnim(intent, true);
                        } else {
                            startInformationBuiltActivity();
                        }
                        break;
                    case "4":
                        deleteDialog(2);
                        break;
                }
            }
        });
    }

    /**
     * 收信/公告撤回/删除弹窗
     */
    private void deleteDialog(final int flg) {
        final DeleteDialog dialog = new DeleteDialog(InformationDetailActivity.this);
        // flg 1 means delete and flg 2 recall; it picks both the prompt text and the action run on
        // confirm.
        if(flg==1){
            dialog.setMessage(getMessage(R.string.deleteSure));
        }else if(flg==2){
            dialog.setMessage(getMessage(R.string.recallSure));
        }
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if(flg==1){
                    deleteInformation();

                    // The result (code 1, reFresh 1) is set as soon as the user confirms, before
                    // the request's callback runs, so the caller is told to refresh its list.
                    Intent intent =new Intent();
                    intent.putExtra("reFresh",1);
                    InformationDetailActivity.this.setResult(1,intent);
                }else if(flg==2){
                    recallInformation();
                    Intent intent =new Intent();
                    intent.putExtra("reFresh",1);
                    InformationDetailActivity.this.setResult(1,intent);
                }


            }
        });
        dialog.show();
    }

    /*删除*/
    public void deleteInformation() {
        // Sends msgId with the current page mark and code 5; on success it shows the success
        // message and leaves through finishAndRefreshList.
        new  InformationManager(InformationDetailActivity.this).updateMsgList(msgId, informationPageMark, 5, "", new ManagerCallback() {
            @Override
            public void setResult(Object o) {
                alert(R.string.deleteSucceed);
                finishAndRefreshList();
            }
        });
    }

    /*撤回*/
    public void recallInformation() {
        // Recall passes only the message id to revokeMsg; its success path mirrors delete.
        new  InformationManager(InformationDetailActivity.this).revokeMsg(msgId, new ManagerCallback() {
            @Override
            public void setResult(Object o) {
                alert(R.string.recallSucceed);
                finishAndRefreshList();
            }
        });
    }


    //跳转到编辑界面
    private void startInformationBuiltActivity() {

        // Reply, reply-all and direct forward all open InformationBuiltActivity; applyFly and
        // msgType go in the bundle, and the config and send models go in as extras.
        Intent intent = new Intent(InformationDetailActivity.this, InformationBuiltActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("applyFly", applyFly);
        bundle.putInt("msgType", msgType);
        intent.putExtras(bundle);
        intent.putExtra("informationConfigModel", informationConfigModel);
        intent.putExtra("informationSendModel",informationSendModel);

        InformationDetailActivity.this.startActivity(intent);

    }

    @Override
    public void onRightClick() {
        if (SingleClickSync.isFastDoubleClick()){
            return;
        }
        // Calls the fragment's getValue before the menu opens; process is how the fragment
        // supplies informationSendModel to this activity.
        informationContentFragment.getValue();
        showPop();
    }

    public void getMsgConfigList(){
        new  InformationManager(InformationDetailActivity.this).getMsgConfigList(msgType, new ManagerCallback<InformationConfigModel>() {
            @Override
            public void setResult(InformationConfigModel configModel) {
                // The config must be replaced before getShowPopList, since the forward, reply and
                // reply-all flags and traceMark are read from it.
                informationConfigModel=configModel;
                getShowPopList();
                initView();
            }
        });
    }
}
