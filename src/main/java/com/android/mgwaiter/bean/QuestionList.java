/*
 * Holds one handbook question and its answer; toString prints both fields, showing null for any
 * field not set.
 */
package com.android.mgwaiter.bean;

/**
 * 管家手册：一个问题与它的答案
 */
public class QuestionList {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public String toString() {
        return "QuestionList{question='" + question + "', answer='" + answer + "'}";
    }
}
