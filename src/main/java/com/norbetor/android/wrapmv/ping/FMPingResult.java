/*
 * Result of one reachability check. The address is fixed at construction, and the public fields
 * are filled in by whoever performs the check.
 */
package com.norbetor.android.wrapmv.ping;

/**
 * 一次 ping 的结果
 */
public class FMPingResult {

    private final String address;
    public boolean isReachable;
    public String error;
    public float timeTaken;

    public FMPingResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
