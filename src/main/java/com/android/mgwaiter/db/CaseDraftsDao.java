/*
 * Wraps an ORMLite DAO for CaseDrafts rows, obtained through the DatabaseHelper singleton. Each
 * method catches SQLException, prints it and returns a neutral value instead of throwing. Because
 * of this, a caller cannot tell a failure from an empty result.
 */
package com.android.mgwaiter.db;

import com.android.mgwaiter.db.modle.CaseDrafts;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CaseDraftsDao {

    private DatabaseHelper dbHelper;
    private Dao<CaseDrafts, Integer> dao;


    // 构造方法
    public CaseDraftsDao() {
        try {
            dbHelper = DatabaseHelper.getInstance();
            dao = dbHelper.getDao(CaseDrafts.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     *
     * 保存数据，未找到数据就创建，找到就更新
     */
    public void save(CaseDrafts casedrafts) {
        try {
            // createOrUpdate decides by the id field: a row whose id exists is updated, otherwise
            // a new row is inserted.
            dao.createOrUpdate(casedrafts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * 删除数据
     */
    public int delete(CaseDrafts casedrafts) {
        // Number of rows removed; stays 0 if the delete fails.
        int delete = 0;
        try {
            delete = dao.delete(casedrafts);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return delete;
    }


    /**
     * 更新数据
     */
    public int update(CaseDrafts casedrafts) {
        // Number of rows changed; stays 0 on failure.
        int update = 0;
        try {
            update = dao.update(casedrafts);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return update;
    }



    public List<CaseDrafts> findByWaiterId(String waiter_id) {
        List<CaseDrafts> caseDrafts = null;
        try {
            QueryBuilder<CaseDrafts, Integer> queryBuilder = dao.queryBuilder();
            // Matches the waiter_id column exactly, by its literal column name.
            queryBuilder.where().eq("waiter_id",waiter_id);
            PreparedQuery<CaseDrafts> prepare = queryBuilder.prepare();
            caseDrafts = dao.query(prepare);
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the caller gets an empty list rather than null.
            caseDrafts=new ArrayList<>();
        }

        return caseDrafts;
    }

}
