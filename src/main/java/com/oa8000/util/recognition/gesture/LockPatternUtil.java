/*
 * Turns a drawn pattern into a digit string and compares it with a stored one.
 */
package com.oa8000.util.recognition.gesture;

import java.util.List;

/**
 * 手势密码的文本形式：依次经过的点的序号（行 × 3 + 列，0-8）连成的数字串，如 "01258"
 */
public class LockPatternUtil {

    /**
     * 图案转为文本
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        // Cells 0, 1, 2, 5, 8 give "01258"; a null pattern gives "".
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                sb.append(cell.getIndex());
            }
        }
        return sb.toString();
    }

    /**
     * 图案是否与保存的手势密码一致
     *
     * @param pattern  绘制的图案
     * @param password 保存的手势密码文本
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, String password) {
        if (pattern == null || pattern.isEmpty() || password == null) {
            return false;
        }
        // Only the stored text is trimmed; an empty pattern was rejected above, so it can never
        // match an empty password.
        return patternToString(pattern).equals(password.trim());
    }
}
