/*
 * Fetches the four address tiers (communities, buildings, units and houses) through
 * SelectAddressService and turns each raw reply into a list of SelectAddressModel for the caller.
 * Each method parses the reply as a JSON object, maps its "PageList" array to models, and gives
 * every model a fixed tree level (0 to 3 in the order above) and a closed state. It then passes
 * the list to the ManagerCallback. These levels are what SelectAddressAdapter uses for
 * indentation, icons, labels and the choose marker.
 */
package com.oa8000.component.selectAddress.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.selectAddress.model.SelectAddressModel;
import com.oa8000.component.selectAddress.service.SelectAddressService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressManager extends OaBaseManager {
	public SelectAddressManager(Context context) {
		super(context);
	}

	// 获取小区数据
	public void getCommunities(String developerId,
			final ManagerCallback callback) {
		// A new service object is created for each request. No state is kept between tiers.
		SelectAddressService selectAddressService = new SelectAddressService(
				mContext);
		selectAddressService.getCommunities(developerId,
				new ServiceCallback<String>() {

					@Override
					public void setResult(String model) {
						LoggerUtil.e("小区数据-==>" + model);
						List<SelectAddressModel> deptList = null;
						try {
							JSONObject infoObject = new JSONObject(model);
							if (infoObject != null) {
								System.out.println("infoObject=====" + infoObject);
								// getJSONArray throws JSONException when "PageList" is missing or
								// is not an array, and the catch below handles that case too.
								deptList = OaBaseTools.jsonToArrayList(infoObject
										.getJSONArray("PageList").toString(),
										SelectAddressModel.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse error the caller still gets a callback, with an empty
							// list, rather than no reply.
							deptList = new ArrayList<SelectAddressModel>();
						}
						for (int i = 0; i < deptList.size(); i++) {
							// Level 0 marks communities as tree roots. The adapter shows their
							// community name and hides the choose marker at this level.
							deptList.get(i).setLevel(0);
							deptList.get(i).setOpen(false);
						}

						// The callback receives the stamped list, which is empty if parsing
						// failed.
						callback.setResult(deptList);
					}
				});
	}
	
	// 获取楼宇数据
	public void getBuildings(String communityId,
			final ManagerCallback callback) {
		SelectAddressService selectAddressService = new SelectAddressService(
				mContext);
		selectAddressService.getBuildings(communityId,
				new ServiceCallback<String>() {

					@Override
					public void setResult(String model) {
						LoggerUtil.e("楼宇数据-==>" + model);
						List<SelectAddressModel> deptList = null;
						try {
							JSONObject infoObject = new JSONObject(model);
							if (infoObject != null) {
								System.out.println("infoObject=====" + infoObject);
								deptList = OaBaseTools.jsonToArrayList(infoObject
										.getJSONArray("PageList").toString(),
										SelectAddressModel.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							deptList = new ArrayList<SelectAddressModel>();
						}
						for (int i = 0; i < deptList.size(); i++) {
							// Buildings sit one level under communities, so they are indented once
							// and can be chosen.
							deptList.get(i).setLevel(1);
							deptList.get(i).setOpen(false);
						}

						callback.setResult(deptList);
					}
				});
	}
	
	// 获取单元数据
	public void getUnits(String buildingId,
			final ManagerCallback callback) {
		SelectAddressService selectAddressService = new SelectAddressService(
				mContext);
		selectAddressService.getUnits(buildingId,
				new ServiceCallback<String>() {

					@Override
					public void setResult(String model) {
						LoggerUtil.e("单元数据-==>" + model);
						List<SelectAddressModel> deptList = null;
						try {
							JSONObject infoObject = new JSONObject(model);
							if (infoObject != null) {
								System.out.println("infoObject=====" + infoObject);
								deptList = OaBaseTools.jsonToArrayList(infoObject
										.getJSONArray("PageList").toString(),
										SelectAddressModel.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							deptList = new ArrayList<SelectAddressModel>();
						}
						for (int i = 0; i < deptList.size(); i++) {
							// Units are level 2, one step below buildings.
							deptList.get(i).setLevel(2);
							deptList.get(i).setOpen(false);
						}

						callback.setResult(deptList);
					}
				});
	}
	
	// 获取门牌号数据
	public void getHouses(String entranceId,
			final ManagerCallback callback) {
		SelectAddressService selectAddressService = new SelectAddressService(
				mContext);
		selectAddressService.getHouses(entranceId,
				new ServiceCallback<String>() {

					@Override
					public void setResult(String model) {
						LoggerUtil.e("门牌号数据-==>" + model);
						List<SelectAddressModel> deptList = null;
						try {
							JSONObject infoObject = new JSONObject(model);
							if (infoObject != null) {
								System.out.println("infoObject=====" + infoObject);
								deptList = OaBaseTools.jsonToArrayList(infoObject
										.getJSONArray("PageList").toString(),
										SelectAddressModel.class);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							deptList = new ArrayList<SelectAddressModel>();
						}
						for (int i = 0; i < deptList.size(); i++) {
							// Houses are level 3, the leaves. The adapter hides the expand icon
							// for them.
							deptList.get(i).setLevel(3);
							deptList.get(i).setOpen(false);
						}

						callback.setResult(deptList);
					}
				});
	}

}
