/*
 * Panel for writing a handling opinion. It has a text box, a foldable list of common opinions
 * loaded from the server, and approve, reject and add-sign buttons. setTraceData chooses which
 * buttons show and fills in any saved opinion. A button press writes the trimmed text back into
 * the TraceData, slides the panel away and passes the data to the PopDataCallback with the chosen
 * link type.
 */
package com.oa8000.trace.pop;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.trace.adapter.TraceOpinionAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceOpinionModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.tracedetail.PopDataCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写办理意见：输入框加常用意见（批示语）。按“同意”以页面的确定动作(yesBtnLinkType)提交，
 * 可不同意时按“不同意”提交 NO，可加签/闭签时按“加签”提交 ADD
 */
public class TraceOpinionFragment extends OaBaseLinearLayout implements View.OnClickListener {

    private Context mContext;
    private View view;
    private EditText editText;
    private View listViewPart;
    private ListView listView;
    private View rejectPart;
    private View addMarkPart;
    private TextView approvalText;

    /**
     * The adapter is built on this same list instance, so updates must change it in place rather
     * than replace it. Otherwise the list view would not see the new items.
     */
    private List<TraceOpinionModel> opinionList = new ArrayList<TraceOpinionModel>();
    private TraceData traceData;
    private PopDataCallback popDataCallback;

    public TraceOpinionFragment(Context context) {
        super(context);
        init(context);
    }

    public TraceOpinionFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        view = LayoutInflater.from(mContext).inflate(R.layout.task_opinion_fragment, null);
        addView(view);

        addMarkPart = view.findViewById(R.id.opinion_add_mark_part);
        addMarkPart.setOnClickListener(this);
        rejectPart = view.findViewById(R.id.opinion_reject_part);
        rejectPart.setOnClickListener(this);
        view.findViewById(R.id.opinion_approval_part).setOnClickListener(this);
        approvalText = (TextView) view.findViewById(R.id.opinion_approval_part_sure);
        ((TextView) view.findViewById(R.id.opinion_reject_part_refuse)).setText(R.string.traceNoAgree);
        ((TextView) view.findViewById(R.id.opinion_text)).setText(R.string.traceOpinionTitle);
        view.findViewById(R.id.common_opinion_part).setOnClickListener(this);
        listViewPart = view.findViewById(R.id.opinion_text_listview_part);
        // Starts folded. The common-opinion row toggles it, and picking an item folds it again.
        listViewPart.setVisibility(View.GONE);
        editText = (EditText) view.findViewById(R.id.opinion_editText);
        listView = (ListView) view.findViewById(R.id.opinion_text_listview);
        listView.setAdapter(new TraceOpinionAdapter(mContext, R.layout.trace_opinion_item, opinionList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Picking a common opinion replaces whatever was typed. It does not append to it.
                editText.setText(opinionList.get(position).getQuicklyIdea());
                listViewPart.setVisibility(View.GONE);
            }
        });
        // Loading starts during construction and its result arrives later. If setTraceData has
        // already put a non-empty opinion in the box, the default common opinion is not applied.
        // If the result comes first, setTraceData still overwrites the box with any non-empty
        // saved opinion, so a saved opinion wins in either order.
        loadOpinionList();
    }

    /**
     * 取得常用意见
     */
    private void loadOpinionList() {
        new TraceManager(mContext).fetchInitDataForQuicklyIdeaList(new ManagerCallback<List<TraceOpinionModel>>() {
            @Override
            public void setResult(List<TraceOpinionModel> result) {
                // Cleared before adding so that a repeated load does not duplicate entries.
                opinionList.clear();
                opinionList.addAll(result);
                ((TraceOpinionAdapter) listView.getAdapter()).notifyDataSetChanged();
                // 没有填写意见时使用默认常用意见
                if (OaBaseTools.isEmpty(editText.getText().toString())) {
                    // Only the first item flagged as default is used, and only when the box is
                    // still empty.
                    for (TraceOpinionModel model : result) {
                        if (model.isDefaultFlag()) {
                            editText.setText(model.getQuicklyIdea());
                            break;
                        }
                    }
                }
            }
        }, "");
    }

    /**
     * 依据流程数据显示按钮并回显已填写的意见
     */
    public void setTraceData(TraceData traceData) {
        this.traceData = traceData;
        // Falls back to the built-in "agree" text when the page gives no name for its confirm
        // button.
        approvalText.setText(OaBaseTools.isEmpty(traceData.getYesBtnName()) ? getMessage(R.string.traceAgree) : traceData.getYesBtnName());
        rejectPart.setVisibility(traceData.isNoFlag() ? View.VISIBLE : View.GONE);
        // Add-sign shows when either adding a path or adding a trace is allowed.
        // TraceSelectFunctionFragment later chooses between the two.
        addMarkPart.setVisibility(traceData.isAddPathFlag() || traceData.isAddTraceShowFlag() ? View.VISIBLE : View.GONE);
        // The saved remark is preferred. For example, an empty remark with a default opinion of
        // "Agreed" shows "Agreed", and if both are empty the box is left as it is.
        String mind = OaBaseTools.isEmpty(traceData.getRemark()) ? traceData.getDefaultMind() : traceData.getRemark();
        if (OaBaseTools.isNotEmpty(mind)) {
            editText.setText(mind);
        }
    }

    public void setPopDataCallback(PopDataCallback popDataCallback) {
        this.popDataCallback = popDataCallback;
    }

    /**
     * 输入框取得焦点
     */
    public void setRequestFocus() {
        editText.requestFocus();
        // Puts the cursor after the last character so typing continues the existing text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View v) {
        // A second tap in quick succession is ignored, which keeps a button from submitting twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_opinion_part:
                listViewPart.setVisibility(listViewPart.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.opinion_approval_part:
                // getYesBtnLinkType may be null. In that case setMind only saves the text and
                // closes the panel.
                setMind(traceData.getYesBtnLinkType());
                break;
            case R.id.opinion_reject_part:
                setMind("NO");
                break;
            case R.id.opinion_add_mark_part:
                setMind("ADD");
                break;
            default:
                break;
        }
    }

    /**
     * 保存意见并以 linkType 继续处理；页面没有确定动作时只保存意见
     */
    private void setMind(String linkType) {
        // Leading and trailing spaces are dropped, so text made only of spaces is saved as an
        // empty string.
        traceData.setRemark(editText.getText().toString().trim());
        traceData.setWritedMindFlag(false);
        // The panel closes before the callback runs, so it hides even if the callback opens
        // another popup.
        closeOpinion();
        // Without a callback the opinion is still stored on traceData, but no link type is set and
        // nothing further happens.
        if (linkType != null && popDataCallback != null) {
            traceData.setLinkType(linkType);
            popDataCallback.popDataCallback(traceData);
        }
    }

    /**
     * 收起键盘并把意见框滑出
     */
    private void closeOpinion() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        View parent = (View) getParent();
        if (parent != null) {
            // Animates the parent down from its current place by its own height over 300 ms. This
            // moves the parent off screen by translation only, and the parent stays in the layout.
            ObjectAnimator animator = ObjectAnimator.ofFloat(parent, "translationY", 0, parent.getHeight());
            animator.setDuration(300);
            animator.start();
        }
    }
}
