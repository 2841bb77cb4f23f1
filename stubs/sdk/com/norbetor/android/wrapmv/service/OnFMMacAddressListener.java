// Small replacement for the map SDK (not served): the answer of a MAC address lookup.
package com.norbetor.android.wrapmv.service;

public interface OnFMMacAddressListener {
    void onMacAddress(String macAddress);
}
