/*
 * Keeps a history of chosen stores in one table of the application-wide database from
 * DDShopApplication.getDb(). There is one row per store id, and a millisecond timestamp orders the
 * reads. Every access goes through db(), which creates the table if needed, so no separate setup
 * call is required before insertStore or getStores.
 */
package com.cytalin.xbb.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytalin.xbb.DDShopApplication;
import com.cytalin.xbb.mvp.model.StoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺搜索历史，存放在应用数据库（DDShopApplication.getDb()）的 store_history 表，最近选过的在前
 */
public class SQLiteUtil {
    private static final String TABLE = "store_history";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SQLiteUtil instance;

    private SQLiteUtil() {
    }

    public static SQLiteUtil getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads from both creating one.
        if (instance == null) {
            synchronized (SQLiteUtil.class) {
                if (instance == null) {
                    instance = new SQLiteUtil();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        SQLiteDatabase db = DDShopApplication.getDb();
        // CREATE TABLE IF NOT EXISTS runs on every access and does nothing once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "id TEXT PRIMARY KEY, name TEXT, address TEXT, image TEXT, "
                + "distance REAL, longitude REAL, latitude REAL, time INTEGER)");
        return db;
    }

    /**
     * 记录选中的店铺，已有的同一店铺更新为最新
     */
    public void insertStore(StoreModel store) {
        // A null store or null id is ignored, since id is the primary key.
        if (store == null || store.getId() == null) {
            return;
        }
        // INSERT OR REPLACE swaps out any row with the same id. Re-selecting a store therefore
        // refreshes its fields and time and moves it to the front of getStores. Values are bound
        // as arguments, not concatenated into the SQL.
        db().execSQL("INSERT OR REPLACE INTO " + TABLE
                        + " (id, name, address, image, distance, longitude, latitude, time) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{store.getId(), store.getName(), store.getAddress(), store.getImage(),
                        store.getDistance(), store.getLongitude(), store.getLatitude(), System.currentTimeMillis()});
    }

    /**
     * 所有历史店铺，最近选过的在前
     */
    public List<StoreModel> getStores() {
        List<StoreModel> stores = new ArrayList<>();
        // time is not read back; it is used only for ordering. No row limit is applied, so the
        // list grows with each distinct store.
        Cursor cursor = db().rawQuery("SELECT id, name, address, image, distance, longitude, latitude FROM "
                + TABLE + " ORDER BY time DESC", null);
        try {
            while (cursor.moveToNext()) {
                StoreModel store = new StoreModel();
                store.setId(cursor.getString(0));
                store.setName(cursor.getString(1));
                store.setAddress(cursor.getString(2));
                store.setImage(cursor.getString(3));
                store.setDistance(cursor.getDouble(4));
                store.setLongitude(cursor.getDouble(5));
                store.setLatitude(cursor.getDouble(6));
                stores.add(store);
            }
        } finally {
            // finally closes the cursor even if reading a row throws.
            cursor.close();
        }
        return stores;
    }
}
