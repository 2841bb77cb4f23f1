/*
 * Searches FMDBMapElement rows by type name, by name or by fid, through one ORMLite Dao that the
 * constructor takes from the shared FMDatabaseHelper. The typename and name searches return pages
 * of at most 20 rows from a caller offset. The plain variants narrow them by the given mid and
 * gid, and the priority variants rank rows on the current mid and gid first. Every query catches
 * SQLException, logs it and returns an empty list instead of throwing.
 */
package com.norbetor.drpeng.db;

import com.norbetor.android.utils.FMLog;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FMDBMapElementDAO {
	/**
	 * Set once by the constructor; if the lookup there throws, it stays null.
	 */
	private Dao<FMDBMapElement, Integer> mDao;

	public FMDBMapElementDAO() {
		try {
			this.mDao = FMDatabaseHelper.getDatabaseHelper().getDAO(
					FMDBMapElement.class);

		} catch (SQLException e) {
			FMLog.le("FMDBMapElementDAO", e.getMessage());
		}

	}

	/**
	 * 通过typename查询
	 * 
	 * @param mid
	 *            可为null，不会在不传时传null或者""
	 * @param gid
	 *            可为0，不仅会在不传时传<=0的值
	 */
	public List<FMDBMapElement> queryTypename(String mid, int gid, String key,
			long offset) {
		List<FMDBMapElement> elements;
		try {
			QueryBuilder<FMDBMapElement, Integer> builder = mDao.queryBuilder();
			// Pages by 20, so offset 40 returns matches 41 to 60; key is wrapped in % on both
			// sides, so key "caf" matches both "cafe" and "snack cafe".
			builder.offset(offset).limit(20L);
			Where<FMDBMapElement, Integer> where = builder.where();
			where.like("typename", "%" + key + "%");

			// 处理mid，gid为空或为0时的情况
			if (mid != null && !mid.equals("")) {
				where.and();
				where.eq("mid", mid);
			}
			// Each filter is ANDed only when present: mid "m1" with gid 0 gives typename LIKE
			// %key% AND mid = m1, with no gid term.
			if (gid > 0) {
				where.and();
				where.eq("gid", gid);
			}

			PreparedQuery<FMDBMapElement> query = builder.prepare();
			elements = mDao.query(query);

		} catch (SQLException e) {
			// Errors become an empty list, so callers cannot tell a failed query from one with no
			// matches.
			FMLog.le("FMDBMapElementDAO#queryTypename", e.getMessage());
			elements = new ArrayList<FMDBMapElement>(0);
		}
		return elements;

	}
	
	/**
	 * 通过typename查询 优先召回当前楼
	 * 
	 * @param mid
	 *            可为null，不会在不传时传null或者""
	 * @param gid
	 *            可为0，不仅会在不传时传<=0的值
	 */
	public List<FMDBMapElement> queryPriorityTypename(String mid, int gid, String key,
			long offset) {
		List<FMDBMapElement> elements;
		try {
			QueryBuilder<FMDBMapElement, Integer> builder ;
			// Ranking needs both a non-empty mid and a positive gid; otherwise the else branch
			// runs an unranked typename search that ignores mid and gid altogether.
			if(mid != null && !mid.equals("") && gid > 0){
				// Three tiers tagged orderid 1 (same mid and gid), 2 (same mid, other gid) and 3
				// (other mid) are unioned and sorted by orderid, so with gid 3 the matches on gid
				// 3 come first, then the rest of that mid, then other mids; limit and offset apply
				// to the ranked whole. gid and offset are concatenated into the SQL, while pattern
				// and mid bind to the six ? marks in that order.
				String sql = "SELECT *,1 as orderid from stores WHERE typename like ? and mid = ? and gid = "+gid+" union " 
						+" SELECT *,2 as orderid from stores WHERE typename like ? and mid = ? and gid != "+gid+" union "
						+" SELECT *,3 as orderid from stores WHERE typename like ? and mid != ? order by orderid asc limit 20 offset "+offset;
				String pattern = "%" + key + "%";
				// Each position's DataType decides how that result column is converted, and the
				// casts below depend on it, so this array and the stores column order must change
				// together.
				List<Object[]> results = mDao.queryRaw(sql, new DataType[]{
					     DataType.INTEGER, 
					     DataType.STRING, 
					     DataType.STRING, 
					     DataType.INTEGER,
					     DataType.STRING,
					     DataType.STRING,
					     DataType.STRING,
					     DataType.LONG, 
					     DataType.STRING,
					     DataType.DOUBLE,
					     DataType.DOUBLE,
					     DataType.FLOAT,
					     DataType.STRING
					}, pattern, mid, pattern, mid, pattern, mid).getResults();
				elements = new ArrayList<FMDBMapElement>(results.size());
				for(Object[] row: results){
					// Raw results are untyped arrays, so each entity is filled by hand, field by
					// column position.
					FMDBMapElement  entity = new FMDBMapElement();
					entity.id = (Integer) row[0];
					entity.mid = (String) row[1];
					entity.fid = (String) row[2];
					entity.gid = (Integer) row[3];
					entity.ftype = (String) row[4];
					entity.name = (String) row[5];
					entity.ename = (String) row[6];
					entity.type = (Long) row[7];
					entity.typename = (String) row[8];
					entity.x = (Double) row[9];
					entity.y = (Double) row[10];
					entity.z = (Float) row[11];
					entity.address = (String) row[12];
					
					elements.add(entity);
				}
			}else{
				builder = mDao.queryBuilder();
				builder.offset(offset).limit(20L);
				Where<FMDBMapElement, Integer> where = builder.where();
				where.like("typename", "%" + key + "%");
				
				PreparedQuery<FMDBMapElement> query = builder.prepare();
				elements = mDao.query(query);
			}

		} catch (SQLException e) {
			FMLog.le("FMDBMapElementDAO#queryTypename", e.getMessage());
			elements = new ArrayList<FMDBMapElement>(0);
		}
		return elements;
	}

	/**
	 * 通过name查询
	 * 
	 * @param mid
	 *            可为null，不会在不传时传null或者""
	 * @param gid
	 *            可为0，不仅会在不传时传<=0的值
	 */
	public List<FMDBMapElement> queryName(String mid, int gid, String key,
			long offset) {
		List<FMDBMapElement> elements;
		try {
			// Same paging and optional mid and gid filters as queryTypename, matched against name
			// instead of typename.
			QueryBuilder<FMDBMapElement, Integer> builder = mDao.queryBuilder();
			builder.offset(offset).limit(20L);
			Where<FMDBMapElement, Integer> where = builder.where();
			where.like("name", "%" + key + "%");

			// 处理mid，gid为空或为0时的情况
			if (mid != null && !mid.equals("")) {
				where.and();
				where.eq("mid", mid);
			}
			if (gid > 0) {
				where.and();
				where.eq("gid", gid);
			}

			PreparedQuery<FMDBMapElement> query = builder.prepare();
			elements = mDao.query(query);
			
		} catch (SQLException e) {
			FMLog.le("FMDBMapElementDAO#queryName", e.getMessage());
			elements = new ArrayList<FMDBMapElement>(0);
		}
		return elements;
	}
	
	/**
	 * 通过name查询 优先召回当前楼
	 * 
	 * @param mid
	 *            可为null，不会在不传时传null或者""
	 * @param gid
	 *            可为0，不仅会在不传时传<=0的值
	 */
	public List<FMDBMapElement> queryPriorityName(String mid, int gid, String key,
			long offset) {
		List<FMDBMapElement> elements;
		try {
			QueryBuilder<FMDBMapElement, Integer> builder;
			// Same three-tier ranking as queryPriorityTypename, matched on name; its type array
			// and row copy must stay in step with that method.
			if(mid != null && !mid.equals("") && gid > 0){
				String sql = "SELECT *,1 as orderid from stores WHERE name like ? and mid = ? and gid = "+gid+" union " 
						+" SELECT *,2 as orderid from stores WHERE name like ? and mid = ? and gid != "+gid+" union "
						+" SELECT *,3 as orderid from stores WHERE name like ? and mid != ? order by orderid asc limit 20 offset "+offset;
				String pattern = "%" + key + "%";
				List<Object[]> results = mDao.queryRaw(sql, new DataType[]{
					     DataType.INTEGER, 
					     DataType.STRING, 
					     DataType.STRING, 
					     DataType.INTEGER,
					     DataType.STRING,
					     DataType.STRING,
					     DataType.STRING,
					     DataType.LONG, 
					     DataType.STRING,
					     DataType.DOUBLE,
					     DataType.DOUBLE,
					     DataType.FLOAT,
					     DataType.STRING
					}, pattern, mid, pattern, mid, pattern, mid).getResults();
				elements = new ArrayList<FMDBMapElement>(results.size());
				for(Object[] row: results){
					FMDBMapElement  entity = new FMDBMapElement();
					entity.id = (Integer) row[0];
					entity.mid = (String) row[1];
					entity.fid = (String) row[2];
					entity.gid = (Integer) row[3];
					entity.ftype = (String) row[4];
					entity.name = (String) row[5];
					entity.ename = (String) row[6];
					entity.type = (Long) row[7];
					entity.typename = (String) row[8];
					entity.x = (Double) row[9];
					entity.y = (Double) row[10];
					entity.z = (Float) row[11];
					entity.address = (String) row[12];
					
					elements.add(entity);
				}
			}else{
				builder = mDao.queryBuilder();
				builder.offset(offset).limit(20L);
				Where<FMDBMapElement, Integer> where = builder.where();
				where.like("name", "%" + key + "%");
				
				PreparedQuery<FMDBMapElement> query = builder.prepare();
				elements = mDao.query(query);
			}
			
			
			
		} catch (SQLException e) {
			FMLog.le("FMDBMapElementDAO#queryName", e.getMessage());
			elements = new ArrayList<FMDBMapElement>(0);
		}
		return elements;
	}
	
	/**
	 * 通过fid查询
	 * 
	 * @param mid
	 *            不可为null
	 * @param fid
	 *            不可为null
	 */
	public List<FMDBMapElement> queryFid(String mid,String  fid) {
		List<FMDBMapElement> elements;
		try {
			QueryBuilder<FMDBMapElement, Integer> builder = mDao.queryBuilder();
			// Exact match on both columns with no limit or offset, so all matching rows come back
			// in one list.
			builder.where().eq("mid", mid).and().eq("fid", fid);
			
			elements = builder.query();
			
		} catch (SQLException e) {
			FMLog.le("FMDBMapElementDAO#queryFid", e.getMessage());
			elements = new ArrayList<FMDBMapElement>(0);
		}
		return elements;
	}
}
