/*
 * Shows the outdoor map of the map chosen in MapPaths.currentMapId inside the layout's container
 * and forwards resume and pause to the GL map view. The back button returns to the screen named by
 * the "map_where" extra.
 */
package com.norbetor.drpeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.mgwaiter.R;
import com.android.mgwaiter.common.MapPaths;
import com.norbetor.android.map.FMGLView;
import com.norbetor.android.map.FMMap;

/**
 * 室外地图：当前酒店的室外地图，返回到打开它的界面（map_where）
 */
public class OutdoorMapActivity extends Activity {

    private FMGLView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_map);
        // The path comes from the static currentMapId, so it must be set before this screen opens.
        mapView = new FMGLView(this, new FMMap(MapPaths.getOutdoorMapPath(MapPaths.currentMapId)));
        ((FrameLayout) findViewById(R.id.map_container)).addView(mapView, 0);
        findViewById(R.id.map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mapWhere = getIntent().getStringExtra("map_where");
                if (mapWhere != null) {
                    // "map_where" holds an activity class name. CLEAR_TOP with SINGLE_TOP brings
                    // an existing instance of it forward, closing the screens above it, and reuses
                    // that instance.
                    startActivity(new Intent().setClassName(OutdoorMapActivity.this, mapWhere)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
                // Finishes in every case, so without the extra this simply closes.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity's own pause runs.
        mapView.onPause();
        super.onPause();
    }
}
