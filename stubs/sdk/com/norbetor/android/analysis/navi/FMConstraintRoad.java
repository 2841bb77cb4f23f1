// Stand-in for the map SDK's route and model analysis (not rebuilt): the road a position is held to.
package com.norbetor.android.analysis.navi;

public class FMConstraintRoad {
}
