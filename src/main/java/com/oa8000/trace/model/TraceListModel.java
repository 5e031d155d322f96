/*
 * Describes one row of a workflow list and carries that row's data from the list page to the
 * detail page. It extends OaBasePageListModel. Most setters return this so that a row can be built
 * in one chained expression. getSimpleModel copies the identifying fields into a new
 * TraceInstanceIndexSimpleModel for code that needs only those.
 */
package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageListModel;

/**
 * 点击列表项目传递的实体
 * 具体说明：用来传递从列表页面到详情页面的数据
 */
public class TraceListModel extends OaBasePageListModel {
    //流程info，如无则为空
    private String more_info;

    //优先级[0:普通,1:重要,2:紧急]
    private int trace_priority;

    //文档编号
    private String doc_num;

    //当前节点 模型位置
    private String path_title;

    //流程Id
    private String trace_instance_index_id;

    //目录标记(0-对象,1-目录)
    private int directory;

    //流程标识[-1:扫描,1:单位工作,2:其他流程]
    private int trace_mark;

    //流程标题
    private String trace_title;

    //发起人Id
    private String create_user_id;

    //发起人名称
    private String create_user_name;

    //当前办理人名称
    private String user_name;

    //流程标题关键字
    private String trace_title_text;

    //流程发起时间
    private String trace_start_time;

    //当前步骤标题
    private String current_step_title;

    //是否存在html[true:存在,false:不存在]目前使用在单位工作列表
    private boolean isHtmlFlg;

    //间隔天数（单位工作）
    private int intervalDays;

    //0：什么都不显示，1：多文档中转，有附件或者正文,2：多文档中转，无附件或者正文，3：多文档中转，无附件或者正文，则显示html,需要显示跳转按钮
    private int flag;

    // 当前流程状态
    private Integer current_trace_state;

    // modelFlg 模型展开时，1：并行展开（竖排），2：并行展开（横排）
    private int modelFlg;

    /**
     * modelFlg uses a plain getter and setter pair; the setter returns void, unlike the chained
     * setters below.
     */
    public int getModelFlg() {
        return modelFlg;
    }

    public void setModelFlg(int modelFlg) {
        this.modelFlg = modelFlg;
    }


    public String getDoc_num() {
        return doc_num;
    }

    /**
     * Returns this so calls can chain, for example new
     * TraceListModel().setDoc_num(n).setTrace_title(t).
     */
    public TraceListModel setDoc_num(String doc_num) {
        this.doc_num = doc_num;
        return this;
    }

    public String getTrace_instance_index_id() {
        return trace_instance_index_id;
    }

    public TraceListModel setTrace_instance_index_id(String trace_instance_index_id) {
        this.trace_instance_index_id = trace_instance_index_id;
        return this;
    }

    public String getTrace_title() {
        return trace_title;
    }

    public TraceListModel setTrace_title(String trace_title) {
        this.trace_title = trace_title;
        return this;
    }

    public int getDirectory() {
        return directory;
    }

    public TraceListModel setDirectory(int directory) {
        this.directory = directory;
        return this;
    }

    public int getTrace_mark() {
        return trace_mark;
    }

    public TraceListModel setTrace_mark(int trace_mark) {
        this.trace_mark = trace_mark;
        return this;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public TraceListModel setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
        return this;
    }

    public String getTrace_title_text() {
        return trace_title_text;
    }

    public TraceListModel setTrace_title_text(String trace_title_text) {
        this.trace_title_text = trace_title_text;
        return this;
    }

    public String getTrace_start_time() {
        return trace_start_time;
    }

    public TraceListModel setTrace_start_time(String trace_start_time) {
        this.trace_start_time = trace_start_time;
        return this;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public TraceListModel setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
        return this;
    }

    public String getUser_name() {
        return user_name;
    }

    public TraceListModel setUser_name(String user_name) {
        this.user_name = user_name;
        return this;
    }

    public String getCurrent_step_title() {
        return current_step_title;
    }

    public TraceListModel setCurrent_step_title(String current_step_title) {
        this.current_step_title = current_step_title;
        return this;
    }

    public String getPath_title() {
        return path_title;
    }

    public TraceListModel setPath_title(String path_title) {
        this.path_title = path_title;
        return this;
    }

    public String getMore_info() {
        return more_info;
    }

    public TraceListModel setMore_info(String more_info) {
        this.more_info = more_info;
        return this;
    }

    public int getTrace_priority() {
        return trace_priority;
    }

    public TraceListModel setTrace_priority(int trace_priority) {
        this.trace_priority = trace_priority;
        return this;
    }

    /**
     * The flag is stored in the field isHtmlFlg, but the accessors are named isHtmlFlg and
     * setHtmlFlg.
     */
    public boolean isHtmlFlg() {
        return isHtmlFlg;
    }

    public TraceListModel setHtmlFlg(boolean htmlFlg) {
        isHtmlFlg = htmlFlg;
        return this;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public TraceListModel setIntervalDays(int intervalDays) {
        this.intervalDays = intervalDays;
        return this;
    }

    /**
     * Holds one of the codes 0 to 3 described at the field. Nothing here checks the range, so any
     * int is stored as given.
     */
    public int getFlag() {
        return flag;
    }

    public TraceListModel setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public Integer getCurrent_trace_state() {
        return current_trace_state;
    }

    /**
     * Returns void, so it cannot take part in a setter chain; the same holds for the two id
     * setters below.
     */
    public void setCurrent_trace_state(Integer current_trace_state) {
        this.current_trace_state = current_trace_state;
    }

    public String getTrace_handout_view_list_id() {
        return trace_handout_view_list_id;
    }

    public void setTrace_handout_view_list_id(String trace_handout_view_list_id) {
        this.trace_handout_view_list_id = trace_handout_view_list_id;
    }

    //任务交办id
    private String trace_handout_view_list_id;

    public String getExternal_modules_id() {
        return external_modules_id;
    }

    public void setExternal_modules_id(String external_modules_id) {
        this.external_modules_id = external_modules_id;
    }

    //文档id
    private String external_modules_id;

    /**
     * Builds a fresh model on each call, copying seven fields: the instance, document and handout
     * ids, trace mark, title, title text and state. htmlFileName and cooFlag are not copied, so
     * the result has null and 0 there. Strings and the Integer state are shared references, while
     * later edits to this row do not reach a model already returned.
     */
    public TraceInstanceIndexSimpleModel getSimpleModel() {
        TraceInstanceIndexSimpleModel model = new TraceInstanceIndexSimpleModel();
        model.setTraceInstanceIndexId(trace_instance_index_id);
        model.setExternalModulesId(external_modules_id);
        model.setTraceHandoutViewListId(trace_handout_view_list_id);
        model.setTraceMark(trace_mark);
        model.setTraceTitle(trace_title);
        model.setTraceTitleText(trace_title_text);
        model.setCurrentTraceState(current_trace_state);
        return model;
    }
}
