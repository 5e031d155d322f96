package com.oa8000.msg.constant;

/**
 * 消息模块常量
 */
public class MsgConstant {

    /**
     * 会议已删除：系统消息里的会议没有 orderFlag 时使用的状态值。
     * MsgSystemAdapter 把 -1、0、1、2、4、-911、-999 以外的状态都显示为“已删除”。
     */
    public static final int ALREADY_DELETE = 3;
}
