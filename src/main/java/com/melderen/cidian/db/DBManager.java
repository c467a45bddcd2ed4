/*
 * The app's queries on the idiom database "cy_tw". Every call opens the database through DBHelper
 * (which creates it on first use) and closes it again.
 */
package com.melderen.cidian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melderen.cidian.bean.ChengYuBean;

import java.util.ArrayList;

/**
 * Every method is static and stateless. Each opens its own connection and closes it in a finally
 * block, so no connection outlives a call, even when the query throws.
 */
public class DBManager {

    private static SQLiteDatabase open(Context context) {
        // A new helper is built on each call. getWritableDatabase runs DBHelper.onCreate on first
        // use, or onUpgrade when the stored version is below 23, before the query goes ahead.
        return new DBHelper(context, "cy_tw", 23).getWritableDatabase();
    }

    /**
     * Returns an empty list, never null, when no row matches. The args bind to the ? placeholders
     * in order.
     */
    private static ArrayList<ChengYuBean> queryList(Context context, String sql, String... args) {
        ArrayList<ChengYuBean> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        // try-with-resources closes the cursor before the finally closes the database.
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                ChengYuBean bean = new ChengYuBean();
                // getColumnIndexOrThrow throws if a column is missing, so sql must select all
                // fourteen columns read here. Every caller uses SELECT *.
                bean.setChengyu(cursor.getString(cursor.getColumnIndexOrThrow("chengyu")));
                bean.setPinyin(cursor.getString(cursor.getColumnIndexOrThrow("pinyin")));
                bean.setZhuyin(cursor.getString(cursor.getColumnIndexOrThrow("zhuyin")));
                bean.setMeaning(cursor.getString(cursor.getColumnIndexOrThrow("meaning")));
                bean.setJinyi(cursor.getString(cursor.getColumnIndexOrThrow("jinyi")));
                bean.setFanyi(cursor.getString(cursor.getColumnIndexOrThrow("fanyi")));
                bean.setCankao(cursor.getString(cursor.getColumnIndexOrThrow("cankao")));
                bean.setDianyuan(cursor.getString(cursor.getColumnIndexOrThrow("dianyuan")));
                bean.setDiangu(cursor.getString(cursor.getColumnIndexOrThrow("diangu")));
                bean.setShuzheng(cursor.getString(cursor.getColumnIndexOrThrow("shuzheng")));
                bean.setYongfa(cursor.getString(cursor.getColumnIndexOrThrow("yongfa")));
                bean.setBianshi(cursor.getString(cursor.getColumnIndexOrThrow("bianshi")));
                bean.setRemark1(cursor.getInt(cursor.getColumnIndexOrThrow("remark1")));
                bean.setRemark2(cursor.getInt(cursor.getColumnIndexOrThrow("remark2")));
                list.add(bean);
            }
        } finally {
            db.close();
        }
        return list;
    }

    public static ChengYuBean getDetailByChengYu(Context context, String chengyu) {
        ArrayList<ChengYuBean> list = queryList(context, "SELECT * FROM chengyu WHERE chengyu = ?", chengyu);
        // chengyu is UNIQUE in the table, so at most one row comes back. The method returns null
        // when the idiom is absent.
        return list.isEmpty() ? null : list.get(0);
    }

    public static boolean isHaveThisChengYu(Context context, String chengyu) {
        // The whole row is loaded just to test that it exists.
        return getDetailByChengYu(context, chengyu) != null;
    }

    /**
     * Idioms whose text or pinyin contains the key.
     */
    public static ArrayList<ChengYuBean> getListByMain(Context context, String key) {
        // instr gives the 1-based position of the key, or 0 when absent. For example, key "yi"
        // matches any row whose pinyin contains "yi". The key is bound twice because the query has
        // two placeholders.
        return queryList(context, "SELECT * FROM chengyu WHERE instr(chengyu, ?) > 0 OR instr(pinyin, ?) > 0 ORDER BY pinyin",
                key, key);
    }

    public static ArrayList<ChengYuBean> getListByRandom(Context context) {
        // Returns at most 50 rows, fewer if the table is smaller, in a new random order on each
        // call.
        return queryList(context, "SELECT * FROM chengyu ORDER BY RANDOM() LIMIT 50");
    }

    public static ArrayList<ChengYuBean> getListByCollect(Context context) {
        return queryList(context, "SELECT * FROM chengyu WHERE remark2 = 1 ORDER BY pinyin");
    }

    /**
     * remark2 is written as given, with 1 meaning collected. An idiom not in the table changes no
     * row.
     */
    public static void updateCollect(Context context, String chengyu, int remark2) {
        SQLiteDatabase db = open(context);
        try {
            db.execSQL("UPDATE chengyu SET remark2 = ? WHERE chengyu = ?", new Object[]{remark2, chengyu});
        } finally {
            db.close();
        }
    }

    /**
     * Marks the idiom as read and puts it at the head of the history, which holds each idiom once.
     */
    public static void insertRead(Context context, String chengyu) {
        SQLiteDatabase db = open(context);
        try {
            // An idiom missing from the table gets no remark1 flag but still enters the history.
            db.execSQL("UPDATE chengyu SET remark1 = 1 WHERE chengyu = ?", new Object[]{chengyu});
            // Deleting before inserting gives a re-read idiom a new, higher id. For example, with
            // A at id 1 and B at id 2, reading A again removes id 1 and adds id 3, so getReadList
            // returns A, B. AUTOINCREMENT never reuses ids, so a new id always sorts newest.
            db.delete("read_list", "chengyu = ?", new String[]{chengyu});
            ContentValues values = new ContentValues();
            values.put("chengyu", chengyu);
            db.insert("read_list", null, values);
        } finally {
            db.close();
        }
    }

    /**
     * The history, newest first.
     */
    public static ArrayList<String> getReadList(Context context) {
        ArrayList<String> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        // Column 0 is chengyu, the only column selected.
        try (Cursor cursor = db.rawQuery("SELECT chengyu FROM read_list ORDER BY id DESC", null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return list;
    }

    public static void clearReadList(Context context) {
        SQLiteDatabase db = open(context);
        try {
            // Clearing the history also resets remark1 on every idiom, so ChengyuAdapter stops
            // greying them.
            db.execSQL("DELETE FROM read_list");
            db.execSQL("UPDATE chengyu SET remark1 = 0");
        } finally {
            db.close();
        }
    }

    /**
     * Older versions kept the collection in a table "collect" of idioms; it is carried over to
     * remark2 and dropped, so this runs once. Without that table it does nothing.
     */
    public static void moveCollect(Context context) {
        SQLiteDatabase db = open(context);
        try {
            boolean hasOldTable;
            // A row in sqlite_master named collect means the old table is there. The cursor is
            // closed before the statements below run.
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'collect'", null)) {
                hasOldTable = cursor.moveToFirst();
            }
            if (hasOldTable) {
                // Idioms in collect with no matching row in chengyu are dropped along with the
                // table.
                db.execSQL("UPDATE chengyu SET remark2 = 1 WHERE chengyu IN (SELECT chengyu FROM collect)");
                db.execSQL("DROP TABLE collect");
            }
        } finally {
            db.close();
        }
    }

    /**
     * The decoder of the app's hidden section texts: here it hands the text on unchanged, and null
     * as empty.
     */
    public static String decodeText(String text) {
        // A null section becomes "", so callers can use the result without a null check.
        return text == null ? "" : text;
    }
}
