// Small replacement for the map SDK (not served): coordinate conversion.
package com.norbetor.android.utils;

public class FMCoordinateConvert {

    private static final double HALF_EQUATOR = 20037508.342789244;

    /** WGS84 longitude and latitude in degrees to Web Mercator metres {x, y}. */
    public static double[] wgs2WebMercator(double longitude, double latitude) {
        double x = longitude * HALF_EQUATOR / 180;
        double y = Math.log(Math.tan((90 + latitude) * Math.PI / 360)) / (Math.PI / 180) * HALF_EQUATOR / 180;
        return new double[]{x, y};
    }
}
