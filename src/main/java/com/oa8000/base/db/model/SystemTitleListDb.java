/*
 * One row of server-supplied titles: a key plus one text per language, with no lookup logic here.
 * Choosing which language value to show is left to the caller, and a language whose column is
 * empty stays null here rather than falling back to another language.
 */
package com.oa8000.base.db.model;

/**
 * 服务器自定义标题（表 system_title_list）：itemName 为字符串资源名，各语言一个值
 */
public class SystemTitleListDb {

    private String itemName;
    private String itemValueCn;
    private String itemValueEn;
    private String itemValueJp;
    private String itemValueKn;
    private String itemValueTw;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValueCn() {
        return itemValueCn;
    }

    public void setItemValueCn(String itemValueCn) {
        this.itemValueCn = itemValueCn;
    }

    public String getItemValueEn() {
        return itemValueEn;
    }

    public void setItemValueEn(String itemValueEn) {
        this.itemValueEn = itemValueEn;
    }

    public String getItemValueJp() {
        return itemValueJp;
    }

    public void setItemValueJp(String itemValueJp) {
        this.itemValueJp = itemValueJp;
    }

    public String getItemValueKn() {
        return itemValueKn;
    }

    public void setItemValueKn(String itemValueKn) {
        this.itemValueKn = itemValueKn;
    }

    public String getItemValueTw() {
        return itemValueTw;
    }

    public void setItemValueTw(String itemValueTw) {
        this.itemValueTw = itemValueTw;
    }
}
