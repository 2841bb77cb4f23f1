/*
 * Lazily created single ORMLite helper for the local draft database, whose one table is created
 * from the CaseDrafts class on first open.
 */
package com.android.mgwaiter.db;

import android.database.sqlite.SQLiteDatabase;

import com.android.mgwaiter.application.MgApplication;
import com.android.mgwaiter.db.modle.CaseDrafts;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库：案例草稿
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "mgwaiter.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        // Uses the application context from MgApplication, so getInstance() may only be called
        // after MgApplication.onCreate has set its instance.
        super(MgApplication.getInstance().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so concurrent first calls still create only one helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CaseDrafts.class);
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot throw SQLException; opening the database
            // then fails instead of continuing without the table.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
