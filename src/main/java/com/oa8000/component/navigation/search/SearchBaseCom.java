package com.oa8000.component.navigation.search;

/**
 * 筛选部品的共通接口：NavigationFilter确认时按key收集getResult()
 */
public interface SearchBaseCom {

    /**
     * @return 当前录入/选择的筛选值，未选择时为空字符串
     */
    String getResult();

    /**
     * 设置初始值
     */
    void setInitValue();
}
