package com.oa8000.main.model;

/**
 * 首页（H5）跳转信息：module为目标模块（trace、meeting、file、report等），
 * otherParamJson为跳转参数（JSON文本）。
 */
public class JumpToActivityModel {
    // 模块
    public String module;
    // 跳转参数
    public String otherParamJson;
}
