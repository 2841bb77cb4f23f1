/*
 * Holds one titled group of question-and-answer entries in the shape shown in the block comment
 * below: an int id, a title string and a list of QuestionList items.
 */
package com.android.mgwaiter.bean;

import java.util.List;

public class ListTitleItem {
    /**
     *     [
     { "titleId":1, "titleName":"标题", "listQA":[ {"question":"问题1"， "answer":"答案1"}, {"question":"问题2"，
     "answer":"答案2"} ] }
     ]
     */

    private int titleId; //标题ID
    private String titleName;    //标题


    private List<QuestionList> listQA;//问题类  以为的问题答案类

    public List<QuestionList> getListQA() {
        return listQA;
    }

    public void setListQA(List<QuestionList> listQA) {
        this.listQA = listQA;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * The only constructor takes the id and the title, so there is no no-argument form, and listQA
     * stays null until setListQA is called.
     */
    public ListTitleItem(int titleId, String titleName) {
        this.titleId = titleId;
        this.titleName = titleName;
    }

    @Override
    public String toString() {
        // Prints listQA through List.toString, so an unset list shows as null.
        return "ListTitleItem{" +
                "titleId=" + titleId +
                ", titleName='" + titleName + '\'' +
                ", listQA=" + listQA +
                '}';
    }
}
