// Small replacement for the map SDK (not served): dates in its logs.
package com.norbetor.android.wrapmv;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FMDateUtils {
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
