/*
 * Wraps the list it was given for one page, without copying it.
 */
package com.movie.beauty.bean;

import java.util.List;

/**
 * 一页数据
 */
public class PageItem<T> {
    private List<T> list;

    public PageItem(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
