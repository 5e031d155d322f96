package com.oa8000.contacts.service;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 通讯录service
 * 
 */
public class ContactService extends BaseService {

	public ContactService(Context context) {
		super(context);
	}
	
	/**
	 * The flag argument is never read; this constructor does the same as the one-argument form.
	 */
	public ContactService(Context context, boolean flag) {
		super(context);
	}

	/**
	 * 获取树形通讯录
	 * 
	 */
	public void treeList(ServiceCallback callback) {
		// 获取SOAP参数
		AbSoapParams params = new AbSoapParams();
		// Arguments go to the server by position, so keep this order: the boolean first, then the
		// string "1".
		params.addParam(false);
		params.addParam("1");
		// 获取通讯录列表
		getString("commService",
				"getUserDeptList", callback, params);
	}

	/**
	 * 获取通讯录数据
	 * 
	 * @param nowPage
	 *            通讯录小分类
	 */
	public void doContact(int nowPage, String word, ServiceCallback callback) {
		AbSoapParams params = new AbSoapParams();
		// Page 1 with a size of 9999 fetches the list in a single request, so this screen does no
		// paging.
		params.setPageNum(1, 9999);
		// 排序类型默认传2
		params.addParam(2);
		// 界面上选择分类ID 第一版暂时传空
		params.addParam("");
		// 界面上快速搜索输入的关键词
		params.addParam(word);
		// 界面上高级搜索条件下选择的部门的组织ID串"1,2,3"组合
		params.addParam("");
		// 通讯录大分类
		params.addParam(1);
		// 通讯录小分类（哪个分类点击传过来的。 1、常用联系人 2、全部联系人）
		params.addParam(nowPage);
		// 是否按部门过滤（false,true）
		params.addParam("");
		// 是否包括离职人员（false,true）
		params.addParam("");
		// 是否包括外部联系人（false,true）
		params.addParam("");
		getString("addressService",
				"fetchAddressDataForMobile",
				callback, params);
	}
	
	/**
	 * 置顶联系人
	 * 
	 */
	public void doTopContacts(ServiceCallback callback) {
		LoggerUtil.e("bbbbbbbbbbzoubuzouzoubuzou");
		AbSoapParams params = new AbSoapParams();
		// Only the first five frequent contacts are requested.
		params.setPageNum(1, 5);
		
		// Positional placeholders; their count and order must stay as they are.
		params.addParam("");
		params.addParam("");
		params.addParam("");
		
		params.addParam(1);
		params.addParam(1);
		
		params.addParam("");
		params.addParam("");
		params.addParam("");
		
		getString("addressService",
				"fetchFrequentContacts",
				callback, params);
	}
	/**
	 * 设置置顶
	 * 
	 */
	public void setTopContacts(String setUserId, int addOrCancel, ServiceCallback callback){
		AbSoapParams params = new AbSoapParams();
		LoggerUtil.e("setUserId+++"+setUserId);
		LoggerUtil.e("addOrCancel+++"+addOrCancel);
		//用户id
		params.addParam(setUserId);
		//0取消常用 1常用
		params.addParam(addOrCancel);
		//类别
		params.addParam("");
		//是否开启弹出框
		params.setShowLoadingFlag(true);
		getString("addressService",
				"addToFrequentContacts",
				callback, params);
	}
	
	/**
	 * 详细信息
	 * @param userId 
	 * 
	 */
	public void getDetailInfo(String userId, ServiceCallback callback) {
		AbSoapParams params = new AbSoapParams();
		// ID
		params.addParam(userId);
		// 用户名
		params.addParam("");
		getString("addressService",
				"getAddressInfo",
				callback, params);
	}
}
