/*
 * A custom LinearLayout that shows the approve-or-reject opinion panel for a task delay. Each
 * constructor inflates the panel, but no child view is looked up until setApproveContent runs
 * initView, so that call has to come before initListView and before any click. A click on the
 * approval or reject area hides the soft keyboard and passes "YES" or "NO", together with the
 * remark text, to the PopActionMarkCallback. The shared list field backs the common-opinion
 * ListView, and tapping an item copies its quick idea into the remark box.
 */
package com.oa8000.task.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.task.util.TaskDelayBottomMenu;
import com.oa8000.trace.adapter.TraceOpinionAdapter;
import com.oa8000.trace.model.TraceOpinionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务延期意见点击
 */
public class TaskOpinionFragment extends OaBaseLinearLayout implements View.OnClickListener
{
	/**
	 * Looked up in initView and always hidden there, so the title shows without an icon.
	 */
	private ImageView titleImageView;


	/**
	 * 父级context
	 */
	private Context mContext;

	/**
	 * 通过
	 */
	private LinearLayout approval;

	/**
	 * 签批意见部分
	 */
	private RelativeLayout opinion;



	private LinearLayout addMark;

	private LinearLayout reject;

	/**
	 * setMind calls this directly, so setPopActionMarkCallback must run before a click reaches
	 * approval or reject.
	 */
	private TaskDelayBottomMenu.PopActionMarkCallback popActionMarkCallback;

	/**
	 * 软键盘
	 */
	private InputMethodManager imm;



	/**
	 * view
	 */
	private View view;

	/**
	 * 签批意见
	 */
	private EditText editText;

	/**
	 * 常用意见开始line
	 */
	private RelativeLayout listViewPart;

	/**
	 * 常用意见lisiview开始line
	 */
	private ListView listView;


	/**
	 * 意见标题
	 */
	private TextView title;

	/**
	 * 常用意见类
	 */
	private List<TraceOpinionModel> list = new ArrayList<>();

	/**
	 * 回显意见
	 */
	private String approveContent;

	/**
	 * All three constructors go through init, so the layout is inflated no matter how the view is
	 * created, whether in code or from XML.
	 */
	public TaskOpinionFragment(Context mContext)
	{
		super(mContext);
		init(mContext);
	}

	public TaskOpinionFragment(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TaskOpinionFragment(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}


	/**
	 * The layout is inflated with a null root and then attached with addView, so its root
	 * attributes are resolved against this LinearLayout.
	 */
	private void init(Context mContext)
	{
		this.mContext = mContext;
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		view = LayoutInflater.from(mContext).inflate(R.layout.task_opinion_fragment, null);
		addView(view);
	}

	/**
	 * The prefill value has to be stored before initView runs, because initView reads
	 * approveContent to fill the EditText; calling this method is also what binds every view and
	 * listener.
	 */
	public void setApproveContent(String approveContent){
		this.approveContent = approveContent;
		initView();
	}

	public void setPopActionMarkCallback(TaskDelayBottomMenu.PopActionMarkCallback callback){
		this.popActionMarkCallback = callback;
	}

	/**
	 * 初始化
	 */
	public void initView(){
		addMark = (LinearLayout) view.findViewById(R.id.opinion_add_mark_part);
		// The add-mark section is hidden, so this panel offers only the agree and disagree
		// choices.
		addMark.setVisibility(View.GONE);
		reject = (LinearLayout) view.findViewById(R.id.opinion_reject_part);
		reject.setOnClickListener(this);
		approval = (LinearLayout) view.findViewById(R.id.opinion_approval_part);
		approval.setOnClickListener(this);
		// The approve and reject labels are replaced with the task-specific agree and disagree
		// strings.
		TextView approvalBt = (TextView) view.findViewById(R.id.opinion_approval_part_sure);
		approvalBt.setText(R.string.taskAgree);
		TextView rejectTxt = (TextView) view.findViewById(R.id.opinion_reject_part_refuse);
		rejectTxt.setText(R.string.taskDisagree);

		//常用意见
		opinion = (RelativeLayout) view.findViewById(R.id.common_opinion_part);
		// The common-opinion, list and edit views get this listener, but onClick only handles the
		// approval and reject ids, so clicks on them fall to the default branch and do nothing.
		opinion.setOnClickListener(this);

		//意见方框内容
		listViewPart = (RelativeLayout) view.findViewById(R.id.opinion_text_listview_part);
		listViewPart.setOnClickListener(this);
		title = (TextView) view.findViewById(R.id.opinion_text);
		titleImageView = (ImageView) view.findViewById(R.id.opinion_title_img);
		editText = (EditText) view.findViewById(R.id.opinion_editText);
		editText.setOnClickListener(this);
		// When approveContent is null, the EditText keeps the text the layout gives it.
		if(approveContent != null){
			editText.setText(approveContent);
		}
		listView = (ListView) view.findViewById(R.id.opinion_text_listview);

		// The title text is fixed here, whatever the layout defines.
		title.setText(R.string.taskDelayApproveIdea);
		titleImageView.setVisibility(View.GONE);


	}


	/**
	 * 初始化list
	 */
	public void initListView(){
		// The adapter and the click handler share the same list field, so a clicked position
		// indexes the entry that is shown.
		TraceOpinionAdapter adapter = new TraceOpinionAdapter(mContext, R.layout.trace_opinion_item, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Replaces the whole remark with the chosen quick idea rather than appending to
				// it, then hides the list part.
				editText.setText(list.get(position).getQuicklyIdea());

				listViewPart.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		// A fast second tap is dropped before dispatch, so one tap sends at most one decision.
		if(SingleClickSync.isFastDoubleClick()){
			return;
		}
		switch (view.getId()){
			case R.id.opinion_approval_part:
				// The keyboard is closed before the callback fires, so the next screen does not
				// open under an open keyboard.
				closeSoftInput(view);
				approval();
				break;
			case R.id.opinion_reject_part:
				closeSoftInput(view);
				reject();
				break;
			default:
				break;
		}
	}

	/**
	 * 关闭软键盘
	 * @param view
	 */
	private void closeSoftInput(View view) {
		// imm is null when the input-method service is unavailable, and in that case hiding is
		// skipped.
		if(imm != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 拒绝
	 */
	private void reject(){
		setMind("NO");
	}
	/**
	 * 通过
	 */
	public void approval(){
		LoggerUtil.e("approval==>");
		setMind("YES");
	}

	/**
	 * The callback receives the untrimmed text, and the trimmed copy is only logged. For example,
	 * "  ok " is passed on as "  ok " but logged as "ok".
	 */
	private void setMind(String key){
		String remark = editText.getText().toString().trim();
		popActionMarkCallback.popActionMarkCallback(key, editText.getText().toString());
		LoggerUtil.e("setMind:remark==>"+remark);
	}
}
