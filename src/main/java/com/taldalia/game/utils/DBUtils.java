package com.taldalia.game.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taldalia.game.bean.UserOnlineTimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-device store of online-time rows that wait to be uploaded (type, token, duration in seconds, account).
 */
public class DBUtils {
    private static final DBUtils INSTANCE = new DBUtils();
    private static final String TABLE = "online_time";
    private SQLiteOpenHelper helper;

    public static DBUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void creads(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "lelan_online_time.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, token TEXT,"
                        + " duration TEXT, accountid TEXT, timestamp TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void insertData(String type, String token, String duration, String accountId) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("token", token);
        values.put("duration", duration);
        values.put("accountid", accountId);
        values.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized List<UserOnlineTimeBean> selectis() {
        return query(null, null, null);
    }

    public synchronized long getThisData(String accountId) {
        long total = 0;
        for (UserOnlineTimeBean bean : query("accountid = ?", new String[]{accountId}, null)) {
            total += Long.parseLong(bean.getDuration());
        }
        return total;
    }

    public synchronized UserOnlineTimeBean getThisOnlineBean() {
        List<UserOnlineTimeBean> beans = query(null, null, "1");
        return beans.isEmpty() ? null : beans.get(0);
    }

    public synchronized void delData(String accountId) {
        helper.getWritableDatabase().delete(TABLE, "accountid = ?", new String[]{accountId});
    }

    private List<UserOnlineTimeBean> query(String selection, String[] args, String limit) {
        List<UserOnlineTimeBean> beans = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"id", "type", "token", "duration", "accountid", "timestamp"}, selection, args, null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                beans.add(new UserOnlineTimeBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return beans;
    }
}
