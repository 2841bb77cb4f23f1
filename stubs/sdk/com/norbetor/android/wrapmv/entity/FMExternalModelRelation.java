// Small replacement for the map SDK (not served): the indoor map a model of the outdoor map leads to.
package com.norbetor.android.wrapmv.entity;

public class FMExternalModelRelation {

    private final String mapId;

    public FMExternalModelRelation(String mapId) {
        this.mapId = mapId;
    }

    public String getMapId() {
        return mapId;
    }
}
