package com.talvetor.server.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its items, the total number of pages and the total number of items.
 */
public class ListResult<T> implements Serializable {

    private static final long serialVersionUID = -4665328781505825750L;

    /**
     * 总页数
     */
    private int totalPage;

    /**
     * 总条数
     */
    private int totalCount;

    /**
     * 本页数据
     */
    private List<T> list;

    /**
     * totalPage, totalCount and the list are stored independently. Nothing here checks that they
     * agree.
     */
    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returned as stored, so this is null until setList is called.
     */
    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
