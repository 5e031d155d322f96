package com.oa8000.trace.constant;

/**
 * 流程mark
 */
public class TraceMark {

    /** 流程mark */
    // 流程
    public static final int TRACE = 0;
    // 发文
    public static final int SENDDOC = 1;
    // 自定义
    public static final int DEFINESYSTEM = 3;
    // 收文
    public static final int RECEIVEDOC = 2;

    // 日期时间
    public static final int DATE_AND_TIME = 11002;	
    // 更多功能选择
    public static final int MORE_SELECT = 11005;	
    // 视图选择
    public static final int TRACE_REQUESTCODE_VIEWSELECTION = 11006;		


    // 正交固定流程
    public static final int INFORMATION = 100;
    // 考勤异常
    public static final int ATTENDANCE = 4;
    // 发放工资
    public static final int TRACE_MARK_SALARY = 201;
    // 用车	
    public static final int TRACE_MARK_CAR = 202;
    // 会议安排
    public static final int TRACE_MARK_MEETING = 203;
    // 培训安排
    public static final int TRACE_MARK_TRAIN = 204;
    // KPI考核
    public static final int TRACE_MARK_KPI = 205;
    // 招聘
    public static final int TRACE_MARK_RECRUITMENT = 206;
    // 仓库(包括入库、出库、申请)
    public static final int TRACE_MARK_WAREHOUSE = 207;
    // 故障报警
    public static final int OTHER_EXPECT_SYSTEM_MSG = 200;

    // 资产入库流程
    public static final int ASSETSRECEIVING = 300;
    // 资产出库流程
    public static final int ASSETSRETURN = 301;
    // 资产保修流程
    public static final int ASSETSREPAIR = 302;
    // 资产报废流程
    public static final int ASSETSRETIRE = 303;	
    // 资产个人出库流程
    public static final int ASSETSRETURNPERSONAL = 304;	
    // 资产个人入库流程
    public static final int ASSETSRECEIVINGPERSONAL = 305;	

    // 公文发文
    public static final int TRACE_MARK_OFFICE = 351;
    // 公文收文
    public static final int TRACE_MARK_OFFICE_APPLY = 352;

    /**
     * 预算三级定制流程
     * 费用申请
     */
    public static final int TRACE_MARK_BUGET_EXPENSE = 381;

    // 标准合同流程
    public static final int TRACE_MARK_NORMAL_CONTRACT = 415;
    // 新采购合同
    public static final int TRACE_MARK_NORMAL_CGCONTRACT = 417;
    // 预算项目费用申请
    public static final int TRACE_MARK_BUGET = 411;

    // 项目-预立项
    public static final int TRACE_MARK_PROJECT = 450;

    /** 流程请求码 */
    //请求添加主体
    public static final int TRACE_REQUESTCODE_SUBJECT = 11001;
    //选择用户
    public static final int TRACE_REQUESTCODE_SELECTUSER = 11003;
    //签名
    public static final int TRACE_REQUESTCODE_SIGN = 11004;
    //下拉视图
    public static final int TRACE_VIEW_SELECTION_ROLL = 11012;
    //列表视图
    public static final int TRACE_VIEW_SELECTION_STRIP = 11011;
    //正方形视图
    public static final int TRACE_VIEW_SELECTION_SQURE = 11013;
    //请求选择路径
    public static final int TRACE_SELECT_PATH = 11007;
    //请求上传附件
    public static final int TRACE_REQUESTCODE_UPLOADATTACHMENT = 11008;
    //请求摄影图片
    public static final int TRACE_REQUESTCODE_UPLOADIMG = 11009;

    /**
     * 自定义流程
     */
    public static final int DEFINETRACE = 900;

}
