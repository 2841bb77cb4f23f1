/*
 * ORMLite entity for a saved draft of an example scene and its analysis, tagged with the waiter it
 * belongs to. It is Serializable, so a draft can be put into an Intent or Bundle.
 */
package com.android.mgwaiter.db.modle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class CaseDrafts implements Serializable{
    /**
     * Assigned by the database on insert, so a new draft left at 0 is inserted by createOrUpdate.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    private String exampleScene;
    @DatabaseField
    private String exampleAnalysis;
    /**
     * The column takes the field's name, waiter_id, which CaseDraftsDao.findByWaiterId queries by
     * literal name. Renaming the field breaks that query.
     */
    @DatabaseField
    private String waiter_id;

    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                ", exampleScene='" + exampleScene + '\'' +
                ", exampleAnalysis='" + exampleAnalysis + '\'' +
                ", waiter_id='" + waiter_id + '\'' +
                '}';
    }

    public String getWaiter_id() {
        return waiter_id;
    }

    public void setWaiter_id(String waiter_id) {
        this.waiter_id = waiter_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExampleScene() {
        return exampleScene;
    }

    public void setExampleScene(String exampleScene) {
        this.exampleScene = exampleScene;
    }

    public String getExampleAnalysis() {
        return exampleAnalysis;
    }

    public void setExampleAnalysis(String exampleAnalysis) {
        this.exampleAnalysis = exampleAnalysis;
    }
}
