// Small replacement for the map SDK (not served): file helpers.
package com.norbetor.android.utils;

import java.io.Closeable;
import java.io.IOException;

public class FMFileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
