/*
 * Orders contacts first by a one-letter key made from the first-letter field, then by name using
 * the Chinese collator, with null names compared as empty strings.
 */
package com.oa8000.util;

import com.oa8000.contacts.model.ContactModel;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 联系人按拼音排序：先按服务器给出的拼音首字母（A-Z，其他字符如 "#" 排在最后），
 * 同一字母内按姓名（中文排序规则）排序
 */
public class PinyinComparator implements Comparator<ContactModel> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(ContactModel o1, ContactModel o2) {
        String letter1 = letterKey(o1.getFirstLetter());
        String letter2 = letterKey(o2.getFirstLetter());
        int result = letter1.compareTo(letter2);
        if (result != 0) {
            return result;
        }
        String name1 = o1.getName() == null ? "" : o1.getName();
        String name2 = o2.getName() == null ? "" : o2.getName();
        return collator.compare(name1, name2);
    }

    /**
     * 首字母的排序键：A-Z 为大写字母本身，其他（含空）排在 Z 之后
     */
    private static String letterKey(String letter) {
        if (letter != null && letter.length() > 0) {
            char c = Character.toUpperCase(letter.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        // '~' sorts after 'Z' in plain String comparison, so "#", digits, null or empty all land
        // after every letter, while lowercase "b" becomes "B" above.
        return "~";
    }
}
