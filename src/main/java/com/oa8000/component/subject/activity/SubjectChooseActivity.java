/*
 * A screen where the user picks subjects from a list that SubjectChooseManager fetches, starting
 * from earlier picks passed in the "webviewDataModel" extra as JSON with semicolon-separated
 * "idList" and "nameList". onCreate parses those into accomplishList, then initTab wires the
 * buttons and initDatas builds the list. On its first run initDatas starts an asynchronous fetch
 * and builds an empty adapter; the fetch callback fills showList and runs initDatas again, which
 * marks the already chosen rows checked. accomplishList is handed to both the adapter and
 * SubjectClickListener. The done button writes accomplishList back as semicolon strings into the
 * model's select data and returns result code 0; the back button returns -1 with a "selectPerson"
 * flag instead.
 */
package com.oa8000.component.subject.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.subject.adapter.SubjectChooseAdapter;
import com.oa8000.component.subject.manager.SubjectChooseManager;
import com.oa8000.component.subject.model.SubjectChooseModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectChooseActivity extends OaBaseActivity {

    //完成按钮、标题
    private TextView accomplish, subject;
    private RelativeLayout backFinish;
    private ListView listView;
    //已选择个数
    private int numCount = 0;
    //直接传递过来的已选择内容和已选择的Id
    private String[] stringIdList;
    private String[] stringNameList;
    //已选择的主题列表
    private List<SubjectChooseModel> accomplishList = new ArrayList<SubjectChooseModel>();

    //显示主题列表的list
    private List<SubjectChooseModel> showList = new ArrayList<SubjectChooseModel>();
    //主题列表适配器
    private SubjectChooseAdapter subjectChooseAdapter;
    //显示
    private List<SubjectChooseModel> showSubjectList = new LinkedList<SubjectChooseModel>();

    private int subjectFlg = 2;

    private WebviewDataModel webviewDataModel = new WebviewDataModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_choose);
        Bundle bundle = getIntent().getExtras();
        // Read from the intent's extras, which must be present; a missing key gives 0. The value
        // is passed to the subject fetch.
        subjectFlg = bundle.getInt("subjectFlg");
        webviewDataModel = bundle.getParcelable("webviewDataModel");
        LoggerUtil.e("webviewDataModel" + webviewDataModel.getData());
        try {
            JSONObject jsonObject = new JSONObject(webviewDataModel.getData());
            String idList = OaBaseTools.getJasonValue(jsonObject, "idList", "");
            String nameList = OaBaseTools.getJasonValue(jsonObject, "nameList", "");
            if (idList != null && !idList.isEmpty()) {
                // Names are paired with ids by index, so nameList needs at least as many entries
                // as idList. Trailing empty pieces are dropped by split, so "a;b;" gives two ids,
                // matching what the done button writes.
                stringIdList = idList.split(";");
                stringNameList = nameList.split(";");
                for (int j = 0; j < stringIdList.length; j++) {
                    SubjectChooseModel subjectChooseModel = new SubjectChooseModel();
                    subjectChooseModel.setTraceKeyId(stringIdList[j]);
                    subjectChooseModel.setKeyName(stringNameList[j]);
                    accomplishList.add(subjectChooseModel);
                }
                numCount = accomplishList.size();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On API 21 and above the content is laid out behind a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
    }

    @Override
    protected void initView() {
        initTab();
        initDatas();
    }

    /**
     * 实现顶部tab效果
     */
    public void initTab() {
        backFinish = (RelativeLayout) findViewById(R.id.backFinish);
        backFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("selectPerson", 1);
                Intent intent = getIntent();
                intent.putExtras(bundle);
                // 设置返回类型
                setResult(-1, intent);
                finish();
            }
        });
        accomplish = (TextView) findViewById(R.id.accomplish);
        // The label is the message text followed by the count and ")"; two earlier picks make it
        // end in "2)".
        accomplish.setText(getMessage(R.string.accomplish) + numCount + ")");
        accomplish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two picks named A and B with ids 1 and 2 give nameList "A;B;" and idList "1;2;".
                String nameStr = "";
                String idStr = "";
                for (int i = 0; i < accomplishList.size(); i++) {
                    nameStr = nameStr + accomplishList.get(i).getKeyName() + ";";
                    idStr = idStr + accomplishList.get(i).getTraceKeyId() + ";";
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idList", idStr);
                    jsonObject.put("nameList", nameStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String resultStr = jsonObject.toString();
                webviewDataModel.setSelectData(resultStr);
                Bundle bundle = new Bundle();
                bundle.putParcelable("webviewDataModel", webviewDataModel);
                Intent intent = getIntent();
                intent.putExtras(bundle);
                //设置返回类型
                setResult(0, intent);
                finish();
            }
        });
        subject = (TextView) findViewById(R.id.subject);
        subject.setText(R.string.subjectTitle);
        listView = (ListView) findViewById(R.id.subjectList);
    }

    /**
     * 当选择后，就调用该方法，改变上面当前已选择个数的值
     *
     * @param num
     */
    public void setAccomplish(int num) {
        accomplish.setText(getMessage(R.string.accomplish) + num + ")");
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
        // A fresh list on each run, so the second run, after the fetch, does not keep rows from
        // the first.
        showSubjectList = new ArrayList<SubjectChooseModel>();
        // The fetch is asynchronous, so this run goes on with an empty list and the callback calls
        // this method again once rows arrive.
        if (showList.size() == 0) {
            fetchKeyWordCategoryTreeList();
        }
        showSubjectList.addAll(showList);
        //当没有已选择的主题时
        if (accomplishList == null || accomplishList.size() == 0 || showSubjectList.size() <= 1) {
            for (int i = 0; i < showSubjectList.size(); i++) {
                showSubjectList.get(i).setChecked(false);
            }
        } else {
            // Each earlier pick is checked against every row, so a pick whose id is not in the
            // fetched list marks nothing.
            for (int i = 0; i < accomplishList.size(); i++) {
                for (int j = 0; j < showSubjectList.size(); j++) {
                    // Rows are matched to selections on traceKeyId.
                    String namexx = accomplishList.get(i).getTraceKeyId();
                    //重新赋值，使已选择的主题在listView中显示被选择
                    if (namexx != null && namexx.equals(showSubjectList.get(j).getTraceKeyId())) {
                        showSubjectList.get(j).setChecked(true);
                    }
                }
            }
        }
        // The adapter gets the starting count shown in the done button label.
        subjectChooseAdapter = new SubjectChooseAdapter(showSubjectList, this, accomplishList, this, numCount);
        SubjectClickListener subjectClickListener = new SubjectClickListener(subjectChooseAdapter,
                this, accomplishList);
        listView.setOnItemClickListener(subjectClickListener);
        listView.setAdapter(subjectChooseAdapter);
    }


    /**
     * 获取主题树
     */
    public  void  fetchKeyWordCategoryTreeList(){
        // The subject flag from the intent selects which subjects are fetched; results arrive
        // through the callback.
        SubjectChooseManager subjectChooseManager = new SubjectChooseManager(this);
        subjectChooseManager.fetchKeyWordCategoryTreeList(subjectFlg,new ManagerCallback<List<SubjectChooseModel>>() {
            @Override
            public void setResult(List<SubjectChooseModel> result) {
                // The rows are kept in showList so the following initDatas call skips the fetch
                // and builds the adapter from them.
                showList.addAll(result);
                showSubjectList.addAll(showList);
                initDatas();
            }
        });
    }

}
