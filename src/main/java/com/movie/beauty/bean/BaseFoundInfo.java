/*
 * Plain holder for one discovery group; FoundBaseAdapter shows its title and hands its list to a
 * nested FoundItemVerticalAdapter.
 */
package com.movie.beauty.bean;

import java.util.List;

/**
 * 发现页的一组：标题和组里的入口
 */
public class BaseFoundInfo {

    private String title;
    private List<FoundInfo> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FoundInfo> getList() {
        return list;
    }

    public void setList(List<FoundInfo> list) {
        this.list = list;
    }
}
