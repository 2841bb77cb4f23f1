/*
 * ORMLite mapping for the "stores" table, with columns named after the fields.
 */
package com.norbetor.drpeng.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地图上的一个地点（数据库表 stores，列的顺序即原始查询读取的顺序）
 */
@DatabaseTable(tableName = "stores")
public class FMDBMapElement {
    /**
     * Marks id as the primary key that ORMLite uses for lookups by id.
     */
    @DatabaseField(id = true)
    public int id;
    @DatabaseField
    public String mid;
    @DatabaseField
    public String fid;
    @DatabaseField
    public int gid;
    @DatabaseField
    public String ftype;
    @DatabaseField
    public String name;
    @DatabaseField
    public String ename;
    @DatabaseField
    public long type;
    @DatabaseField
    public String typename;
    @DatabaseField
    public double x;
    @DatabaseField
    public double y;
    @DatabaseField
    public float z;
    @DatabaseField
    public String address;
}
