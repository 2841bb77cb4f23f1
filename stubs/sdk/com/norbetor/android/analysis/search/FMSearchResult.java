// Stand-in for the map SDK's route and model analysis (not rebuilt): one model found.
package com.norbetor.android.analysis.search;

import java.util.HashMap;

public class FMSearchResult extends HashMap<String, Object> {
}
