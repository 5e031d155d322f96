package com.oa8000.trace.proxy;

/**
 * 流程处理页面（详情页、外部模块页）提供给流程管理类的操作
 */
public interface TraceActivityInterface {

    /**
     * 按 linkType 打开弹出页面（选人、选角色、意见等）
     */
    void gotoPop(String linkType, TraceData traceData);

    /**
     * 按 traceData 自身的 linkType 打开弹出页面
     */
    void gotoPop(TraceData traceData);

    void alert(String message);

    void alert(int resId);

    /**
     * 取得表单/外部模块数据后继续处理
     */
    void getEntityData(TraceData traceData);

    /**
     * 关闭页面并刷新列表
     */
    void backForFinish();

    /**
     * 弹出页面返回，回写数据
     */
    void popBackAction(TraceData traceData);

    /**
     * 写入办理意见
     */
    void writeMind(TraceData traceData);
}
