/*
 * Holds one condition or output field of a customized view query and moves it between Android
 * components as a Parcelable. writeToParcel writes fifteen values in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two methods
 * must always change together. The two lists, values and sqlSelect, are written and rebuilt
 * element by element through TraceCustormViewSelectModel.CREATOR, so that type must stay
 * Parcelable with a matching creator.
 */
package com.oa8000.trace.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 定制视图查询条件及输出域定制实体
 */

public class TraceCustormViewQueryFieldsModel implements Parcelable {
    private String type;
    private String showType;
    private List<TraceCustormViewSelectModel> values;
    private String text;
    private String link;
    private String condition;
    private String selectStyle;
    private String l_Brackets;
    private String r_Brackets;
    /**
     * A primitive int, so it is 0 until set and never null, unlike the String and List fields; it
     * is parcelled with writeInt and readInt rather than as a string.
     */
    private int queryorder;
    private String normalQuery;
    private String fieldName;

    private String queryValue;
    private String sqlSearch;

    private List<TraceCustormViewSelectModel> sqlSelect;

    /**
     * Leaves every reference field null and queryorder at 0; callers fill the model through the
     * setters before parcelling it.
     */
    public TraceCustormViewQueryFieldsModel() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. If one field is added, removed or moved on
     * only one side, every later read shifts, for example readInt would consume bytes written as a
     * string.
     */
    protected TraceCustormViewQueryFieldsModel(Parcel in) {
        type = in.readString();
        showType = in.readString();
        // When the writer passed null to writeTypedList, createTypedArrayList returns null, so a
        // null list stays null after the round trip. An empty list comes back as a new empty list.
        values = in.createTypedArrayList(TraceCustormViewSelectModel.CREATOR);
        text = in.readString();
        link = in.readString();
        condition = in.readString();
        selectStyle = in.readString();
        l_Brackets = in.readString();
        r_Brackets = in.readString();
        queryorder = in.readInt();
        normalQuery = in.readString();
        fieldName = in.readString();
        queryValue = in.readString();
        sqlSearch = in.readString();
        sqlSelect = in.createTypedArrayList(TraceCustormViewSelectModel.CREATOR);
    }

    /**
     * Android finds this static CREATOR field when it unparcels the type; createFromParcel just
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<TraceCustormViewQueryFieldsModel> CREATOR = new Creator<TraceCustormViewQueryFieldsModel>() {
        @Override
        public TraceCustormViewQueryFieldsModel createFromParcel(Parcel in) {
            return new TraceCustormViewQueryFieldsModel(in);
        }

        @Override
        public TraceCustormViewQueryFieldsModel[] newArray(int size) {
            // Only allocates the array; every slot is null until the caller fills it.
            return new TraceCustormViewQueryFieldsModel[size];
        }
    };

    /**
     * 定制视图输出域集合
     *
     * @return
     */
    public List<TraceCustormViewSelectModel> getSqlSelect() {
        // Returns the stored list itself, not a copy, so a caller that changes it also changes
        // this model.
        return sqlSelect;
    }

    /**
     * 定制视图输出域集合
     *
     * @param sqlSelect
     */
    public void setSqlSelect(List<TraceCustormViewSelectModel> sqlSelect) {
        this.sqlSelect = sqlSelect;
    }

    /**
     * 条件类型
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 条件类型
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 条件类型,文本或单选按钮组等
     *
     * @return
     */
    public String getShowType() {
        return showType;
    }

    /**
     * 条件类型,文本或单选按钮组等
     *
     * @param showType
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * 条件类型值[x,y]
     *
     * @return
     */
    public List<TraceCustormViewSelectModel> getValues() {
        // Returns the stored list itself, so edits by the caller affect this model and what is
        // later parcelled.
        return values;
    }

    /**
     * 条件类型值[x,y]
     *
     * @param values
     */
    public void setValues(List<TraceCustormViewSelectModel> values) {
        this.values = values;
    }

    /**
     * 输出域名称显示文本
     *
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * 输出域名称显示文本
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 如果为链接地址，则在浏览器中输出
     *
     * @return
     */
    public String getLink() {
        return link;
    }

    /**
     * 如果为链接地址，则在浏览器中输出
     *
     * @param link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 查询条件名称
     *
     * @return
     */
    public String getCondition() {
        return condition;
    }

    /**
     * 查询条件名称
     *
     * @param condition
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * 输出域样式，包括：normal、hide、表格头…
     *
     * @return
     */
    public String getSelectStyle() {
        return selectStyle;
    }

    /**
     * 输出域样式，包括：normal、hide、表格头…
     *
     * @param selectStyle
     */
    public void setSelectStyle(String selectStyle) {
        this.selectStyle = selectStyle;
    }

    /**
     * 左侧括号"("
     *
     * @return
     */
    public String getL_Brackets() {
        return l_Brackets;
    }

    /**
     * 左侧括号"("
     *
     * @param l_Brackets
     */
    public void setL_Brackets(String l_Brackets) {
        this.l_Brackets = l_Brackets;
    }

    /**
     * 右侧括号"）"
     *
     * @return
     */
    public String getR_Brackets() {
        return r_Brackets;
    }

    /**
     * 右侧括号"）"
     *
     * @param r_Brackets
     */
    public void setR_Brackets(String r_Brackets) {
        this.r_Brackets = r_Brackets;
    }

    /**
     * 查询顺序
     *
     * @return
     */
    public int getQueryorder() {
        return queryorder;
    }

    /**
     * 查询顺序
     *
     * @param queryorder
     */
    public void setQueryorder(int queryorder) {
        this.queryorder = queryorder;
    }

    /**
     * 快捷搜索标记
     *
     * @return
     */
    public String getNormalQuery() {
        return normalQuery;
    }

    /**
     * 快捷搜索标记
     *
     * @param normalQuery
     */
    public void setNormalQuery(String normalQuery) {
        this.normalQuery = normalQuery;
    }

    /**
     * 后台字段名称
     *
     * @return
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 后台字段名称
     *
     * @param fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 最后返回到后台的查询值
     *
     * @return
     */
    public String getQueryValue() {
        return queryValue;
    }

    /**
     * 最后返回到后台的查询值
     *
     * @param queryValue
     */
    public void setQueryValue(String queryValue) {
        this.queryValue = queryValue;
    }

    /**
     * sql系列化
     *
     * @return
     */
    public String getSqlSearch() {
        return sqlSearch;
    }

    public void setSqlSearch(String sqlSearch) {
        this.sqlSearch = sqlSearch;
    }

    /**
     * flags is not used. Each list is written as a length followed by each element's own
     * writeToParcel output, which createTypedArrayList reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(showType);
        dest.writeTypedList(values);
        dest.writeString(text);
        dest.writeString(link);
        dest.writeString(condition);
        dest.writeString(selectStyle);
        dest.writeString(l_Brackets);
        dest.writeString(r_Brackets);
        dest.writeInt(queryorder);
        dest.writeString(normalQuery);
        dest.writeString(fieldName);
        dest.writeString(queryValue);
        dest.writeString(sqlSearch);
        dest.writeTypedList(sqlSelect);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
