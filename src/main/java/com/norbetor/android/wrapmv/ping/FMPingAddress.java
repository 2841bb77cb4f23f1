/*
 * Holds an address to check and its timeout in milliseconds, and resolves the host to check.
 */
package com.norbetor.android.wrapmv.ping;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 要检查的地址（URL 或主机名）与超时
 */
public class FMPingAddress {

    private final String address;
    private final int timeoutMillis;

    public FMPingAddress(String address, int timeoutMillis) {
        this.address = address;
        this.timeoutMillis = timeoutMillis;
    }

    public String getAddress() {
        return address;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    /* 地址中的主机 */
    public InetAddress getInetAddress() {
        try {
            String host;
            try {
                host = new URL(address).getHost();
            } catch (MalformedURLException e) {
                host = address;
            }
            return InetAddress.getByName(host);
        } catch (IOException e) {
            throw new IllegalArgumentException("unknown host: " + address, e);
        }
    }
}
