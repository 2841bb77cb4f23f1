package com.android.mgwaiter.bean;

/**
 * 历史任务统计列表中的一条任务（TaskInfoStatic.taskInfoList 的元素）
 */
public class TaskStatisticsMessage {
}
