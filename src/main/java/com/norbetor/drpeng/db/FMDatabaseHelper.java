/*
 * Opens the map element SQLite file in the SDK cache directory through ORMLite and shares one
 * helper with cached Daos. getDatabaseHelper builds the helper lazily from the SDK application
 * context, and getDAO returns the same Dao for a model class name on later calls. onCreate and
 * onUpgrade do nothing, so the tables must already exist in the file.
 */
package com.norbetor.drpeng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norbetor.android.FMMapSDK;
import com.norbetor.android.data.FMDataManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 管理数据库中的表以及访问数据库中数据的Helper类
 * 
 */
public class FMDatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Joined to the cache directory with no separator added, in the constructor and in both
	 * database getters.
	 */
	private static final String DATABASE_NAME = "fm_mangrove.sqlite";

	// 数据库版本号
	private static final int DATABASE_VERSION = 1;

	// 使用单例模式
	public static FMDatabaseHelper mDatabaseHelper;

	private HashMap<String, Dao> mDAOs = new HashMap<String, Dao>(1);

	FMDatabaseHelper(Context context) {
		super(context, FMDataManager.getCacheDirectory() + DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * 获取DatabaseHelper实例
	 */
	public static synchronized FMDatabaseHelper getDatabaseHelper() {
		// The method is synchronized, so two threads cannot both see null and build two helpers.
		if (mDatabaseHelper == null) {
			synchronized (FMDatabaseHelper.class) {
				mDatabaseHelper = new FMDatabaseHelper(FMMapSDK
						.getApplicationContext());
			}
		}
		return mDatabaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {


	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Opens the file by path on each call instead of going through the base class, so no
		// version check, onCreate or onUpgrade runs from here.
		return SQLiteDatabase.openDatabase(FMDataManager.getCacheDirectory()
				+ DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		return SQLiteDatabase.openDatabase(FMDataManager.getCacheDirectory()
				+ DATABASE_NAME, null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * 获取Dao
	 * 
	 * @param cls
	 *            model类
	 */
	public synchronized Dao getDAO(Class cls) throws SQLException {
		Dao dao = null;
		// The cache key is the simple class name, so two model classes with the same simple name
		// in different packages would share one Dao.
		String className = cls.getSimpleName();

		if (mDAOs.containsKey(className)) {
			dao = mDAOs.get(className);
		}
		if (dao == null) {
			dao = super.getDao(cls);
			mDAOs.put(className, dao);
		}
		return dao;
	}

	/**
	 * 释放资源
	 */
	@Override
	public void close() {
		super.close();

		Iterator<String> itr = mDAOs.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			Dao dao = mDAOs.get(key);
		}

	}
}
