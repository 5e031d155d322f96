/*
 * Turns the outcome of a trace operation into actions on the activity. A finished flow alerts and
 * closes the screen. Errors alert and, when data is given, pop back with it. Replies that need
 * more input open a popup. other() first checks the data's link type (SAVEPROCESS, BACKBEFORE),
 * then checks whether the reply is a JSON object with a KEY of STEP, CON, FREE or USER. It wraps
 * the data in a more specific TraceData subtype before calling gotoPop.
 * TraceHandleServiceCallbackImp decides which of these methods runs.
 */
package com.oa8000.trace.manager;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.trace.constant.TraceLinkType;
import com.oa8000.trace.model.ConcurrentTracePathModel;
import com.oa8000.trace.model.TraceRetreatModel;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceBackData;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFreeData;
import com.oa8000.trace.proxy.TraceStepSelectedData;
import com.oa8000.trace.proxy.TraceUserSelectData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程操作 manager 回调
 * 
 */
public class TraceHandleManagerCallbackImp extends ManagerCallbackError<String, String, String, TraceData> {
	/** 流程处理activity */
	private TraceActivityInterface activity;

	/**
	 * @param activity 流程处理 activity
	 */
	public TraceHandleManagerCallbackImp(TraceActivityInterface activity) {
		this.activity = activity;
	}

	@Override
	public void setResult(String result) {
		LoggerUtil.e("setResult result:" + result);
		activity.alert(result);
		activity.backForFinish();
	}

	/**
	 * Used when the reply carries an alert message: after alerting, it pops back with the same
	 * data so the user returns to that operation.
	 */
	public void errorCallBack(String errorInfo, TraceData data) {
		LoggerUtil.e("errorInfo:" + errorInfo);

		activity.alert(errorInfo);

		activity.popBackAction(data);
	}

	@Override
	public void errorCallBack(String errorInfo) {
		LoggerUtil.e("errorInfo:" + errorInfo);

		activity.alert(errorInfo);
	}

	@Override
	public void other(String info, TraceData data) {
		LoggerUtil.e("info:" + info);
		if (TraceLinkType.SAVEPROCESS.equals(data.getLinkType())) {
			// Marks the path as saved before popping back.
			data.setSetPathFlag(true);
			// 提示保存成功
			activity.alert(R.string.commonSaveSuccess);
			// 保存节点 返回非流程界面 发文用到
			activity.popBackAction(data);
		} else if (TraceLinkType.BACKBEFORE.equals(data.getLinkType())) {

			try {
				// info is parsed as a JSON array of retreat nodes; any exception, parse failures
				// included, only shows its message and opens no popup.
				ArrayList<TraceRetreatModel> retreatList = OaBaseTools.jsonToArrayList(info, TraceRetreatModel.class);
				TraceBackData traceBackData;
				// An existing TraceBackData is reused so its other fields survive; otherwise a new
				// one wraps data.
				if (data instanceof TraceBackData) {
					traceBackData = (TraceBackData) data;
				} else {
					traceBackData = new TraceBackData(data);
				}
				traceBackData.setRetreatList(retreatList);
				// The link type changes from BACKBEFORE to BACK so the popup shows the retreat
				// choices.
				traceBackData.setLinkType(TraceLinkType.BACK);
				activity.gotoPop(traceBackData);

			} catch (Exception e) {
				e.printStackTrace();
				activity.alert(e.getMessage());
			}

		} else if (info.startsWith("{")) {
			String key;
			try {
				// 生成JSON对象
				JSONObject json = new JSONObject(info);

				// 获取key，判断是添办还是会签
				key = OaBaseTools.getJasonValue(json, "KEY");

				TraceData toData;

				switch (key) {
				case "STEP":
				// STEP and CON share the same parsing and the CONCURRENT link type; only conFlag
				// differs, e.g. KEY "CON" gives conFlag true and "STEP" gives false.
				case "CON":

					// json.get throws JSONException when pathDetailAry is absent; the catch below
					// shows it as an alert.
					String tracePathAry = json.get("pathDetailAry").toString();

					LoggerUtil.e("tracePathAry===>" + tracePathAry);
					ArrayList<ConcurrentTracePathModel> conPathList = OaBaseTools.jsonToArrayList(tracePathAry,
							ConcurrentTracePathModel.class);

					toData = new TraceStepSelectedData(data);
					// 设置会签路径信息
					toData.setLinkType(TraceLinkType.CONCURRENT);
					((TraceStepSelectedData) toData).setConPathList(conPathList);
					if ("CON".equals(key)) {
						((TraceStepSelectedData) toData).setConFlag(true);
					} else {
						((TraceStepSelectedData) toData).setConFlag(false);
					}

					activity.gotoPop(toData);

					break;
				case "FREE":

					toData = new TraceFreeData(data);
					// 选人结束
					toData.setLinkType(TraceLinkType.YESFORFREEFLG);
					activity.gotoPop(toData);
					break;
				case "USER":

					toData = new TraceUserSelectData(data);

					// 下个流程处理者选人
					toData.setLinkType(TraceLinkType.NEXTTRACEMAN);

					((TraceUserSelectData) toData).setFreePathOrder(OaBaseTools.getJasonBooleanValue(json, "isFreePathOrder"));
					((TraceUserSelectData) toData).setSelectUserFlg(OaBaseTools.getJasonBooleanValue(json, "selectUserFlg"));
					((TraceUserSelectData) toData).setSelectUserIdList(OaBaseTools.getJasonValue(json, "selectUserIdList"));

					activity.gotoPop(toData);
					break;
				default:
					// An unrecognised KEY opens the popup with the original data and link type.
					activity.gotoPop(data);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.alert(e.getMessage());
			}
		} else {
			activity.gotoPop(data);
		}
	}
}
