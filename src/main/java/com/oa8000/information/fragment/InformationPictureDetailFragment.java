/*
 * Renders one picture news item: title, sender, send time, optional HTML text in a WebView, and a
 * vertical run of images, each followed by its caption. onCreateView binds the views through
 * initPage. setInformationPictureNewsModel then stores the model and calls initText, so it must be
 * called after the views exist. initText reads only informationPictureNewsModel and builds the
 * picture list at run time.
 */
package com.oa8000.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.fragment.OaBaseComponentFragment;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.information.model.InformationDetailModel;
import com.oa8000.information.model.InformationPictureModel;
import com.oa8000.information.model.InformationPictureNewsModel;

/**
 * 图片新闻详细内容
 */
public class InformationPictureDetailFragment extends OaBaseComponentFragment implements View.OnClickListener {
    private int msgType = 2;
    private TextView subjectName, sendTime, senderName, category;
    private ScrollWebView contentInformation;
    private RelativeLayout contentWeb;
    private String msgId;
    private InformationPictureNewsModel informationPictureNewsModel = new InformationPictureNewsModel();
    private InformationDetailFragment.FragmentInteraction listterner;
    private LinearLayout addPictureView;
    private View addPictureContent;
    private ImageView imageListItem;


    /**
     * 接收或发送标记
     */
    private int recieveSendMark;
    private WebViewInit webViewInit;
    private InformationDetailModel showContentList = new InformationDetailModel();

    public InformationPictureDetailFragment() {

    }

    /**
     * 设置图片新闻内容
     *
     * @param informationPictureNewsModel 图片新闻内容
     */
    public void setInformationPictureNewsModel(InformationPictureNewsModel informationPictureNewsModel) {
        // Each call re-renders immediately; the default empty model is drawn only if it is passed
        // in here.
        this.informationPictureNewsModel = informationPictureNewsModel;
        initText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.information_picture_detail_fragment, container, false);
        initData(view);
        return view;
    }

    protected void initData(View view) {
        initPage(view);
    }


    /**
     * 初始化界面
     *
     * @param view view
     */
    private void initPage(View view) {
        contentWeb = (RelativeLayout) view.findViewById(R.id.contentWeb);
        sendTime = (TextView) view.findViewById(R.id.sendTime);
        subjectName = (TextView) view.findViewById(R.id.subjectName);
        senderName = (TextView) view.findViewById(R.id.senderName);
        contentInformation = (ScrollWebView) view.findViewById(R.id.contentInformation);
        contentInformation.setWebViewCanScrollInScrollViewFlg(true);
        addPictureView = (LinearLayout) view.findViewById(R.id.addPictureView);
    }

    /**
     * 初始化资料
     *
     */
    private void initText() {
        // Null or empty content hides the contentWeb container, though the WebView below is still
        // initialized with that content.
        if (null != informationPictureNewsModel.getMsgContent() && !"".equals(informationPictureNewsModel.getMsgContent())) {
            contentWeb.setVisibility(View.VISIBLE);
        } else {
            contentWeb.setVisibility(View.GONE);
        }
        webViewInit = new WebViewInit(activity, contentInformation, informationPictureNewsModel.getMsgContent());
        webViewInit.setInitialScale(70);
        // Unlike the message detail screen, the text zoom here is always 300, with no DOCTYPE
        // check.
        webViewInit.setTextZoom(300);
        webViewInit.initWebView();
        sendTime.setText(informationPictureNewsModel.getTime(activity));
        subjectName.setText(informationPictureNewsModel.getMsgTitle());
        senderName.setText(informationPictureNewsModel.getSenderName());

        addPictureContent = LayoutInflater.from(activity).inflate(R.layout.information_picture_detail_item, null);
        // Views are appended to addPictureView without removing earlier children. Each picture
        // adds exactly two views in list order: the image, then its caption.
        for (int i = 0; i < informationPictureNewsModel.getPictureModelList().size(); i++) {


            ImageView imageView = new ImageView(activity);
            TextView textView =new TextView(activity);
            // One LayoutParams object serves both views: full width and content height, with
            // margins of 30 px left and right and 10 px top and bottom. The values are raw pixels,
            // since setMargins takes pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(30,10,30,10);
            imageView.setLayoutParams(layoutParams);
            textView.setLayoutParams(layoutParams);

            // Glide.with(this) ties the load to this fragment's lifecycle and fills imageView from
            // the picture's full path once the load finishes.
            Glide.with(this).load(((InformationPictureModel) informationPictureNewsModel.getPictureModelList().get(i)).getFullPath()).into(imageView);
            textView.setText(((InformationPictureModel) informationPictureNewsModel.getPictureModelList().get(i)).getPictureContent());

            addPictureView.addView(imageView);
            addPictureView.addView(textView);
        }

    }


    @Override
    public void onClick(View view) {

    }
}
