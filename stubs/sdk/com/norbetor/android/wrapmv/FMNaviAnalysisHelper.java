// Stand-in for the map SDK's route analysis (not rebuilt): the route between two points of one map is taken as the straight line.
package com.norbetor.android.wrapmv;

import com.norbetor.android.analysis.navi.FMNaviAnalyser;
import com.norbetor.android.map.geometry.FMMapCoord;

public class FMNaviAnalysisHelper {

    private static final FMNaviAnalysisHelper instance = new FMNaviAnalysisHelper();
    private FMNaviAnalyser startAnalyser, endAnalyser;
    private FMMapCoord start, end;

    public static FMNaviAnalysisHelper instance() {
        return instance;
    }

    public void setStartNaviMultiPoint(int groupId, FMNaviAnalyser analyser, FMMapCoord coord) {
        startAnalyser = analyser;
        start = coord;
    }

    public void setEndNaviMultiPoint(int groupId, FMNaviAnalyser analyser, FMMapCoord coord) {
        endAnalyser = analyser;
        end = coord;
    }

    /** The route's points: here only its ends; none when the ends are not on one known map. */
    public int[] calculateRoute() {
        boolean oneMap = startAnalyser != null && endAnalyser != null
                && startAnalyser.getMapPath().equals(endAnalyser.getMapPath());
        return oneMap ? new int[]{0, 1} : new int[0];
    }

    /** {length in metres} of the route, 0 when there is none. */
    public float[] getPathSportValues(int[] route) {
        if (route.length < 2) {
            return new float[]{0};
        }
        return new float[]{(float) Math.hypot(end.x - start.x, end.y - start.y)};
    }
}
