package com.oa8000.trace.constant;

/**
 * 流程常量
 */
public class TraceConstant
{
	/** 当前处理流程 */
	public static final int TRACE = 0;
	/** 发文 */
	public static final int SENDDOC = 1;
	/** 收文 */
	public static final int RECEIVEDOC = 2;
	/** 自定义 */
	public static final int DEFINESYSTEM = 3;

	/** 当前处理节点  正常 */
	public static final String DETAIL_MARK_NORMAL = "0";
	/** 当前处理节点  承办 */
	public static final String DETAIL_MARK_UNDERTAKE = "2";
	/** 当前处理节点  待办 */
	public static final String DETAIL_MARK_HANDLE = "1";

	/** 流程发送初始状态 */
	public static final int TRACE_SEND_INIT = 0;
	/** 流程详情 */
	public static final int TRACE_DETAIL_PASS = 0;
	/** 操作流程 */
	public static final int TRACE_DOING = 1;
	/** 流程通过 */
	public static final int TRACE_DONE_PASS = 2;
	/** 流程不通过 */
	public static final int TRACE_DONE_NO_PASS = 3;
	/** 会签成员会签 */
	public static final int TRACE_NOMIND = -3;
	/** 撤销 */
	public static final int TRACE_CANCEL = -2;
	/** 代办 */
	public static final int TRACE_AGENT = 5;
	/** 返回节点退回 */
	public static final int TRACE_BACKTOSTART = -3;
	/** 流程全部不通过 */
	public static final int TRACE_NOSEND = -1;
	/** 自由流程中，已记录*/
	public static final int TRACE_RECORD = 5;
	/** 流程编号初始化 */
	public static final int TRACE_INIT = -999;

	/** 是否执行了操作  否 */
	public static final int TRACE_ACTION_STATE_NO = 1;
	/** 是否执行了操作  是 */
	public static final int TRACE_ACTION_STATE_YES = 0;
	/** 是否执行了操作  已阅 */
	public static final int TRACE_ACTION_STATE_READ = 2;
	/** 是否执行了操作  检查是否可以发送 */
	public static final int TRACE_ACTION_STATE_CHECKOVER = 3;
	/** 是否执行了操作  加签* */
	public static final int TRACE_ACTION_STATE_ADDPATHIDEA = 7;
	/** 是否执行了操作  已处理* */
	public static final int TRACE_ACTION_STATE_ADDPATHIDEAAFTER = 8;
	/** 是否执行了操作 默认* */
	public static final int TRACE_ACTION_STATE_DEFAULT = 0;
	/** 撰写草稿状态*/
	public static final int PAGE_MARK_DRAFT = 0;
	/** 我的流程页面*/
	public static final int PAGE_MARK_MINE = 1;
	/** 待办页面*/
	public static final int PAGE_MARK_WAITE = 2;
	/** 已办页面*/
	public static final int PAGE_MARK_DONE = 3;
	/** 经办页面*/
	public static final int PAGE_MARK_HANDLE = 4;
	/** 管理页面*/
	public static final int PAGE_MARK_MANAGER = 5;
	/** 阅读页面*/
	public static final int PAGE_MARK_READ = 6;
	/** 即时传阅页面*/
	public static final int PAGE_MARK_ONNET = 7;
	/** 完成页面*/
	public static final int PAGE_MARK_VIEW = 8;
	/** 留言查看内容页面*/
	public static final int PAGE_MARK_MARK = 9;
	/** 普通编辑页面 */
	public static final int PAGE_MARK_SD_EDIT = 88;
	/** 普通流程查看页面 */
	public static final int PAGE_MARK_SD_VIEW = 99;
	/** 普通流程 新建 */
	public static final String SD_OPERATION_NEW = "new";
	/** 普通流程 查看 */
	public static final String SD_OPERATION_VIEW = "view";
	/** 普通流程 更新 */
	public static final String SD_OPERATION_UPDATE = "update";

}
