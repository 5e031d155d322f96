/*
 * Base for search-condition holders. It splits a combined condition string at its first separator
 * into a trimmed start value and end value.
 */
package com.oa8000.base.common;

/**
 * 查询条件基类
 */
public class CommSearch {

    /** 组合条件（如日期区间 "开始&&结束"）的分隔符 */
    private static final String CONDITION_SEPARATOR = "&&";

    /**
     * 拆分组合条件 "开始&&结束"
     *
     * @param condition 组合条件，可为 null
     * @return [0] 开始，[1] 结束（没有的为 ""）
     */
    public String[] getCombinedCondition(String condition) {
        String[] result = {"", ""};
        if (OaBaseTools.isEmpty(condition)) {
            return result;
        }
        // Only the first separator splits: "a&&b&&c" gives ["a", "b&&c"], "a&&" gives ["a", ""],
        // and text without a separator becomes the start alone.
        int index = condition.indexOf(CONDITION_SEPARATOR);
        if (index < 0) {
            result[0] = condition.trim();
        } else {
            result[0] = condition.substring(0, index).trim();
            result[1] = condition.substring(index + CONDITION_SEPARATOR.length()).trim();
        }
        return result;
    }
}
