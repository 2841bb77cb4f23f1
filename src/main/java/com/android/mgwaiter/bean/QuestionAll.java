/*
 * Holds the titles of one handbook category, read through getListTitle().
 */
package com.android.mgwaiter.bean;

import java.util.List;

/**
 * 管家手册：某一类型的全部标题
 */
public class QuestionAll {

    private List<ListTitleItem> listTitle;

    public List<ListTitleItem> getListTitle() {
        return listTitle;
    }
}
