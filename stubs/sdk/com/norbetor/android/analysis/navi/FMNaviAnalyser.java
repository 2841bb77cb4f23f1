// Stand-in for the map SDK's route and model analysis (not rebuilt): routes over one map; holding a position to a road is not done here.
package com.norbetor.android.analysis.navi;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMNaviAnalyser {

    private final String mapPath;

    public FMNaviAnalyser(String mapPath) {
        this.mapPath = mapPath;
    }

    public String getMapPath() {
        return mapPath;
    }

    /** Leaves the position where it is: no road network is analysed. */
    public boolean pathConstraintWithRoad(int groupId, FMMapCoord from, FMMapCoord to, FMConstraintRoad road) {
        return false;
    }
}
