/*
 * Carries the values of one workflow step request as a plain mutable bean: submit code, routing
 * types, instance and step ids, remarks, role choices, opinion flags and attachment data, each
 * reached through its own getter and setter. The copy constructor and setTraceData copy the same
 * 34 of the 44 fields, so a subclass such as TraceStepSelectedData can be built from an existing
 * request and keep its core values. Lists are copied by reference, so the source and the copy
 * share the same list objects.
 */
package com.oa8000.trace.proxy;

import com.oa8000.base.model.file.FileModel;
import com.oa8000.trace.model.TraceNextUserInfo;
import com.oa8000.trace.model.TraceUserRoleModel;

import java.util.List;

public class TraceData {
	
	private String commitCode;//提交代码
	private String externalModulesDataJsonStr;//外部模块的json传参String
	private String realUserRole;//实际操作角色
	private String fileListJson;//提交附件
	private String otherInstanceView;//实例跳转时，使用到的实例ID
	private String olderUpdateTime;//文档最后修改时间，多人协同使用
	private String detailRemarkForSave;//调用save方法时，需要传的备注信息
	private String remark;//备注
	/**
	 * Boxed Integer, so unlike the int fields it can be null, and copies carry that null across
	 * unchanged.
	 */
	private Integer state;//节点状态
	private String otherData;//其他数据，有可能为json的String
	private String linkType;//路由属性
	private String yesBtnLinkType;//确定按钮路由属性
	private String traceInstanceIndexId;//主实例ID
	private String detailMark;//扩展标识
	private boolean addTraceShowFlag;//传阅时，是否显示加签按钮
	private boolean addPathFlag;//加签信息
	private boolean backflag;//回退信息
	/**
	 * A primitive int, so a request that never sets it reads as 0.
	 */
	private int tracePageMark;//标识来源是自定义还是后台
	/**
	 * Neither the copy constructor nor setTraceData copies this flag, so a copy starts with false.
	 */
	private boolean isReadyForServiceFlag;//ToS2sJS callback flag,is ready for server.
	private boolean noFlag;//是否点击不同意按钮
	/**
	 * Not copied by the copy constructor or setTraceData, unlike freeOrderPathFlg, which is
	 * copied.
	 */
	private boolean freePathFlg; //自由模式路由
	/**
	 * Not copied by the copy constructor or setTraceData, so each copy must set it again if it is
	 * needed.
	 */
	private String openFileName;//附件名称
	
	//待办弹出框
	private List<TraceUserRoleModel> traceUserRoleList;
	/**
	 * Copied together with defaultRoleId and traceUserRoleList, so a copied request keeps the same
	 * role choice data.
	 */
	private String selectRoleId;
	private String defaultRoleId;
	private boolean backToLast;
	/**
	 * Not copied by the copy constructor or setTraceData.
	 */
	private String traceHandOutViewListId;//传阅流程时，多个分发的主theViewListId
	//签章图片路径
	private String signImg;
	//默认意见
	private String defaultMind;
	//必填写意见
	private boolean writeMindFlag;
	/**
	 * Copied by both copy paths, together with writeMindFlag.
	 */
	private boolean mustWriteMindFlag;
	/**
	 * Not copied by either copy path, so a copy starts with false.
	 */
	private boolean writedMindFlag;
	
	//多人协同use
	private String audioUrl;//语音路径
	//拆主件
	private boolean isSetPathFlag;//拆主件using
	//路由OBJ
	private int currentStepId;//当前所在步骤
	
	/**
	 * Copied by both copy paths, unlike freePathFlg.
	 */
	private boolean freeOrderPathFlg; //自由路由线程
	//流程属性中点击输入框输入路由人员信息按钮对应信息
	private List<TraceNextUserInfo> nextTraceUserInfo;	
	
	private String yesBtnName;
	
	/**
	 * Defaults to false when a request never sets it; both copy paths carry it across.
	 */
	private boolean checkedLoginFlag;//为多系统登录使用，标记是否判断登录，true是判断登录，false是不判断登录
	
	/**
	 * Holds a list of FileModel objects even though the name ends in Json; both copy paths share
	 * this list object rather than cloning it.
	 */
	private List<FileModel> receiveFileListJson;
	
	/**
	 * Not copied by either copy path, like secretaryFlg and secretaryGoonFlg below.
	 */
	private boolean handerSelectFlg;//检验接收人员与承办人员
	
	private boolean secretaryFlg;//快速办理流程checkFlg
	
	private boolean secretaryGoonFlg;//快速办理流程是否继续标志
	
	//待办模版表中主件字段对应的value值
	private String traceTemplateDictId;
    
	/**
	 * Leaves every field at its Java default: null for references and for state, 0 for ints, false
	 * for booleans.
	 */
	public TraceData(){
	}
	
	/**
	 * Copies 34 fields through their setters; the other 10 keep their defaults. A null argument
	 * yields the same object as the no-argument constructor.
	 */
	public TraceData(TraceData traceData){
		if(traceData != null){
			// Every setter only assigns its field, so the order of these calls does not change the
			// result.
			this.setCommitCode(traceData.getCommitCode());
			this.setDetailRemarkForSave(traceData.getDetailRemarkForSave());
			this.setExternalModulesDataJsonStr(traceData.getExternalModulesDataJsonStr());
			this.setFileListJson(traceData.getFileListJson());
			this.setOlderUpdateTime(traceData.getOlderUpdateTime());
			this.setOtherData(traceData.getOtherData());
			this.setLinkType(traceData.getLinkType());
			this.setOtherInstanceView(traceData.getOtherInstanceView());
			this.setRealUserRole(traceData.getRealUserRole());
			this.setRemark(traceData.getRemark());
			this.setState(traceData.getState());
			this.setTraceInstanceIndexId(traceData.getTraceInstanceIndexId());
			this.setTracePageMark(traceData.getTracePageMark());
			this.setDetailMark(traceData.getDetailMark());
			// Only the reference is copied, so adding to the list through either object changes it
			// for both.
			this.setTraceUserRoleList(traceData.getTraceUserRoleList());
			this.setSelectRoleId(traceData.getSelectRoleId());
			this.setDefaultRoleId(traceData.getDefaultRoleId());
			this.setAddTraceShowFlag(traceData.isAddTraceShowFlag());
			this.setAddPathFlag(traceData.isAddPathFlag());
			this.setBackflag(traceData.isBackflag());
			this.setBackToLast(traceData.isBackToLast());
			this.setNoFlag(traceData.isNoFlag());
			this.setDefaultMind(traceData.getDefaultMind());
			this.setWriteMindFlag(traceData.isWriteMindFlag());
			this.setMustWriteMindFlag(traceData.isMustWriteMindFlag());
			this.setSetPathFlag(traceData.isSetPathFlag());
			this.setFreeOrderPathFlg(traceData.isFreeOrderPathFlg());
			this.setNextTraceUserInfo(traceData.getNextTraceUserInfo());
			this.setYesBtnName(traceData.getYesBtnName());
			this.setCurrentStepId(traceData.getCurrentStepId());
			this.setYesBtnLinkType(traceData.getYesBtnLinkType());
			this.setCheckedLoginFlag(traceData.isCheckedLoginFlag());
			this.setReceiveFileListJson(traceData.getReceiveFileListJson());
			this.setTraceTemplateDictId(traceData.getTraceTemplateDictId());
		}
	}
	
	/**
	 * 从另一个TraceData复制所需的值
	 */
	public void setTraceData(TraceData traceData){
		// A null argument leaves this object unchanged. Fields outside the copied set (for example
		// signImg or audioUrl) keep their current values, so this call merges into the object
		// rather than resetting it.
		if(traceData != null){
			this.setCommitCode(traceData.getCommitCode());
			this.setDetailRemarkForSave(traceData.getDetailRemarkForSave());
			this.setExternalModulesDataJsonStr(traceData.getExternalModulesDataJsonStr());
			this.setFileListJson(traceData.getFileListJson());
			this.setOlderUpdateTime(traceData.getOlderUpdateTime());
			this.setOtherData(traceData.getOtherData());
			this.setLinkType(traceData.getLinkType());
			this.setOtherInstanceView(traceData.getOtherInstanceView());
			this.setRealUserRole(traceData.getRealUserRole());
			this.setRemark(traceData.getRemark());
			this.setState(traceData.getState());
			this.setTraceInstanceIndexId(traceData.getTraceInstanceIndexId());
			this.setTracePageMark(traceData.getTracePageMark());
			this.setDetailMark(traceData.getDetailMark());
			// Shares the source's list reference, just as the copy constructor does.
			this.setTraceUserRoleList(traceData.getTraceUserRoleList());
			this.setSelectRoleId(traceData.getSelectRoleId());
			this.setDefaultRoleId(traceData.getDefaultRoleId());
			this.setAddTraceShowFlag(traceData.isAddTraceShowFlag());
			this.setAddPathFlag(traceData.isAddPathFlag());
			this.setBackflag(traceData.isBackflag());
			this.setBackToLast(traceData.isBackToLast());
			this.setNoFlag(traceData.isNoFlag());
			this.setDefaultMind(traceData.getDefaultMind());
			this.setWriteMindFlag(traceData.isWriteMindFlag());
			this.setMustWriteMindFlag(traceData.isMustWriteMindFlag());
			this.setSetPathFlag(traceData.isSetPathFlag());
			this.setFreeOrderPathFlg(traceData.isFreeOrderPathFlg());
			this.setNextTraceUserInfo(traceData.getNextTraceUserInfo());
			this.setYesBtnName(traceData.getYesBtnName());
			this.setCurrentStepId(traceData.getCurrentStepId());
			this.setYesBtnLinkType(traceData.getYesBtnLinkType());
			this.setCheckedLoginFlag(traceData.isCheckedLoginFlag());
			this.setReceiveFileListJson(traceData.getReceiveFileListJson());
			this.setTraceTemplateDictId(traceData.getTraceTemplateDictId());
		}
	}

	public String getOpenFileName() {
		return openFileName;
	}

	public void setOpenFileName(String openFileName) {
		this.openFileName = openFileName;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getYesBtnLinkType() {
		return yesBtnLinkType;
	}

	public void setYesBtnLinkType(String yesBtnLinkType) {
		this.yesBtnLinkType = yesBtnLinkType;
	}

	public String getTraceInstanceIndexId() {
		return traceInstanceIndexId;
	}

	public void setTraceInstanceIndexId(String traceInstanceIndexId) {
		this.traceInstanceIndexId = traceInstanceIndexId;
	}

	public String getCommitCode() {
		return commitCode;
	}

	public void setCommitCode(String commitCode) {
		this.commitCode = commitCode;
	}

	public String getExternalModulesDataJsonStr() {
		return externalModulesDataJsonStr;
	}

	public void setExternalModulesDataJsonStr(String externalModulesDataJsonStr) {
		this.externalModulesDataJsonStr = externalModulesDataJsonStr;
	}

	public String getRealUserRole() {
		return realUserRole;
	}

	public void setRealUserRole(String realUserRole) {
		this.realUserRole = realUserRole;
	}

	public String getFileListJson() {
		return fileListJson;
	}

	public void setFileListJson(String fileListJson) {
		this.fileListJson = fileListJson;
	}

	public String getOtherInstanceView() {
		return otherInstanceView;
	}

	public void setOtherInstanceView(String otherInstanceView) {
		this.otherInstanceView = otherInstanceView;
	}

	public String getOlderUpdateTime() {
		return olderUpdateTime;
	}

	public void setOlderUpdateTime(String olderUpdateTime) {
		this.olderUpdateTime = olderUpdateTime;
	}

	public String getDetailRemarkForSave() {
		return detailRemarkForSave;
	}

	public void setDetailRemarkForSave(String detailRemarkForSave) {
		this.detailRemarkForSave = detailRemarkForSave;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * May return null, and assigning the result to an int unboxes it and throws
	 * NullPointerException in that case.
	 */
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getOtherData() {
		return otherData;
	}

	public void setOtherData(String otherData) {
		this.otherData = otherData;
	}

	public int getTracePageMark() {
		return tracePageMark;
	}

	public void setTracePageMark(int tracePageMark) {
		this.tracePageMark = tracePageMark;
	}

	/**
	 * By JavaBean naming this getter and its setter expose the property readyForServiceFlag, while
	 * the field is named isReadyForServiceFlag.
	 */
	public boolean isReadyForServiceFlag() {
		return isReadyForServiceFlag;
	}

	public void setReadyForServiceFlag(boolean isReadyForServiceFlag) {
		this.isReadyForServiceFlag = isReadyForServiceFlag;
	}

	public boolean isNoFlag() {
		return noFlag;
	}

	public void setNoFlag(boolean noFlag) {
		this.noFlag = noFlag;
	}

	public boolean isBackflag() {
		return backflag;
	}

	public void setBackflag(boolean backflag) {
		this.backflag = backflag;
	}

	public String getDetailMark() {
		return detailMark;
	}

	public void setDetailMark(String detailMark) {
		this.detailMark = detailMark;
	}

	public List<TraceUserRoleModel> getTraceUserRoleList() {
		return traceUserRoleList;
	}

	public void setTraceUserRoleList(List<TraceUserRoleModel> traceUserRoleList) {
		this.traceUserRoleList = traceUserRoleList;
	}

	public String getDefaultRoleId() {
		return defaultRoleId;
	}

	public void setDefaultRoleId(String defaultRoleId) {
		this.defaultRoleId = defaultRoleId;
	}

	public String getSelectRoleId() {
		return selectRoleId;
	}

	public void setSelectRoleId(String selectRoleId) {
		this.selectRoleId = selectRoleId;
	}

	public boolean isAddTraceShowFlag() {
		return addTraceShowFlag;
	}

	public void setAddTraceShowFlag(boolean addTraceShowFlag) {
		this.addTraceShowFlag = addTraceShowFlag;
	}

	public boolean isAddPathFlag() {
		return addPathFlag;
	}

	public void setAddPathFlag(boolean addPathFlag) {
		this.addPathFlag = addPathFlag;
	}

	public boolean isBackToLast() {
		return backToLast;
	}

	public void setBackToLast(boolean backToLast) {
		this.backToLast = backToLast;
	}

	public String getTraceHandOutViewListId() {
		return traceHandOutViewListId;
	}

	public void setTraceHandOutViewListId(String traceHandOutViewListId) {
		this.traceHandOutViewListId = traceHandOutViewListId;
	}

	public String getSignImg() {
		return signImg;
	}

	public void setSignImg(String signImg) {
		this.signImg = signImg;
	}

	/**
	 * 默认意见
	 * @return
	 */
	public String getDefaultMind() {
		return defaultMind;
	}

	/**
	 * 默认意见
	 */
	public void setDefaultMind(String defaultMind) {
		this.defaultMind = defaultMind;
	}

	public boolean isWriteMindFlag() {
		return writeMindFlag;
	}

	public void setWriteMindFlag(boolean writeMindFlag) {
		this.writeMindFlag = writeMindFlag;
	}

	public boolean isMustWriteMindFlag() {
		return mustWriteMindFlag;
	}

	public void setMustWriteMindFlag(boolean mustWriteMindFlag) {
		this.mustWriteMindFlag = mustWriteMindFlag;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public boolean isWritedMindFlag() {
		return writedMindFlag;
	}

	public void setWritedMindFlag(boolean writedMindFlag) {
		this.writedMindFlag = writedMindFlag;
	}

	/**
	 * By JavaBean naming this pair exposes the property setPathFlag, and the copy paths use this
	 * pair to carry the field isSetPathFlag.
	 */
	public boolean isSetPathFlag() {
		return isSetPathFlag;
	}

	public void setSetPathFlag(boolean isSetPathFlag) {
		this.isSetPathFlag = isSetPathFlag;
	}

	public int getCurrentStepId() {
		return currentStepId;
	}

	public void setCurrentStepId(int currentStepId) {
		this.currentStepId = currentStepId;//流程OBJ跳转使用
	}

	public boolean isFreeOrderPathFlg() {
		return freeOrderPathFlg;
	}

	public void setFreeOrderPathFlg(boolean freeOrderPathFlg) {
		this.freeOrderPathFlg = freeOrderPathFlg;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this object's state.
	 */
	public List<TraceNextUserInfo> getNextTraceUserInfo() {
		return nextTraceUserInfo;
	}

	public void setNextTraceUserInfo(List<TraceNextUserInfo> nextTraceUserInfo) {
		this.nextTraceUserInfo = nextTraceUserInfo;
	}

	public String getYesBtnName() {
		return yesBtnName;
	}

	public void setYesBtnName(String yesBtnName) {
		this.yesBtnName = yesBtnName;
	}

	public boolean isCheckedLoginFlag() {
		return checkedLoginFlag;
	}

	public void setCheckedLoginFlag(boolean checkedLoginFlag) {
		this.checkedLoginFlag = checkedLoginFlag;
	}

	/**
	 * Returns the stored list itself, which a copied object may share with its source.
	 */
	public List<FileModel> getReceiveFileListJson() {
		return receiveFileListJson;
	}

	public void setReceiveFileListJson(List<FileModel> receiveFileListJson) {
		this.receiveFileListJson = receiveFileListJson;
	}

	public boolean isHanderSelectFlg() {
		return handerSelectFlg;
	}

	public void setHanderSelectFlg(boolean handerSelectFlg) {
		this.handerSelectFlg = handerSelectFlg;
	}

	public boolean isSecretaryFlg() {
		return secretaryFlg;
	}

	public void setSecretaryFlg(boolean secretaryFlg) {
		this.secretaryFlg = secretaryFlg;
	}

	public boolean isSecretaryGoonFlg() {
		return secretaryGoonFlg;
	}

	public void setSecretaryGoonFlg(boolean secretaryGoonFlg) {
		this.secretaryGoonFlg = secretaryGoonFlg;
	}

	/**
	 * Both copy paths skip this flag, so read it only on the object it was set on.
	 */
	public boolean isFreePathFlg() {
		return freePathFlg;
	}

	public void setFreePathFlg(boolean freePathFlg) {
		this.freePathFlg = freePathFlg;
	}

	public String getTraceTemplateDictId() {
		return traceTemplateDictId;
	}

	public void setTraceTemplateDictId(String traceTemplateDictId) {
		this.traceTemplateDictId = traceTemplateDictId;
	}

}
