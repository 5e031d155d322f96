package com.oa8000.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页应答：{"PageList":[...], "pageCount":总页数}（toBean 时 PageList 映射到 pageList）。
 * 子类以 extends OaBasePageModel&lt;行类型&gt; 指定行类型。
 *
 * @param <T> 行类型
 */
public class OaBasePageModel<T> {

    /** 本页数据 */
    private List<T> pageList = new ArrayList<T>();

    /** 总页数 */
    private int pageCount;

    public List<T> getPageList() {
        return pageList;
    }

    public void setPageList(List<T> pageList) {
        this.pageList = pageList;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
