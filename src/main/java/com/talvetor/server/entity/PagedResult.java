package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged query: its items, the page number, the number of pages and of items.
 */
public class PagedResult<T> implements Serializable {

    /**
     * Changing this value stops earlier serialized pages from deserializing.
     */
    private static final long serialVersionUID = 4767846036717222260L;

    /**
     * 本页数据
     */
    private List<T> items;

    /**
     * 页码
     */
    private int page;

    /**
     * 总页数
     */
    private int pageCount;

    /**
     * 总条数
     */
    private int totalCount;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Stored as received. Nothing here relates page, pageCount and totalCount, or checks items
     * against them.
     */
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
