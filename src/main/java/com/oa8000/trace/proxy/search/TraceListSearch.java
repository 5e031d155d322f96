/*
 * Holds the filters for a trace list query; every String field starts as "" and every int as 0.
 * Three composite setters each split one "first&&second" string through splitRange into a pair of
 * fields, and those six fields have getters but no plain setters, so each pair only ever changes
 * together and always holds non-null strings. The other fields are set and read one by one.
 */
package com.oa8000.trace.proxy.search;

/**
 * 流程列表的检索条件。高级筛选的json按字段名映射（traceTitle、docNum、createUserId、focusFlg），
 * 日期范围与模板分类由 setDate1 / setDate2 / setTemplateSearch 拆分
 */
public class TraceListSearch {

    private String generalSearchCondition = "";//快速检索
    private String templateDictId = "";//模板字典ID
    private String templateCategoryId = "";//模板分类ID
    /**
     * 0 is both the default and the all-statuses value, so an object nobody filled in applies no
     * status filter; readFlg below works the same way.
     */
    private int currentStatus;//事务状态，0 为全部
    private String startTime = "";//申请开始日期
    private String endTime = "";//申请结束日期
    private String handleStartTime = "";//分发开始日期
    private String handleEndTime = "";//分发结束日期
    private String docNum = "";//文号
    private String traceTitle = "";//标题
    private String createUserId = "";//申请人ID
    private String createUserName = "";//申请人姓名
    private String focusFlg = "";//关注
    private int readFlg;//阅读状态，0 为全部
    private String otherData = "";//其他数据

    /**
     * 申请日期范围 "yyyy-MM-dd&&yyyy-MM-dd"
     */
    public void setDate1(String date1) {
        // A single value with no "&&", such as "A", gives startTime "A" and endTime "".
        String[] range = splitRange(date1);
        startTime = range[0];
        endTime = range[1];
    }

    /**
     * 分发日期范围 "yyyy-MM-dd&&yyyy-MM-dd"
     */
    public void setDate2(String date2) {
        String[] range = splitRange(date2);
        handleStartTime = range[0];
        handleEndTime = range[1];
    }

    /**
     * 模板分类与模板 "分类ID&&模板字典ID"，只选分类时为 "分类ID"
     */
    public void setTemplateSearch(String templateSearch) {
        // A category alone, such as "C1", leaves templateDictId as ""; "C1&&D7" sets both fields.
        String[] range = splitRange(templateSearch);
        templateCategoryId = range[0];
        templateDictId = range[1];
    }

    /**
     * "a&&b" 拆为 {a, b}；null 或空为 {"", ""}
     */
    private static String[] splitRange(String value) {
        // Starting from two empty strings means every path returns a two-element array with no
        // null elements, which the callers index without checks.
        String[] result = {"", ""};
        if (value == null) {
            return result;
        }
        // Only the first "&&" splits: "a&&b&&c" gives {"a", "b&&c"}, and "&&b" gives {"", "b"}.
        int index = value.indexOf("&&");
        if (index < 0) {
            result[0] = value;
        } else {
            result[0] = value.substring(0, index);
            result[1] = value.substring(index + 2);
        }
        return result;
    }

    public String getGeneralSearchCondition() {
        return generalSearchCondition;
    }

    /**
     * Unlike the split fields, the plain setters store what they are given, null included.
     */
    public void setGeneralSearchCondition(String generalSearchCondition) {
        this.generalSearchCondition = generalSearchCondition;
    }

    public String getTemplateDictId() {
        return templateDictId;
    }

    public String getTemplateCategoryId() {
        return templateCategoryId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHandleStartTime() {
        return handleStartTime;
    }

    public String getHandleEndTime() {
        return handleEndTime;
    }

    public String getDocNum() {
        return docNum;
    }

    public void setDocNum(String docNum) {
        this.docNum = docNum;
    }

    public String getTraceTitle() {
        return traceTitle;
    }

    public void setTraceTitle(String traceTitle) {
        this.traceTitle = traceTitle;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getFocusFlg() {
        return focusFlg;
    }

    public void setFocusFlg(String focusFlg) {
        this.focusFlg = focusFlg;
    }

    public int getReadFlg() {
        return readFlg;
    }

    public void setReadFlg(int readFlg) {
        this.readFlg = readFlg;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }
}
