/*
 * Builds the models that the workflow list screens show and relays their data requests to a
 * service layer, across three list families chosen by a mark of 0, 1 or 2. Navigation tabs and
 * bottom buttons are filtered by passing function ids to checkRank, and filter-bar fields are
 * written into a list the caller owns. Most other methods start an asynchronous service call with
 * a ServiceCallback that parses the JSON reply through OaBaseTools.jsonToArrayList and passes the
 * result, or only its first element, to the caller's ManagerCallback. The only shared state is the
 * service field and the static TraceGlobalInfo.traceMark that addBatchList reads, while several
 * methods build their own TraceService or TraceHandleService. getTemplateCategoryList chains two
 * requests and answers only after both replies arrive.
 */
package com.oa8000.trace.manager;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ActivityManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.trace.model.TraceListCountModel;
import com.oa8000.trace.model.TraceOpinionModel;
import com.oa8000.trace.model.TraceParentHandoutReadHistoryModel;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.model.TraceTemplateModel;
import com.oa8000.trace.service.TraceHandleService;
import com.oa8000.trace.service.TraceService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程管理
 *
 */
public class TraceManager extends OaBaseManager {

	/**
	 * 工作流服务类
	 */
	private TraceService service = new TraceService(mContext);

	/**
	 * 构造函数
	 *
	 * @param context context
	 */
	public TraceManager(Context context) {
		// Field initializers run after this super call returns, so the service field is built with
		// whatever mContext holds once OaBaseManager's constructor has finished.
		super(context);
	}

	/**
	 * 导航模块 标题处理
	 *
	 * @param typeMark     标识
	 * @param settingsMark 设置位置
	 * @return 标题集合
	 */
	public List<NavigationTitleModel> navigationTitleModel(int typeMark, int settingsMark) {
		// Collects every candidate tab for the chosen family before the permission filter below; a
		// typeMark outside 0 to 2 leaves it empty, so the method returns an empty list.
		List<NavigationTitleModel> resultList = new ArrayList<>();

		// Each tab gets a label, a numeric mark, a selected flag and a function id; the flag is
		// true only where the mark equals settingsMark, so settingsMark 3 in family 0 selects the
		// third tab and no other, and a settingsMark matching no mark selects none.
		switch (typeMark) {
			//流程
			case 0:
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMineApply)), 1, 1 == settingsMark, "FUNCTrace0103"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceWait)), 2, 2 == settingsMark, "FUNCTrace0104"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceFinish)), 3, 3 == settingsMark, "FUNCTrace0105"));
				// Tabs are listed in display order rather than by mark, which is why mark 6 comes
				// before mark 4 here.
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceRead)), 6, 6 == settingsMark, "FUNCTrace0106"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceHandle)), 4, 4 == settingsMark, "FUNCTrace0107"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceForword)), 8, 8 == settingsMark, "FUNCTrace0110"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMark)), 9, 9 == settingsMark, "FUNCTrace0111"));
				break;
			//发文
			case 1:
				// Family 1 has six tabs and no tab with mark 4, so callers cannot select mark 4 in
				// this family.
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMineApplySend)), 1, 1 == settingsMark, "FUNCTrace0402"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceWaitSend)), 2, 2 == settingsMark, "FUNCTrace0401"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceFinishSend)), 3, 3 == settingsMark, "FUNCTrace0406"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceReadSend)), 6, 6 == settingsMark, "FUNCTrace0404"));
				// The label resource is shared by all three families here; only the function id
				// differs.
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceForword)), 8, 8 == settingsMark, "FUNCTrace0407"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMarkSend)), 9, 9 == settingsMark, "FUNCTrace0405"));
				break;
			//收文
			case 2:
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMineApplyReceive)), 1, 1 == settingsMark, "FUNCTrace0301"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceWaitReceive)), 2, 2 == settingsMark, "FUNCTrace0302"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceFinishReceive)), 3, 3 == settingsMark, "FUNCTrace0304"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceReadReceive)), 6, 6 == settingsMark, "FUNCTrace0303"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceHandleReceive)), 4, 4 == settingsMark, "FUNCTrace0305"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceForword)), 8, 8 == settingsMark, "FUNCTrace0307"));
				resultList.add(new NavigationTitleModel(getMessage((R.string.traceMarkReceive)), 9, 9 == settingsMark, "FUNCTrace0306"));
				break;
			default:
				break;
		}

		// Holds the tabs that pass the permission check, in the same order as resultList.
		List<NavigationTitleModel> resultList1 = new ArrayList<NavigationTitleModel>();

		for (int i = 0; i < resultList.size(); i++) {
			String functionId = resultList.get(i).getFunctionId();

			// A tab with an empty function id skips checkRank and is always kept; every tab built
			// above has a non-empty id, so each one here depends on checkRank.
			if (OaBaseTools.isNotEmpty(functionId)) {
				if (checkRank(functionId)) {
					resultList1.add(resultList.get(i));
				}
			} else {
				resultList1.add(resultList.get(i));
			}
		}

		return resultList1;
	}

	/**
	 * 筛选条处理
	 *
	 * @param searchModelList      列表
	 * @param settingsMark         标识
	 * @param traceMark            列表标识
	 * @param templateModelAllList 收发文标题
	 */
	public void setSearchModel(List searchModelList, int settingsMark, int traceMark, List templateModelAllList) {
		// These four labels depend only on traceMark, while the field keys written below are the
		// same for every family.
		String applyName;
		String applyDate;
		String docNum;
		String templateMark;

		switch (traceMark) {
			case 0:
				applyName = getMessage((R.string.traceApplyName));
				applyDate = getMessage((R.string.traceApplyDate));
				docNum = getMessage((R.string.traceDocNum));
				templateMark = getMessage((R.string.traceTemplateCategory));
				break;
			case 1:
				applyName = getMessage((R.string.traceApplyNameSend));
				applyDate = getMessage((R.string.traceApplyDateSend));
				docNum = getMessage((R.string.traceDocNumSend));
				templateMark = getMessage((R.string.traceWritingCategory));
				break;
			case 2:
				applyName = getMessage((R.string.traceApplyNameReceive));
				applyDate = getMessage((R.string.traceApplyDateReceive));
				docNum = getMessage((R.string.traceDocNumReceive));
				templateMark = getMessage((R.string.traceReceiptCategory));
				break;
			// An unknown traceMark reuses the family-0 labels, except that the date label comes
			// from traceDate instead of traceApplyDate.
			default:
				applyName = getMessage((R.string.traceApplyName));
				applyDate = getMessage((R.string.traceDate));
				docNum = getMessage((R.string.traceDocNum));
				templateMark = getMessage((R.string.traceTemplateCategory));
				break;
		}

		// settingsMark selects which fields fill the list; each branch clears and refills the
		// caller's list in place so any holder of that reference sees the new fields, and a mark
		// with no branch (for example 0, 5 or 7) leaves the list unchanged.
		if (settingsMark == 2) {
			searchModelList.clear();
			// SearchModel takes a key, a label, a field kind ("text", "person", "date", "category"
			// or "choice") and an empty value list; only the category field also receives
			// templateModelAllList.
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("docNum", docNum, "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("createUserId", applyName, "person", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
			searchModelList.add(new SearchModel("focusFlg", getMessage((R.string.traceFollow)), "choice", new ArrayList<>()));
		} else if (settingsMark == 3) {
			searchModelList.clear();
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("docNum", docNum, "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("createUserId", applyName, "person", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
			searchModelList.add(new SearchModel("focusFlg", getMessage((R.string.traceFollow)), "choice", new ArrayList<>()));
		} else if (settingsMark == 6) {
			searchModelList.clear();
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("docNum", docNum, "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("createUserId", applyName, "person", new ArrayList<>()));
			// Mark 6 labels its date field with the handout-date text instead of applyDate and has
			// no template-category field.
			searchModelList.add(new SearchModel("date1", getMessage((R.string.traceHandoutDate)), "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("focusFlg", getMessage((R.string.traceFollow)), "choice", new ArrayList<>()));
		} else if (settingsMark == 1) {
			searchModelList.clear();
			// Mark 1 has no createUserId person field, so it has five fields where marks 2 and 3
			// have six.
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("docNum", docNum, "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
			searchModelList.add(new SearchModel("focusFlg", getMessage((R.string.traceFollow)), "choice", new ArrayList<>()));
		} else if (settingsMark == 4) {
			searchModelList.clear();
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("docNum", docNum, "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("createUserId", applyName, "person", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("focusFlg", getMessage((R.string.traceFollow)), "choice", new ArrayList<>()));
			// Mark 4 has the same six fields as mark 2 but puts the category field after the
			// follow choice, which changes its display position.
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
		} else if (settingsMark == 8) {
			searchModelList.clear();
			// Marks 8 and 9 build only three fields: title, date and template category.
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
		} else if (settingsMark == 9) {
			searchModelList.clear();
			searchModelList.add(new SearchModel("traceTitle", getMessage((R.string.traceTitle)), "text", new ArrayList<>()));
			searchModelList.add(new SearchModel("date1", applyDate, "date", new ArrayList<>()));
			searchModelList.add(new SearchModel("templateSearch", templateMark, "category", new ArrayList<>(), templateModelAllList));
		}
    }


	/**
	 * 条件筛选中获取收发文模板
	 * @param managerCallback 回调
	 * @param sortRequestUrl url
	 * @param traceMark 标识
	 */
	public void getTemplateCategoryList(final ManagerCallback managerCallback, final String sortRequestUrl, final int traceMark, String titleKey) {
		// First requests the template categories with traceMark and titleKey, and only from inside
		// that reply requests the templates, so the result depends on both calls succeeding in
		// that order.
		service.getTemplateCategoryList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				final List parsedList = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateCategoryModel.class);
				// A reply that fails to parse becomes an empty list, so the grouping loop runs
				// zero times and the caller receives an empty list once the second request
				// answers.
				final List listAll = parsedList != null ? parsedList : new ArrayList<>();
				// The second request sends an empty string in place of titleKey, so only the
				// category request is narrowed by it.
				service.getTemplateList(new ServiceCallback() {
					@Override
					public void setResult(Object response) {

						List<TraceTemplateModel> modelList = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateModel.class);
						List<TraceTemplateCategoryModel> listAll1 = new ArrayList<>();
						// Groups templates under their category by id; for categories A and B and
						// templates t1(A), t2(B), t3(A), A gets [t1, t3] and B gets [t2], and a
						// template whose id matches no category is dropped.
						for(int i = 0; i < listAll.size(); i++) {
							List<TraceTemplateModel> subModelList = new ArrayList<>();

							for (int j = 0; j < modelList.size(); j++) {
								TraceTemplateModel model = modelList.get(j);
								TraceTemplateCategoryModel categoryModel = (TraceTemplateCategoryModel) listAll.get(i);
								// A template with an empty category id is never attached to any
								// category, even if a category also has an empty id.
								if(!"".equals(model.getTraceCategoryId())&&model.getTraceCategoryId().equals(categoryModel.getTraceCategoryId())){
									subModelList.add(modelList.get(j));
								}
							}
							((TraceTemplateCategoryModel) listAll.get(i)).setTemplateModelList(subModelList);
							// The same category objects from listAll are changed and added, so the
							// returned list shares its elements with the parsed list.
							listAll1.add((TraceTemplateCategoryModel) listAll.get(i));
						}

						// Called once per pair of replies, with categories in the order the first
						// reply listed them.
						managerCallback.setResult(listAll1);

					}
				}, sortRequestUrl, "", traceMark, false, "");
			}
		}, traceMark, titleKey);

	}




	/**
	 * 筛选条中 获取收发文模板
	 * @param managerCallback 回调
	 * @param sortRequestUrl url
	 * @param traceMark 标识
	 */
	public void getTemplateList(final ManagerCallback managerCallback, String sortRequestUrl, int traceMark, String titleKey) {
		// Passes titleKey through as the last argument; the empty string and false are fixed
		// values for this call.
		service.getTemplateList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				final List<TraceTemplateModel> modelList = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateModel.class);
				// When the reply is null or empty, managerCallback is never called, so the caller
				// receives no signal at all for an empty template list.
				if(modelList != null && !modelList.isEmpty()) {
					managerCallback.setResult(modelList);
				}

			}
		}, sortRequestUrl, "", traceMark, false, titleKey);
	}

	/**
	 * 获取待办列表数据
	 *
	 * @param managerCallback 回调
	 * @param token           后台通讯校验用唯一码
	 * @param traceName       模板名称
	 * @param docNum          文号
	 * @param templateType    模版类型
	 * @param entranceType    进入方式
	 * @param focusFlg        关注
	 * @param order           排序
	 * @param date1           日期1
	 * @param date2           日期2
	 */
	public void getTraceInstanceIndexByWaitList(final ManagerCallback managerCallback, String token, String traceName, final String docNum, int templateType
			, final String entranceType, String focusFlg, final String createUserName, final String title, final String order, final String date1, final String date2
			, String page, String rows, String traceCategory, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByWaitList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				// Writes the raw reply to standard output before parsing it.
				System.out.println(response.toString());
				// The reply is parsed as a list of TraceListCountModel and only the first element
				// is forwarded; an empty or unparseable reply means no callback. The finish, read,
				// me, handle, view and mark list methods below follow the same pattern.
				final List waitCountList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (waitCountList != null && !waitCountList.isEmpty()) {
					managerCallback.setResult(waitCountList.get(0));
				}
			}
		}, token, traceName, docNum, templateType, entranceType, focusFlg, createUserName, title, order, date1, date2, page, rows, traceCategory, selectType);
	}

	/**
	 * 获取流程列表数据
	 * @param managerCallback 回调方法
	 * @param token token 字段
	 * @param traceName 模板名称
	 * @param docNum 文号
	 * @param templateType 模版类型
	 * @param entranceType 进入方式
	 * @param focusFlg 关注
	 * @param createUserName 申请人
	 * @param title 标题
	 * @param order 排序
	 * @param date1 日期1
	 * @param date2 日期2
	 * @param page 页码
	 * @param rows row
	 */
	public void getTraceInstanceIndexByFinishList(final ManagerCallback managerCallback, String token, String traceName, final String docNum, int templateType
			, int entranceType, final String entranceType1, String focusFlg, final String createUserName, final String title, final String order, final String date1, final String date2
			, String page, final String rows, String traceCategory, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByFinishList(new ServiceCallback() {
			// Forwards both the int entranceType and the String entranceType1 to the service
			// unchanged, next to each other.
			@Override
			public void setResult(Object response) {
				final List finishList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (finishList != null && !finishList.isEmpty()) {
					managerCallback.setResult(finishList.get(0));
				}
			}
		}, token, traceName, docNum, templateType, entranceType, entranceType1, focusFlg, createUserName, title, order, date1, date2, page, rows, traceCategory, selectType);
	}


	/**
	 * 获取已阅列表数据
	 * @param managerCallback 回调
	 * @param token token 字段
	 * @param traceName 模板名称
	 * @param templateType 模版类型
	 * @param entranceType 进入方式
	 * @param focusFlg 关注
	 * @param createUserName 申请人
	 * @param title 标题
	 * @param order 排序
	 * @param date1 日期1
	 * @param date2 日期2
	 * @param page 页码
	 * @param rows row
	 */
	public void getTraceInstanceIndexByReadList(final ManagerCallback managerCallback, String token, String traceName, final int templateType, final String entranceType, String focusFlg
			, final String createUserName, final String title, final int readType, final String order, final String date1, final String date2, String page, final String rows
			, String documentTraceCode, String traceCategory, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByReadList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				// Logs the raw reply through LoggerUtil before parsing.
				LoggerUtil.e("result:" + response);
				final List finishList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (finishList != null && !finishList.isEmpty()) {
					managerCallback.setResult(finishList.get(0));
				}
			}
		}, token, traceName, templateType, entranceType, focusFlg, createUserName, title, readType, order, date1, date2, page, rows, documentTraceCode, traceCategory, selectType);

	}


	/**
	 * 获取我的申请列表数据
	 * @param managerCallback 回调方法
	 * @param token token 字段
	 * @param traceName 模板名称
	 * @param docNum 文号
	 * @param templateType 模版类型
	 * @param entranceType 进入方式
	 * @param focusFlg 关注
	 * @param title 标题
	 * @param order 排序
	 * @param date1 日期1
	 * @param date2 日期2
	 * @param page 页码
	 * @param rows row
	 */
	public void getTraceInstanceIndexByMeList(final ManagerCallback managerCallback, String token, String traceName, final String docNum, int templateType
			, int entranceType, final String entranceType1, String focusFlg, final String title, final String order, final String date1, final String date2
			, String page, String rows, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByMeList(new ServiceCallback() {
			// Unlike the other list methods, this one sends no createUserName and no traceCategory
			// to the service.
			@Override
			public void setResult(Object response) {
				final List finishList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (finishList != null && !finishList.isEmpty()) {
					managerCallback.setResult(finishList.get(0));
				}
			}
		}, token, traceName, docNum, templateType, entranceType, entranceType1, focusFlg, title, order, date1, date2, page, rows, selectType);
	}


	/**
	 * 获取已处理列表数据
	 * @param managerCallback 回调
	 * @param token token 字段
	 * @param traceName 模板名称
	 * @param docNum 文号
	 * @param templateType 模版类型
	 * @param entranceType 进入方式
	 * @param focusFlg 关注
	 * @param createUserName 申请人
	 * @param title 标题
	 * @param order 排序
	 * @param date1 日期1
	 * @param date2 日期2
	 * @param page 页码
	 * @param rows row
	 */
	public void getTraceInstanceIndexByHandleList(final ManagerCallback managerCallback, String token, String traceName, final String docNum, int templateType
			, final String entranceType, String focusFlg, final String createUserName, final String title, final String order, final String date1, final String date2
			, String page, String rows, String traceCategory, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByHandleList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				final List finishList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (finishList != null && !finishList.isEmpty()) {
					managerCallback.setResult(finishList.get(0));
				}
			}
		}, token, traceName, docNum, templateType, entranceType, focusFlg, createUserName, title, order, date1, date2, page, rows, traceCategory, selectType);
	}


	/**
	 * 获取可查看列表数据
	 * @param managerCallback 回调
	 * @param token token 字段
	 * @param traceName 模板名称
	 * @param docNum 文号
	 * @param templateType 模版类型
	 * @param entranceType 进入方式
	 * @param focusFlg 关注
	 * @param userName 申请人
	 * @param title 标题
	 * @param order 排序
	 * @param date1 日期1
	 * @param date2 日期2
	 */
	public void getTraceInstanceIndexByViewList(final ManagerCallback managerCallback, String token, String traceName, final String docNum, int templateType
			, final int entranceType, String focusFlg, final String userName, final String title, final String order, final String date1, final String date2
			, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByViewList(new ServiceCallback() {
			// Unlike the other list methods, this call carries no page or rows values.
			@Override
			public void setResult(Object response) {
				final List viewList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (viewList != null && !viewList.isEmpty()) {
					managerCallback.setResult(viewList.get(0));
				}
			}
		}, token, traceName, docNum, templateType, entranceType, focusFlg, userName, title, order, date1, date2, selectType);
	}


	/**
	 * 获取关注的数据
	 *
	 * @param managerCallback 回调
	 * @param focusFlg        关注
	 * @param token           token 字段
	 * @param traceName       模板名称
	 * @param docNum          文号
	 * @param userName        申请人
	 * @param title           标题
	 * @param order           排序
	 * @param date1           日期1
	 * @param date2           日期2
	 * @param page            页数
	 */
	public void getTraceInstanceIndexByMarkList(final ManagerCallback managerCallback, String focusFlg, String token, String traceName, final String docNum, int templateType
			, final int entranceType, final String userName, final String title, final String order, final String date1, final String date2, String page, String rows
			, String traceCategory, int selectType) {
		//获取首页数据
		service.getTraceInstanceIndexByMarkList(new ServiceCallback() {
			// focusFlg comes first here, ahead of token, both in this method's parameters and in
			// the service call.
			@Override
			public void setResult(Object response) {
				final List markList = OaBaseTools.jsonToArrayList(response.toString(), TraceListCountModel.class);
				if (markList != null && !markList.isEmpty()) {
					managerCallback.setResult(markList.get(0));
				}
			}
		}, focusFlg, token, traceName, docNum, templateType, entranceType, userName, title, order, date1, date2, page, rows, traceCategory, selectType);
	}

	/**
	 * 流程模版
	 *  @param managerCallback  回调
	 *  @param entranceType 0 流程  1 发文 2 收文
	 *  @param traceCategoryId 标题
	 */
	public void getTemplateCategory( final ManagerCallback managerCallback, String orgId, final int entranceType, String traceCategoryId) {
		// Sends only entranceType and traceCategoryId to the service.
		service.getTemplateCategoryList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				// Unlike getTemplateCategoryList, the parsed list is forwarded as is, so the
				// callback receives null when parsing fails.
				final ArrayList<TraceTemplateCategoryModel> listAll = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateCategoryModel.class);
				LoggerUtil.e("listAll++" + listAll);
				managerCallback.setResult(listAll);

			}
		}, entranceType, traceCategoryId);
	}

	/**
	 * 获取询问和答复的列表
	 * @param managerCallback  回调
	 */
	public void getTraceAskAgentTemplateList(final ManagerCallback managerCallback) {

		// Requests with the fixed arguments "", 0 and ""; the parsed TraceTemplateModel list,
		// possibly null, goes straight to the callback.
		service.getTraceAskAgentTemplateList("", 0, "", new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				LoggerUtil.e("result+++--=++" + response);
				final List waitCountList = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateModel.class);
				LoggerUtil.e("waitCountList" + waitCountList);
				managerCallback.setResult(waitCountList);
			}
		});
	}

	/**
	 * 获取询问和答复新建筛选列表
	 * @param managerCallback  回调
	 */
	public void getTraceAskAgentList(final ManagerCallback managerCallback){
		// Sends the same request as getTraceAskAgentTemplateList but removes duplicate owners
		// before answering.
		service.getTraceAskAgentTemplateList("", 0, "", new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				LoggerUtil.e("result+++--=++" + response);
				final List waitCountList = OaBaseTools.jsonToArrayList(response.toString(), TraceTemplateModel.class);
				LoggerUtil.e("waitCountList" + waitCountList);
				// Keeps the first template met for each owner id, in reply order; a null reply
				// gives an empty list, not null.
				List checkedListList = new LinkedList();
				//按所有者去重，已添加的所有者id用";"分隔
				String hasAdded = ";";
				if (waitCountList != null) {
					for (int i = 0, isize = waitCountList.size(); i < isize; i++) {
						TraceTemplateModel userLabel = (TraceTemplateModel) waitCountList.get(i);
						// Wrapping the id in ';' on both sides prevents partial matches: with
						// hasAdded ";12;7;", id 1 searches for ";1;" and is not found, so it is
						// added; a null owner id is concatenated as "null", so all null-owner
						// templates count as one owner.
						if (!hasAdded.contains(";" + userLabel.getOwnerId() + ";")) {
							checkedListList.add(userLabel);
							hasAdded += userLabel.getOwnerId() + ";";
						}
					}
				}
				managerCallback.setResult(checkedListList);


			}
		});
	}

	/**
	 * 请求传阅的已阅历史数据
	 *
	 * @param historyId 主键id
	 */
	public void getTraceHandoutReadViewHistoryList( String historyId,final ManagerCallback managerCallback) {
		//获取首页数据
		service.getTraceHandoutReadViewHistoryList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				// Prints the raw reply to standard output before parsing.
				System.out.println("====>" + response.toString());
				// The service gets historyId followed by nine empty strings.
				final List<TraceParentHandoutReadHistoryModel> historyList = OaBaseTools.jsonToArrayList(response.toString(),
						TraceParentHandoutReadHistoryModel.class);
				// Empty fallback so the callback fires even when the reply has no history entries.
				final List list = new ArrayList<>();
				if (historyList != null && !historyList.isEmpty()) {
					// Only the page list of the first parsed history model is forwarded; any
					// further models are ignored.
					List pageList = historyList.get(0).getPageList();
					managerCallback.setResult(pageList);
				}else{
					managerCallback.setResult(list);
				}
			}
		}, historyId,"","","","","","","","","");
	}



	/**
	 * 批量处理数据请求
	 *
	 * @param managerCallback 请求接口回调
	 * @param idList          模板id和模板名称
	 * @param ideaList        批示语
	 */
	public void doBatchTrace(final ManagerCallback managerCallback, final String idList, final String ideaList) {
		//开始处理数据
		service.doWork(new ServiceCallback<String>() {
			// Typed as ServiceCallback<String>, so the reply arrives as a string and is parsed
			// here as a JSON object.
			@Override
			public void setResult(String s) {
				try {
					// If the reply is not valid JSON, the stack trace is printed and
					// managerCallback is never called.
					JSONObject result = new JSONObject(s);
					//有处理通过的流程
					if (OaBaseTools.isNotEmpty(OaBaseTools.getJasonValue(result, "passIdList"))) {
						// alertMsg goes to the caller in both branches; only when passIdList is
						// non-empty is the current activity reloaded afterwards, and that reload
						// runs after the callback returns.
						managerCallback.setResult(OaBaseTools.getJasonValue(result, "alertMsg"));
						//成功之后刷新列表
						ActivityManager.getInstance().getCurrentActivity().reloadData();
					} else {
						//没有处理通过的流程，只给出提示
						managerCallback.setResult(OaBaseTools.getJasonValue(result, "alertMsg"));
					}
				} catch (JSONException e) {
					// Swallows the parse failure, leaving the caller without any result.
					e.printStackTrace();
				}
			}
		}, idList, ideaList);
	}




	/**
	 * 获取批处理的列表数据
	 *
	 * @param buttonMark 列表类型
	 * @return 导航下面的按钮集合
	 */
	public List<NavigationBottomButtonModel> addBatchList(int buttonMark) {

		// Returns the bottom-bar buttons for a list tab; the ids start empty and stay empty for
		// any combination the first switch does not cover.
		List<NavigationBottomButtonModel> resultList = new ArrayList<>();
		String forwardForm = "";
		String batchFunctionId = "";
		// attentionFunctionId is never assigned below, so the mass-attention button is always
		// built with an empty function id.
		String attentionFunctionId = "";
		// Ids come from both buttonMark and TraceGlobalInfo.traceMark; for example buttonMark 2
		// with traceMark 1 gives forward id "FUNCTrace040302" and batch id "FUNCTrace040303".
		switch (buttonMark) {
			//我的申请
			case 1:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						forwardForm = "FUNC200010300201";
						break;
					//发文
					case 1:
						forwardForm = "FUNCTrace040202";
						break;
					//收文
					case 2:
						// buttonMark 1 with traceMark 2 leaves forwardForm empty.
						break;
					//默认
					default:
						break;
				}
				break;
			//待办
			case 2:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						forwardForm = "FUNC200010300301";
						batchFunctionId = "FUNC200010300302";
						break;
					//发文
					case 1:
						forwardForm = "FUNCTrace040302";
						batchFunctionId = "FUNCTrace040303";
						break;
					//收文
					case 2:
						forwardForm = "FUNCTrace030202";
						batchFunctionId = "FUNCTrace030203";
						break;
					//默认
					default:
						break;
				}
				break;
			//已办
			case 3:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						forwardForm = "FUNC200010300401";
						break;
					//发文
					case 1:
						forwardForm = "FUNCTrace040602";
						break;
					//收文
					case 2:
						forwardForm = "FUNCTrace030402";
						break;
					//默认
					default:
						break;
				}
				break;
			default:
				break;
		}
		// All three buttons are built every time; the second switch decides which of them enter
		// the list.
		NavigationBottomButtonModel forward = new NavigationBottomButtonModel(getMessage((R.string.traceTranspond)), "FORWARD", R.drawable.trace_forward, forwardForm);
		NavigationBottomButtonModel batchTraceModel = new NavigationBottomButtonModel(getMessage((R.string.traceBatchTrace)), "BATCHTRACE", R.drawable.trace_batch_approve, batchFunctionId);
		NavigationBottomButtonModel massAttentionModel = new NavigationBottomButtonModel(getMessage((R.string.traceMissAttention)), "MASSATTENTION", R.drawable.trace_collect, attentionFunctionId);
		// Buttons are added in the order forward, batch, mass attention, each only if its check
		// passes.
		switch (buttonMark) {
			case 1:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						// In family 0 the forward button is shown if checkRank accepts either its
						// own id or a second, fixed id.
						if (checkRank(forward.getFunctionId()) || checkRank("FUNCTrace010402")) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId()) || checkRank("")) {
							resultList.add(massAttentionModel);
						}
						break;
					//发文
					case 1:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//收文
					case 2:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//默认
					default:
						break;
				}
				break;
			case 2:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						if (checkRank(forward.getFunctionId()) || checkRank("FUNCTrace010402")) {
							resultList.add(forward);
						}
						// Only buttonMark 2 can produce the batch button, and in family 0 a second
						// fixed id can also enable it.
						if (checkRank(batchTraceModel.getFunctionId()) || checkRank("FUNCTrace010403")) {
							resultList.add(batchTraceModel);
						}
						// Because attentionFunctionId is empty, this check and the other
						// mass-attention checks all depend on what checkRank returns for an empty
						// id.
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//发文
					case 1:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(batchTraceModel.getFunctionId())) {
							resultList.add(batchTraceModel);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//收文
					case 2:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(batchTraceModel.getFunctionId())) {
							resultList.add(batchTraceModel);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//默认
					default:
						break;
				}
				break;
			case 3:
				switch (TraceGlobalInfo.traceMark) {
					//流程
					case 0:
						if (checkRank(forward.getFunctionId()) || checkRank("FUNCTrace010502")) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId()) || checkRank("")) {
							resultList.add(massAttentionModel);
						}
						break;
					//发文
					case 1:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//收文
					case 2:
						if (checkRank(forward.getFunctionId())) {
							resultList.add(forward);
						}
						if (checkRank(massAttentionModel.getFunctionId())) {
							resultList.add(massAttentionModel);
						}
						break;
					//默认
					default:
						break;
				}
				break;
			case 6:
				// buttonMark 6 adds the mass-attention button with no permission check and ignores
				// traceMark.
				resultList.add(massAttentionModel);
				break;
			// Any other buttonMark returns an empty list.
			default:
				break;
		}


		return resultList;
	}


	/**
	 * 批量关注
	 *
	 * @param managerCallback 回调
	 * @param idList          批量关注id
	 */
	public void doMassAttention(String idList, String type, final ManagerCallback managerCallback) {
		// Uses a new TraceService instead of the field, sends an empty string as the third
		// argument, and forwards the raw reply unparsed.
		new TraceService(mContext).doMassAttention(idList, type, "", new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				managerCallback.setResult(response);
			}
		});
	}

	/**
	 * 转发
	 *
	 * @param managerCallback 回调
	 * @param idList          转发id
	 * @param ideaList        批示语
	 */
	public void doTranspond(ManagerCallback managerCallback, String idList, String ideaList, String label) {
		// Goes through TraceHandleService.doWork, not the TraceService.doWork that doBatchTrace
		// uses; an empty string is sent between ideaList and label, and the raw reply is
		// forwarded.
		new TraceHandleService(mContext).doWork(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				managerCallback.setResult(response);
			}
		}, idList, ideaList, "", label);
	}


	/**
	 * 取消标示
	 *
	 * @param managerCallback 回调
	 * @param focusId         取消id
	 * @param type            批量取消的时候有意义
	 */
	public void doCancelMark(final ManagerCallback managerCallback, String focusId, String type) {
		// Forwards the raw reply from a new TraceService; type is passed through unchanged.
		new TraceService(mContext).doCancelMark(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				managerCallback.setResult(response);
			}
		}, focusId, type);
	}

	/**
	 * 获取审批批示语
	 *
	 * @param managerCallback 回调
	 */
	public void fetchInitDataForQuicklyIdeaList(final ManagerCallback managerCallback, String deault) {
		new TraceService(mContext).fetchInitDataForQuicklyIdeaList(new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				System.out.println("获取审批批示语" + response.toString());
				// Each JSON array element becomes a TraceOpinionModel made of its quicklyIdea text
				// and its default flag.
				List<TraceOpinionModel> resultList = new ArrayList<>();
				// If parsing stops part way, the elements converted before the failure stay in
				// resultList.
				try {
					JSONArray resultArrayList = new JSONArray(response.toString());
					for (int i = 0; i < resultArrayList.length(); i++) {
						JSONObject resultArrayListJasonObject = (JSONObject) resultArrayList.get(i);

						resultList.add(new TraceOpinionModel(OaBaseTools.getJasonValue(resultArrayListJasonObject, "quicklyIdea"), OaBaseTools.getJasonBooleanValue(resultArrayListJasonObject, "default")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Always called after the try block, so the caller gets a list even after a JSON
				// error, possibly empty or partial.
				managerCallback.setResult(resultList);
			}
		}, deault);
	}

	/**
	 * 重新添加模板
	 * @param managerCallback 回调
	 * @param activeType 形象类型
	 * @param traceCategoryId 模板ID
	 */
	public void getTraceIndexForFormBtn(String activeType, String traceCategoryId, final ManagerCallback managerCallback) {
		/**
		 *获取模板id
		 */
		TraceService service = new TraceService(mContext);
		// The local service variable hides the field of the same name, so this call uses a new
		// TraceService; the raw reply is logged and forwarded unparsed.
		service.getTraceIndexForFormBtn(activeType, traceCategoryId, new ServiceCallback() {
			@Override
			public void setResult(Object response) {
				LoggerUtil.e("templateId===" + response);
				managerCallback.setResult(response);
			}
		});
	}
}
