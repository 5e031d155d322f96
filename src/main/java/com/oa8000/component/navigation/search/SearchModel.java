/*
 * Holds one search condition: a key, a display title, a searchType string whose known values are
 * the SEARCH_TYPE constants, and optional lists of choice items or template categories. The class
 * only stores these values; nothing in it checks the type or the lists.
 */
package com.oa8000.component.navigation.search;

import com.oa8000.trace.model.TraceTemplateCategoryModel;

import java.util.List;

public class SearchModel {
    /**
     * These are plain strings, so the model accepts any other searchType string unchanged.
     */
    public static final String SEARCH_TYPE_TEXT = "text";				        //文本
    public static final String SEARCH_TYPE_DEPT = "dept";				        //部门
    public static final String SEARCH_TYPE_POST = "post";				        //岗位
    public static final String SEARCH_TYPE_PERSON = "person";			        //人员
    public static final String SEARCH_TYPE_DATE = "date";				        //日期
    public static final String SEARCH_TYPE_PRICE = "price";				        //金额
    public static final String SEARCH_TYPE_CHOICE = "choice";				    //选项
    public static final String SEARCH_TYPE_TIME = "time";				        //时间
    public static final String SEARCH_TYPE_NAME = "name";				        //名称等
    public static final String SEARCH_TYPE_PROCESS = "processjobs";             //流程
    public static final String SEARCH_TYPE_DEPT_NAME = "deptname";				//部门名称
    public static final String SEARCH_TYPE_POST_NAME = "postname";			    //岗位名称

    /**
     * The three category types; the model carries the categories themselves in categoryModelList.
     */
    public static final String SEARCH_TYPE_CATEGORY = "category";				//模板分类单选
    public static final String SEARCH_TYPE_CATEGORY_MULTIPLE = "categoryMultiple";		    //模板分类多选
    public static final String SEARCH_TYPE_CATEGORY_MULTIPLE_NAME = "categoryMultipleName";		    //模板分类多选 名称的多选

    private String key;                                         /** 查询的key */
    private String title;                                       /** 查询名称 */
	private String searchType;				                    //模式

    //检索类型为下拉
    private List<SearchInitModel> initModelList;                //下拉列表
    //检索类型为模板分类
    private List<TraceTemplateCategoryModel> categoryModelList;
	
	/**
	 * Leaves every field null until the setters fill them in.
	 */
	public SearchModel() {
	}
	
	/**
	 * Leaves categoryModelList null, so getCategoryModelList returns null for models built this
	 * way.
	 */
	public SearchModel(String key, String title, String searchType, List<SearchInitModel> initModelList){
		this.title = title;
		this.searchType = searchType;
		this.key = key;
		this.initModelList = initModelList;
	}

    /**
     * Stores both list references as given, so later changes made through them show up in the
     * model.
     */
    public SearchModel(String key, String title, String searchType, List<SearchInitModel> initModelList, List<TraceTemplateCategoryModel> categoryModelList){
        this.title = title;
        this.searchType = searchType;
        this.key = key;
        this.initModelList = initModelList;
        this.categoryModelList = categoryModelList;
    }

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

	public List<SearchInitModel> getInitModelList() {
		return initModelList;
	}

	public void setInitModelList(List<SearchInitModel> initModelList) {
		this.initModelList = initModelList;
	}

    public List<TraceTemplateCategoryModel> getCategoryModelList() {
        return categoryModelList;
    }

    public void setCategoryModelList(List<TraceTemplateCategoryModel> categoryModelList) {
        this.categoryModelList = categoryModelList;
    }
}
