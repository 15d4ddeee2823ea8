/*
 * Opens the SQLite database zyt.db through ORMLite as a process-wide singleton and hands out
 * per-entity DAOs. onCreate only logs; when the stored version is below VERSION, onUpgrade asks
 * the ImportDB given to getInstance to build the database. DBManager passes its own ImportDB when
 * it is constructed.
 */
package com.dalravex.assistance_core.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    private static volatile DataBaseHelper mDataBaseHelper;
    //数据库名
    private final static String TABLE_NAME = "zyt.db";
    public static final int VERSION = 7;
    private static ImportDB mImportDB;
    private static String TAG = DataBaseHelper.class.getSimpleName();
    private Context mContext;

    /**
     * Every call replaces the static mImportDB, even when the helper already exists, so onUpgrade
     * uses the most recently passed ImportDB; the context is used only by the first call.
     */
    public static DataBaseHelper getInstance(Context context, ImportDB importDB) {
        mImportDB = importDB;
        if (mDataBaseHelper == null)
            synchronized (DataBaseHelper.class) {
                if (mDataBaseHelper == null)
                    mDataBaseHelper = new DataBaseHelper(context);
            }
        return mDataBaseHelper;
    }

    private DataBaseHelper(Context context) {
        super(context, TABLE_NAME, null, VERSION);
        this.mContext = context;
    }


    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        Log.e(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            mImportDB.creatDB(mContext, true);
        }
        Log.e(TAG, "onUpgrade newVersion=" + newVersion + "---------oldVersion=" + oldVersion);
    }

    /**
     * 获取指定实体类的Dao，失败时返回null
     *
     * @param cla
     */
    public Dao getDaos(Class cla){
        Dao Suitedao = null;
        try {
            // Uses the static singleton rather than this; after getInstance they are the same
            // object.
            Suitedao = mDataBaseHelper.getDao(cla);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return Suitedao;
    }

    @Override
    public void close() {
        super.close();
        Log.e(TAG, "close");
    }
}
