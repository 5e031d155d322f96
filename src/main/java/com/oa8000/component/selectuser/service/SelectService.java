package com.oa8000.component.selectuser.service;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 选人控件 service
 *
 */
public class SelectService  extends OaMainService {

    public SelectService(Context context) {
        super(context);
    }

    /**
     * 加载用户组(包括公共，个人，org)，带有回调函数
     *
     * @param pageFlag 	   :1=分页，0=不分页
     * @param callback:回调函数。
     */
    public void getUserGroupListByName(String pageFlag, ServiceCallback callback) {
        // The server reads these parameters by position, so the order of addParam calls must match
        // the remote method, not the Java argument list.
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(pageFlag);
        // The last positional slot always goes out as an empty string.
        soapParams.addParam("");
        this.getString("commService", "getUserGroupListByName", callback,soapParams);
    }

    /**
     * 根据用户组，用户组类别及权限获取其下的用户，带有回调函数
     *
     * @param userGroupId :用户组ID
     * @param pageFlag	  :1=分页，0=不分页
     * @param userGroupType ：用户组类别（0=org；1=个人；2=公共）
     *@param  callback:回调函数。
     */
    public void getUserGroupUserList(String userGroupId,String pageFlag,String userGroupType,ServiceCallback callback){
        // Slot order is userGroupId, pageFlag, userGroupType, then a fixed empty string;
        // userGroupType is 0=org, 1=personal, 2=public.
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(userGroupId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(userGroupType);
        // The last positional slot always goes out as an empty string.
        soapParams.addParam("");

        this.getString("commService", "getUserGroupUserList", callback,soapParams);
    }

    /**
     * 获取该公司下的所有人员，带有回调函数
     *
     * @param orgId           :ID
     * @param pageFlag	         :1=分页，0=不分页
     * @param sort	         :未使用，固定传 false
     * @param callback:回调函数。
     */
    public void fetchAllUserList(String orgId, String pageFlag, Boolean sort,String order,ServiceCallback callback){
        LoggerUtil.e("ccccccccccccccccccc");
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(orgId);
        soapParams.addParam(pageFlag);
        // The third slot always sends false; the sort argument is never read.
        soapParams.addParam(false);
        soapParams.addParam(order);

        this.getString("commService", "fetchAllUserList", callback,soapParams);
    }



    /**
     * 岗位树加载用户，带有回调函数
     *
     * @param userGroupId :部门ID
     * @param pageFlag	  :1=分页，0=不分页
     * @param postId 	 ：岗位id
     * @param sort        :排序
     *@param  callback:回调函数。
     */
    public void getPostList(String userGroupId,String pageFlag,String postId,Boolean sort,String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(userGroupId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(postId);
        soapParams.addParam(sort);
        soapParams.addParam(order);
        // Only this request turns on the loading indicator; the other calls here leave the
        // AbSoapParams default.
        soapParams.setShowLoadingFlag(true);
        this.getString("commService", "getPostList", callback,soapParams);
    }

    /**
     * 部门树，多选加载部门和用户列表
     *
     * @param userGroupId :部门ID
     * @param pageFlag	  :1=分页，0=不分页
     * @param deptType 	 ：0=core，1=sub
     * @param sort        :排序
     *@param  callback:回调函数。
     */
    public void getDeptAndUserList(String userGroupId,String pageFlag,String deptType,Boolean sort,String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(userGroupId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(deptType);
        soapParams.addParam(sort);
        soapParams.addParam(order);

        this.getString("commService", "getDeptAndUserList", callback,soapParams);
    }

    /**
     * 部门树，根据部门ID查询部门和用户的具体list
     *
     * @param userGroupId :部门ID
     * @param pageFlag	  :1=分页，0=不分页
     * @param deptType 	 ：0=坐席，1=组织
     * @param sort        :排序
     * @param isUserIfno 	 ：列表中是否包含 userModle； true = 包含； false=不包含
     * @param isSubsetIfno 	 ：列表中是否包含 subDept ; true = 包含； false=不包含
     *@param  callback:回调函数。
     */
    public void getUserArrayAndSubByDeptId(String userGroupId,String pageFlag,String deptType,Boolean isUserIfno,Boolean isSubsetIfno, Boolean sort, String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(userGroupId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(deptType);
        // Slot order is id, pageFlag, deptType, isUserIfno, sort, isSubsetIfno, order. sort sits
        // between the two include flags, unlike the argument order, so moving a line changes which
        // value the server reads in that slot.
        soapParams.addParam(isUserIfno);
        soapParams.addParam(sort);
        soapParams.addParam(isSubsetIfno);
        soapParams.addParam(order);

        this.getString("commService", "getUserArrayAndSubByDeptId", callback,soapParams);
    }

    /**
     * 公司组织架构登陆加载下级用户组接口，带有回调函数
     *
     * @param deptId  	 :  部门ID
     * @param pageFlag 	 : 1=分页，0=不分页
     *@param  callback:回调函数。
     */
    public void getDeptListByParent(String deptId,String pageFlag,ServiceCallback callback) {

        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(deptId);
        soapParams.addParam(pageFlag);

        this.getString("commService", "getDeptListByParent", callback,soapParams);
    }

    /**
     * 公司通讯录查询接口，带有回调函数
     *
     * @param deptId  	 :部门ID
     * @param     pageFlag	  :1=分页，0=不分页
     * @param searchStr 	 ：搜索关键字
     * @param order        :排序
     *@param  callback:回调函数。
     */
    public void getUserListBySearchModel(String deptId,String pageFlag,String searchStr,String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(deptId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(searchStr);
        // The three boolean slots are always false, true, false for every search; callers cannot
        // change them.
        soapParams.addParam(false);
        soapParams.addParam(true);
        soapParams.addParam(false) ;
        soapParams.addParam(order);


        this.getString("commService", "getUserListBySearchModel", callback,soapParams);
    }


    /**
     * 根据名称查询部门
     *
     * @param deptName  	 :获取部门名称
     * @param     parentId	  :获取次级部门数据的父节点名称
     * @param  pageFlag 	 ：未使用，固定传 true
     * sort        :排序
     *@param  callback:回调函数。
     */
    public void getDeptListByName(String deptName,String parentId,Boolean pageFlag,String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(deptName);
        soapParams.addParam(parentId);
        // Always sends true; the pageFlag argument is ignored.
        soapParams.addParam(true);
        soapParams.addParam(order);


        this.getString("commService", "getDeptListByName", callback,soapParams);
    }

    /**
     * 根据名称查询岗位
     *
     * @param postName  	 :岗位名称
     * @param pageFlag 	 ：未使用，固定传 true
     * sort        :排序
     *@param  callback:回调函数。
     */
    public void getPostListByName(String postName,Boolean pageFlag ,String order,ServiceCallback callback){
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(postName);
        // Always sends true; the pageFlag argument is ignored.
        soapParams.addParam(true);
        soapParams.addParam(order);


        this.getString("commService", "getPostListByName", callback,soapParams);
    }

}
