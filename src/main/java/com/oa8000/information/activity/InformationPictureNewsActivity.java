/*
 * Screen listing picture news. initView wires the title bar, the refreshable list and an adapter
 * over the inherited pageList. initData then asks InformationManager for page pageNum with no read
 * filter and feeds the result to reloadData. Tapping a row marks that item read locally and opens
 * the detail screen with its msgPictureId. onCreate must run initView before initData so the list
 * and adapter exist when data arrives.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.information.adapter.InformationPictureAdapter;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationPictureListCountModel;
import com.oa8000.information.model.InformationPictureNewsModel;

/**
 * 图片新闻列表（门户 pictureNews 进入）
 */
public class InformationPictureNewsActivity extends OaBaseSimpleListActivity<InformationPictureNewsModel> implements AdapterView.OnItemClickListener {

    private NavigationDetail navigationDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_picture_news);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navigationDetail = (NavigationDetail) findViewById(R.id.information_picture_news_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.informationoPrint));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setBackFinish(this);
        // listView and adapter are inherited fields; initListView(adapter) is called only after
        // both are set.
        listView = (RefreshListView) findViewById(R.id.information_picture_news_list);
        listView.setOnItemClickListener(this);
        adapter = new InformationPictureAdapter(this, R.layout.information_picture_few_item, pageList);
        initListView(adapter);
    }

    @Override
    protected void initData() {
        // The empty string asks for all items rather than only unread ones. The manager never
        // hands back a null model or null page list, so reloadData always receives something it
        // can read.
        new InformationManager(this).fetchMsgPictureList(pageNum, "", new ManagerCallback<InformationPictureListCountModel>() {
            @Override
            public void setResult(InformationPictureListCountModel result) {
                reloadData(result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops taps that come too soon after the previous one, so the detail screen is not opened
        // twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // 第0项为列表头部
        if (position != 0) {
            // The list shows a header at position 0, so subtracting one maps onto pageList;
            // tapping position 3 reads pageList index 2.
            InformationPictureNewsModel model = pageList.get(position - 1);
            // The read flag is set only on the local model so the row can show as read; nothing
            // here sends it to the server.
            model.setReadFlg(1);
            Intent intent = new Intent(this, InformationPictureDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("msgPictureId", model.getMsgPictureId());
            intent.putExtras(bundle);
            startActivityRightToLeftAnim(intent);
        }
    }
}
