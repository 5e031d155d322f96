/*
 * Loads process posts (roles) for a selection tree from ProcessJobsService and turns them into
 * ProcessJobsSelectModel rows handed to a ManagerCallback. getPostList reads the "roleArray" of a
 * JSON reply and sets the open flag and tree level by whether the root or a child node was asked
 * for. getPostListByName parses its reply as a plain array for a name search. Both clear the
 * checked flag and copy roleName into name, so each row starts unselected and has a display label.
 */
package com.oa8000.component.processjob.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;
import com.oa8000.component.processjob.service.ProcessJobsService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @classDescrible 流程岗位选择Manager
 * 
 * @package com.oa8000.component.processjob.manager
 * @className ProcessJobsManager.java
 */
public class ProcessJobsManager extends OaBaseManager{
	public ProcessJobsManager(Context context) {
		super(context);
	}
	/**
	 * Children of a non-root node get level + 1, so a caller passing the parent's level gets rows
	 * nested one step deeper; root entries are fixed at level 0 and marked open.
	 */
	public void getPostList(final String parentId, final int level, Boolean isDeptOpen, String searchKey, int currentPageNo,final ManagerCallback callback){
		new ProcessJobsService(mContext).getTracePostList(parentId, isDeptOpen, searchKey, new ServiceCallback<String>() {
			// Created together with each callback, so every request starts from an empty list; on
			// a JSONException the callback still fires, with this list empty.
			List<ProcessJobsSelectModel> selectList = new ArrayList<ProcessJobsSelectModel>();
			@Override
			public void setResult(String result) {
				LoggerUtil.e("getTracePostList==>" + result);
				try {
					JSONObject object = new JSONObject(result);
					if(object!=null){
						// "ROOT" is the receiver of equals, so a null parentId takes the child
						// branch instead of failing.
						if ("ROOT".equals(parentId)) {
							List<ProcessJobsSelectModel> list = OaBaseTools.jsonToArrayList(object.getJSONArray("roleArray").toString(),ProcessJobsSelectModel.class);
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setDeptOpen(true);
								list.get(i).setPerson(false);
								list.get(i).setLevel(0);
								list.get(i).setChecked(false);
								list.get(i).setName(list.get(i).getRoleName());
							}
							selectList.addAll(list);
						} else {
							List<ProcessJobsSelectModel> list = OaBaseTools.jsonToArrayList(object.getJSONArray("roleArray").toString(),ProcessJobsSelectModel.class);
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setDeptOpen(false);
								list.get(i).setPerson(false);
								list.get(i).setLevel(level + 1);
								list.get(i).setChecked(false);
								list.get(i).setName(list.get(i).getRoleName());
							}
							selectList.addAll(list);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.setResult(selectList);
			}
		});
	}
	
	public void getPostListByName(String flowRuleId, String name, final ManagerCallback callback){
		// The service gets true in its open-department argument here, while in getPostList the
		// caller chooses that value.
		new ProcessJobsService(mContext).getTracePostListByName(flowRuleId, true, name, new ServiceCallback<Object>() {
			@Override
			public void setResult(Object result) {
				// The reply text itself must be a JSON array, not an object holding "roleArray" as
				// in getPostList.
				List<ProcessJobsSelectModel> list = OaBaseTools.jsonToArrayList(result.toString(),ProcessJobsSelectModel.class);
				LoggerUtil.e("list++++"+list);
				List<ProcessJobsSelectModel> dataList = new ArrayList<ProcessJobsSelectModel>();
				for(int i=0;i<list.size();i++){
					list.get(i).setChecked(false);
					list.get(i).setName(list.get(i).getRoleName());
					dataList.add(list.get(i));
				}
				callback.setResult(dataList);
			}
		});
		
		
	}
	
	

}
