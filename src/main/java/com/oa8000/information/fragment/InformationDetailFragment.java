/*
 * Shows one message's detail and builds an InformationSendModel from it for the host activity and
 * the trace framework. After onCreateView binds the views, setInformationSendMsg or initView sets
 * the message id and calls getMsgInfo. The InformationManager callback in getMsgInfo copies the
 * fetched InformationDetailModel into informationSendModel, toggles the important marker and then
 * calls initText to fill the title, name, category, attachments and WebView content. The views
 * must be bound before that callback runs, since it writes to them directly. informationSendModel
 * is shared state read later by getValue, which hands it to the FragmentInteraction host, and by
 * getEntityData, which serializes it to JSON.
 */
package com.oa8000.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.exception.OaException;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.showAttachment.ShowAttachmentView;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationDetailModel;
import com.oa8000.information.model.InformationSendModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFragmentInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理>详细内容
 */
public class InformationDetailFragment extends OaBaseComponentFragment implements View.OnClickListener, TraceFragmentInterface {

    /**
     * 消息类型
     */
    private int msgType = 2;
    private ProgressBar progressBar;
    private TextView subjectName, sender, senderName, category;
    private ScrollWebView contentInformation;
    private String msgId;
    /**
     * 接收或发送标记
     */
    private int informationPageMark;
    private ShowAttachmentView accessory;
    private WebViewInit webViewInit;
    /**
     * Accumulates the send parameters: msgType is set in setInformationSendMsg and everything else
     * in the getMsgInfo callback. getValue and getEntityData return it as it stands at call time.
     */
    private InformationSendModel informationSendModel = new InformationSendModel();
    /**
     * Replaced wholesale by each fetched model; initText renders whatever this field holds.
     */
    private InformationDetailModel showContentList = new InformationDetailModel();
    private List<FileModel> files = new ArrayList<FileModel>();
    private ImageView image;
    private ImageView important;

    public InformationDetailFragment() {

    }

    /**
     * 用于和宿主activity通信
     */
    private FragmentInteraction listterner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.information_detail_fragment, container, false);
        initData(view);

        // The host is registered only if it implements FragmentInteraction; otherwise listterner
        // stays null and getValue cannot deliver the model.
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        }

        return view;
    }


    /**
     * 设置消息编号和接送标记
     *
     * @param msgId
     * @param informationPageMark
     */
    public void setInformationSendMsg(String msgId, int informationPageMark, int msgType) {
        this.msgId = msgId;
        this.informationPageMark = informationPageMark;
        this.msgType = msgType;
        // msgType goes into the send model before the fetch, because the callback never sets it.
        informationSendModel.setMsgType(msgType);
        getMsgInfo();
    }

    protected void initData(View view) {
        initPage(view);
    }

    /**
     * 获得消息信息
     */
    private void getMsgInfo() {
        // msgId and informationPageMark are passed as they are at call time. Apart from msgId, the
        // fields set in setResult come only from the returned model.
        new InformationManager(getContext()).getMsgInfo(new ManagerCallback<InformationDetailModel>() {
            @Override
            public void setResult(InformationDetailModel informationDetailModel) {

                //显示内容设置
                showContentList = informationDetailModel;
                /**
                 * 发送参数设置
                 */
                informationSendModel.setMsgId(msgId);
                /**
                 * 发送时间
                 */
                informationSendModel.setSenderDate(showContentList.getSendDate());
                /**
                 * 发送人
                 */
                informationSendModel.setSenderName(showContentList.getReceiverName());
                informationSendModel.setCategoryId(showContentList.getCategoryId());
                informationSendModel.setCategoryName(showContentList.getCategoryName());
                informationSendModel.setMsgTitle(showContentList.getMsgTitle());
                informationSendModel.setMsgContent(showContentList.getMsgContent());

                /**
                 * 接收人
                 */
                informationSendModel.setReceiver(showContentList.getSender());
                // Sender and receiver are crossed over: the detail's sender goes to the model's
                // receiver and the detail's receiver to its sender, matching the crossed names
                // passed to setSenderName and setReceiverName.
                informationSendModel.setSender(showContentList.getReceiver());

                informationSendModel.setWordFlg(showContentList.isWordFlg());
                /**
                 * 接收者人名(发送状态)
                 */
                informationSendModel.setReceiverName(showContentList.getSenderName());
                /**
                 * 判断是否是重要公告
                 */
                if (showContentList.isImportantFlg()) {
                    // The boolean flag is stored as 1 or 0, and the important icon is shown or
                    // removed from layout to match.
                    informationSendModel.setImportantFlg(1);
                    important.setVisibility(View.VISIBLE);
                } else {
                    informationSendModel.setImportantFlg(0);
                    important.setVisibility(View.GONE);
                }
                informationSendModel.setAttachment(showContentList.getFileList());
                initText();
            }
        }, msgId, informationPageMark);

    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initPage(View view) {
        subjectName = (TextView) view.findViewById(R.id.subjectName);
        sender = (TextView) view.findViewById(R.id.sender);
        senderName = (TextView) view.findViewById(R.id.senderName);
        category = (TextView) view.findViewById(R.id.category);
        contentInformation = (ScrollWebView) view.findViewById(R.id.contentInformation);
        progressBar = (ProgressBar) view.findViewById(R.id.navigation_progress_bar);
        accessory = (ShowAttachmentView) view.findViewById(R.id.accessory);
        image = (ImageView) view.findViewById(skin.support.R.id.image);
        important = (ImageView) view.findViewById(R.id.important);

    }


    private void initText() {
        // The attachment panel is shown only when getAttachment is neither null nor empty, but the
        // list it displays comes from getFileList.
        if (showContentList.getAttachment() != null & !"".equals(showContentList.getAttachment())) {
            accessory.setVisibility(View.VISIBLE);
            accessory.setFileModelList(showContentList.getFileList());
        } else {
            accessory.setVisibility(View.GONE);
        }
        subjectName.setText(showContentList.getMsgTitle());
        // Mark 1 labels the row with the sender's name; any other mark, including the default 0,
        // shows the receiver's name.
        if (informationPageMark == 1) {
            sender.setText(R.string.senderName);
            senderName.setText(showContentList.getSenderName());
        } else {
            sender.setText(R.string.receiveName);
            senderName.setText(showContentList.getReceiverName());
        }
        category.setText(showContentList.getCategoryName());

        webViewInit = new WebViewInit(activity, contentInformation, showContentList.getMsgContent());
        webViewInit.setInitialScale(70);

        //判断内容中是否包含DOCTYPE字段,控制文字放大的倍数
        if (!showContentList.getMsgContent().contains("DOCTYPE")) {
            // Content without DOCTYPE gets text zoom 300 on top of the initial scale of 70, while
            // a full HTML document gets 0.
            webViewInit.setTextZoom(300);
        } else {
            webViewInit.setTextZoom(0);
        }
        webViewInit.initWebView();


    }


    /**
     * 获得需要的参数
     */
    public void getValue() {
        // Throws a NullPointerException when listterner is null, which is the case before
        // onCreateView, after onDetach, or when the activity does not implement
        // FragmentInteraction.
        listterner.process(informationSendModel);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * 用于和宿主传递数据的接口
     */
    public interface FragmentInteraction {
        void process(InformationSendModel InformationSendModel);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the host reference dropped, getValue works again only after a new onCreateView.
        listterner = null;
    }

    @Override
    public String getEntityData(TraceData paramObject) throws OaException {
        // Serializes informationSendModel as it is at call time, so before the fetch completes it
        // lacks all fetched fields.
        return informationSendModel.getJsonString();
    }

    @Override
    public void initView(String processEntityBusinessId) {
        // Only msgId changes here; informationPageMark and msgType keep their current values,
        // which are 0 and 2 unless setInformationSendMsg ran earlier.
        this.msgId = processEntityBusinessId;
        getMsgInfo();
    }
}
