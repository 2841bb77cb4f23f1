// Stand-in for the map SDK's route and model analysis (not rebuilt): the map's models are not analysed, so a search finds none.
package com.norbetor.android.analysis.search;

import com.norbetor.android.analysis.search.model.FMSearchModelByMapCoordRequest;

import java.util.ArrayList;
import java.util.List;

public class FMSearchAnalyser {

    public List<FMSearchResult> executeFMSearchRequest(FMSearchModelByMapCoordRequest request) {
        return new ArrayList<>();
    }
}
