/*
 * Checks IP address strings against regular expressions.
 */
package com.norbetor.android.wrapmv.ping;

import java.util.regex.Pattern;

/**
 * IP 地址的格式
 */
public class FMIPTools {

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]+(%\\w+)?$");

    public static boolean isIPv4Address(String ip) {
        return IPV4.matcher(ip).matches();
    }

    public static boolean isIPv6Address(String ip) {
        // The colon test rejects hex-only strings like "abc", which the pattern alone accepts.
        return ip.contains(":") && IPV6.matcher(ip).matches();
    }
}
