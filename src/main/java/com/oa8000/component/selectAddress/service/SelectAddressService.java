/*
 * Builds a SOAP request for one address tier and passes it, with the caller's callback, to the
 * inherited getString, which delivers the raw reply string. All four methods send the same request
 * shape: an empty sort model, a page window from 0 to 100, and the parent id as the only argument,
 * addressed to the "hsPhoneService" interface. Only the remote method name and the kind of parent
 * id differ between them.
 */
package com.oa8000.component.selectAddress.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class SelectAddressService extends OaMainService {

	public SelectAddressService(Context context) {
		super(context);
	}
	
	// 根据开发商获取小区
	public void getCommunities(String developerId, ServiceCallback serviceCallback) {
		AbSoapParams params = new AbSoapParams();
		String sort = "";
		String sortName = "";
		// An empty sort field and sort name, so no ordering is requested.
		params.setSortModel(sort, sortName);
		int startIndex = 0;
		int endIndex =100;
		// The window bounds are fixed, and no later page is ever requested, so rows beyond this
		// window are not fetched from here.
		params.setPageNum(startIndex, endIndex);
		// The parent id is the only positional argument. It may be a developer, community,
		// building or unit id, depending on the method.
		params.addParam(developerId);
		String methodName = "getCommunities";
		String interfaceName = "hsPhoneService";
		// The interface name and method name together select the remote operation.
		getString(interfaceName, methodName, serviceCallback, params);
	}
	
	// 根据小区获取楼宇
	public void getBuildings(String communityId, ServiceCallback serviceCallback) {
		AbSoapParams params = new AbSoapParams();
		String sort = "";
		String sortName = "";
		params.setSortModel(sort, sortName);
		int startIndex = 0;
		int endIndex =100;
		params.setPageNum(startIndex, endIndex);
		params.addParam(communityId);
		String methodName = "getBuildings";
		String interfaceName = "hsPhoneService";
		getString(interfaceName, methodName, serviceCallback, params);
	}
	
	// 根据楼宇获取单元
	public void getUnits(String buildingId, ServiceCallback serviceCallback) {
		AbSoapParams params = new AbSoapParams();
		String sort = "";
		String sortName = "";
		params.setSortModel(sort, sortName);
		int startIndex = 0;
		int endIndex =100;
		params.setPageNum(startIndex, endIndex);
		params.addParam(buildingId);
		String methodName = "getUnits";
		String interfaceName = "hsPhoneService";
		getString(interfaceName, methodName, serviceCallback, params);
	}
	
	// 根据单元获取门牌号
	public void getHouses(String entranceId, ServiceCallback serviceCallback) {
		AbSoapParams params = new AbSoapParams();
		String sort = "";
		String sortName = "";
		params.setSortModel(sort, sortName);
		int startIndex = 0;
		int endIndex =100;
		params.setPageNum(startIndex, endIndex);
		params.addParam(entranceId);
		String methodName = "getHouses";
		String interfaceName = "hsPhoneService";
		getString(interfaceName, methodName, serviceCallback, params);
	}
}
