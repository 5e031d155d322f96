/*
 * Screen that loads one person's details by id, lets the user dial either number, and toggles the
 * frequent-contact flag on the server. It keeps its own reversed copy of the caller's frequent
 * list and edits it after each successful toggle. It hands the list back with result code 1 from
 * both the toolbar back and the system back. The frequent button stays hidden until the details
 * arrive, because the toggle needs the loaded model.
 */
package com.oa8000.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.contacts.manager.ContactManager;
import com.oa8000.contacts.model.ContactDetailModel;
import com.oa8000.contacts.model.ContactModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情：显示人员信息，拨打电话，设为/取消常用联系人。
 * 关闭时总是以结果码 1 返回 "topLists"（倒序存放，新加的在最前，调用方取前五个再倒回来）。
 */
public class ContactDetailActivity extends OaBaseActivity implements View.OnClickListener {

    /** 人员id */
    private String mId;
    /** 从列表带来的人员（可能为空） */
    private ContactModel contactModel;
    /** 返回给调用方的常用联系人（倒序） */
    private List<ContactModel> topLists = new ArrayList<ContactModel>();
    /**
     * Null until the detail request returns; changeFrequent does nothing while it is null.
     */
    private ContactDetailModel detailModel;

    private TextView nameText;
    private TextView departText;
    private TextView phoneText;
    private TextView wireText;
    private TextView companyText;
    private Button frequentButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_detail_info);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getString("mId");
            contactModel = (ContactModel) bundle.getSerializable("contactModel");
            // Unchecked cast of whatever list the caller put in.
            List<ContactModel> received = (List<ContactModel>) bundle.getSerializable("topLists");
            if (received != null) {
                // Copied back to front, so a received [A, B, C] becomes [C, B, A], newest first.
                for (int i = received.size() - 1; i >= 0; i--) {
                    topLists.add(received.get(i));
                }
            }
        }
        // Views must exist before initData, since its callback writes into them.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.contact_detail_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.contactDetailTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                doBack();
            }
        });
        nameText = (TextView) findViewById(R.id.contact_detail_name);
        departText = (TextView) findViewById(R.id.contact_detail_depart);
        phoneText = (TextView) findViewById(R.id.contact_detail_phone);
        wireText = (TextView) findViewById(R.id.contact_detail_wire);
        companyText = (TextView) findViewById(R.id.contact_detail_company);
        frequentButton = (Button) findViewById(R.id.contact_detail_frequent);
        frequentButton.setOnClickListener(this);
        // Shown by showFrequentButton once the details load.
        frequentButton.setVisibility(View.GONE);
        findViewById(R.id.contact_detail_phone_row).setOnClickListener(this);
        findViewById(R.id.contact_detail_wire_row).setOnClickListener(this);
    }

    /**
     * 取得人员详情
     */
    private void initData() {
        // Without an id no request is made, and the button stays hidden.
        if (OaBaseTools.isEmpty(mId)) {
            return;
        }
        new ContactManager(this).getDetailInfo(mId, new ManagerCallback<ContactDetailModel>() {
            @Override
            public void setResult(ContactDetailModel model) {
                detailModel = model;
                nameText.setText(model.getName());
                departText.setText(model.getDepart());
                phoneText.setText(model.getPhone());
                wireText.setText(model.getWire());
                companyText.setText(model.getCompany());
                showFrequentButton();
            }
        });
    }

    private void showFrequentButton() {
        frequentButton.setVisibility(View.VISIBLE);
        // The label follows the model's current flag.
        frequentButton.setText(detailModel.isFrequentContacts()
                ? getMessage(R.string.contactDetailCancelFrequent) : getMessage(R.string.contactDetailSetFrequent));
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too quickly, which also stops a duplicate toggle
        // request.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.contact_detail_frequent) {
            changeFrequent();
        } else if (id == R.id.contact_detail_phone_row) {
            // Uses the displayed text; dial skips it when it is empty.
            dial(phoneText.getText().toString());
        } else if (id == R.id.contact_detail_wire_row) {
            dial(wireText.getText().toString());
        }
    }

    /**
     * 打开拨号界面
     */
    private void dial(String number) {
        if (OaBaseTools.isEmpty(number)) {
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 设为或取消常用联系人，成功后改写返回的常用联系人列表
     */
    private void changeFrequent() {
        if (detailModel == null) {
            return;
        }
        // Captured before the request, so the callback applies the same direction the request
        // asked for.
        final boolean add = !detailModel.isFrequentContacts();
        new ContactManager(this).setTopContacts(mId, add ? 1 : 0, new ManagerCallback<Integer>() {
            @Override
            public void setResult(Integer flag) {
                // Any answer other than 1, including null, is a failure; the model and the list
                // stay as they were.
                if (flag == null || flag != 1) {
                    alert(getMessage(R.string.contactDetailFail));
                    return;
                }
                detailModel.setFrequentContacts(add);
                // Removed first in both cases, so adding never leaves a duplicate and cancelling
                // only removes.
                removeFromTop(mId);
                if (add) {
                    ContactModel top = new ContactModel();
                    top.setId(mId);
                    top.setName(detailModel.getName());
                    // Department and department id come from the list entry when there was one;
                    // otherwise the detail text and an empty id are used.
                    top.setDep(contactModel != null ? contactModel.getDep() : detailModel.getDepart());
                    top.setDeptId(contactModel != null ? contactModel.getDeptId() : "");
                    top.setFirstLetter(getMessage(R.string.contactDetailFrequentLetter));
                    top.setTopPerson(true);
                    // Inserted at the front to keep the list newest first.
                    topLists.add(0, top);
                }
                showFrequentButton();
            }
        });
    }

    private void removeFromTop(String userId) {
        // Loops backwards so a removal does not shift the next entry out of the check.
        for (int i = topLists.size() - 1; i >= 0; i--) {
            if (userId.equals(topLists.get(i).getId())) {
                topLists.remove(i);
            }
        }
    }

    private void doBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The field is an ArrayList, which is Serializable.
        bundle.putSerializable("topLists", (Serializable) topLists);
        intent.putExtras(bundle);
        // Result code 1 is sent even when nothing changed.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }
}
