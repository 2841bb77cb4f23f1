/*
 * Holds task counts and one page of TaskStatisticsMessage entries, exposed through getters and
 * setters that store values as given; no totals are computed or checked here.
 */
package com.android.mgwaiter.bean;

import java.util.List;

public class TaskInfoStatic {

    /**
     * The five counts are independent ints that default to 0, and nothing here derives allCount
     * from the others, so each one is set on its own.
     */
    private int allCount; //  所有任务条数
    private int selfCount; //  所有本人任务条数
    private int sysCount; //  所有后台派发任务条数
    private int pushTaskCount;  // 所有推送任务条数
    private int acceptTaskCount; // 当前任务条数
    /**
     * count and pageNo are boxed Longs, so they are null when unset, and auto-unboxing them into
     * long then throws NullPointerException.
     */
    private Long count;
    private Long pageNo;
    /**
     * taskInfoList is stored by reference and starts null until setTaskInfoList runs.
     */
    private List<TaskStatisticsMessage> taskInfoList;


    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getSelfCount() {
        return selfCount;
    }

    public void setSelfCount(int selfCount) {
        this.selfCount = selfCount;
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }

    public int getPushTaskCount() {
        return pushTaskCount;
    }

    public void setPushTaskCount(int pushTaskCount) {
        this.pushTaskCount = pushTaskCount;
    }

    public int getAcceptTaskCount() {
        return acceptTaskCount;
    }

    public void setAcceptTaskCount(int acceptTaskCount) {
        this.acceptTaskCount = acceptTaskCount;
    }

    public List<TaskStatisticsMessage> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<TaskStatisticsMessage> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }

    public Long getPageNo() {
        return pageNo;
    }

    public void setPageNo(Long pageNo) {
        this.pageNo = pageNo;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }


}
