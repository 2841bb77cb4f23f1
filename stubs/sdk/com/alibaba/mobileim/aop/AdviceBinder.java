// Stand-in for the instant-messaging SDK (not served; a sign-in and messaging service): the app's customisations, one class for each place.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

    private static final Map<PointCutEnum, Class<?>> advices = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum place, Class<?> advice) {
        advices.put(place, advice);
    }

    /** A new instance of the class bound to the place, or null when none is. */
    @SuppressWarnings("unchecked")
    public static <T> T getAdvice(PointCutEnum place) {
        Class<?> advice = advices.get(place);
        if (advice == null) {
            return null;
        }
        try {
            return (T) advice.getConstructor(Pointcut.class).newInstance(new Pointcut(place));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("advice " + advice + " cannot be made", e);
        }
    }
}
