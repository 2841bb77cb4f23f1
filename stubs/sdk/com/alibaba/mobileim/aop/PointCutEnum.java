// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the places the app customises.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT, NOTIFICATION_POINTCUT
}
