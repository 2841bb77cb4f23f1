// Stand-in for the map SDK's route and model analysis (not rebuilt): a search for the models at a point.
package com.norbetor.android.analysis.search.model;

import com.norbetor.android.map.geometry.FMMapCoord;

public class FMSearchModelByMapCoordRequest {

    public final int groupId;
    public final FMMapCoord mapCoord;

    public FMSearchModelByMapCoordRequest(int groupId, FMMapCoord mapCoord) {
        this.groupId = groupId;
        this.mapCoord = mapCoord;
    }
}
