package com.oa8000.trace.constant;

/**
 * OA8000 触发事件KEY值
 *
 *
 */
public class TraceLinkType
{
    /* --------------流程分类------------------ */

    // 签收
    public static final String SIGN = "SIGN";

    /* --------------操作选项------------------ */

    // 通过
    public static final String YES = "YES";
    //保存联动
    public static final String SAVEPROCESS = "SAVEPROCESS";
    //保存联动并发送
    public static final String SAVEPROCESSANDSEND = "SAVEPROCESSANDSEND";
    //返回打开弹窗
    public static final String BACK = "BACK";
    //选择路径
    public static final String SELECTPATH = "GETINDEXID";
    //选择角色
    public static final String SELECTROLE = "SELECTROLE";
    //退回上一处理者
    public static final String BackToLast = "BackToLast";

    // 不通过
    public static final String NO = "NO";

    //会签成员会签 是
    public static final String YESNOSIGNTRACE = "YESNOSIGNTRACE";
    // 保存
    public static final String SAVE = "SAVE";
    // 拍照流程图
    public static final String PHOTOGRAPH = "PHOTOGRAPH";
    // 添加流程意见
    public static final String ADDTRACE = "ADDTRACE";
    // 批量传阅
    public static final String BATCHTRACE = "BATCHTRACE";
    // 流程图
    public static final String APPLYPROCESS = "APPLYPROCESS";
    // 自由流程新增、修改、保存、
    public static final String FREEORDERSAVE = "FREEORDERSAVE";
    // 发送自由流程
    public static final String FREETRACESEND = "FREETRACESEND";
    // 修改节点设置
    public static final String CHECKLOGIN = "CHECKLOGIN";
    // 选人添加
    public static final String ADD = "ADD";
    // 关联
    public static final String RELEVANCE = "RELEVANCE";
    // 添加附件
    public static final String ATTACHMENT = "ATTACHMENT";
    // 语音
    public static final String VOICE = "VOICE";
    // 涂画
    public static final String EDITTEXT = "EDITTEXT";
    // 签订意见
    public static final String ADDPATHIDEA = "ADDPATHIDEA";
    // 下一个处理者(选人)
    public static final String NEXTTRACEMAN = "NEXTTRACEMAN";
    // 节点设置（选人）
    public static final String SETPROCESS = "SETPROCESS";
    // 指定签章人点击流程意见按钮时，后台取到此值，发送一条流程，流程意见自动为指定签章人的姓名
    public static final String FULLTEXTANNOTATE = "FULLTEXTANNOTATE";

    // 阅读
    public static final String READ = "READ";
    // 编辑已发流程意见
    public static final String ADDPATHIDEAAFTER = "ADDPATHIDEAAFTER";

    // 相册
    public static final String ALBUM = "ALBUM";
    // 修改会签流程
    public static final String MODIFYPROCESS = "MODIFYPROCESS";
    // 撤销 通用
    public static final String REVOKE = "REVOKE";
    // 撤销申请
    public static final String CANCELAPPLY = "CANCELAPPLY";
    // 检查是否可以发送
    public static final String CHECKOVER = "CHECKOVER";
    // 流程回退 通用
    public static final String REJECT = "REJECT";

    // 签名 通用
    public static final String HANDWRITESIGN = "HANDWRITESIGN";
    // 领导指派  通用
    public static final String YESFORUNDERTAKE = "YESFORUNDERTAKE";
    // 自由流程通过
    public static final String YESFORFREE = "YESFORFREE";
    // 自由流程选人
    public static final String YESFORFREEFLG = "YESFORFREEFLG";
    // 转办
    public static final String HANDOUT = "HANDOUT";
    // 非流程阅读   通用
    public static final String READRECORD = "READRECORD";
    // 非流程经办
    public static final String UNDERTAKECORD = "UNDERTAKECORD";
    // 非流程承办
    public static final String UNDERTAKEFORNOTTRACE = "UNDERTAKEFORNOTTRACE";
    // 非流程阅读转经办
    public static final String YESFORUNDERTAKENOTTRACE = "YESFORUNDERTAKENOTTRACE";
    // 转发
    public static final String FORWARDRECORD = "FORWARDRECORD";
    // 通用部分
    // 待办，经办和领导指派同用，已办中转办时
    public static final String UNDERTAKE = "UNDERTAKE";
    // 发送
    public static final String SEND = "SEND";
    // 查看该流程所有意见-----后台拼接数据
    public static final String MASSATTENTION = "MASSATTENTION";
    // 记录该流程关注
    public static final String MARKRECORD = "MARKRECORD";
    // 查看该流程所有意见和自定义参数配合使用
    public static final String MIND = "MIND";
    // 退回前获取可退回节点
    public static final String BACKBEFORE = "BACKBEFORE";

    // 直接阅读
    public static final String UNDERTAKEREADING = "UNDERTAKEREADING";
    // 已处理
    public static final String FINISH = "FINISH";
    // 留言
    public static final String REMINDER = "REMINDER";

    // 会签
    public static final String CONCURRENT = "CONCURRENT";
    // 添办
    public static final String FORWARD = "FORWARD";
    // 转办
    public static final String HANDOUTBYREAD = "HANDOUTBYREAD";
    // 传阅
    public static final String SENDTO = "SENDTO";
    // 传阅并转办
    public static final String SENDTOBYREAD = "SENDTOBYREAD";
    //保存未读
    public static final String SAVEFORWAITREAD ="SAVEFORWAITREAD";

}
