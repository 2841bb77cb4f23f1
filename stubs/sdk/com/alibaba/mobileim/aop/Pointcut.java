// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the place an advice is bound to.
package com.alibaba.mobileim.aop;

public class Pointcut {

    private final PointCutEnum place;

    public Pointcut(PointCutEnum place) {
        this.place = place;
    }

    public PointCutEnum getPlace() {
        return place;
    }
}
