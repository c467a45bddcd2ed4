/*
 * Opens the idiom database. Creating it makes the schema and loads the idioms shipped in
 * assets/chengyu.json; MainActivity.handler, when there is one, hears START_LOADING before the
 * load and LOADING_SUCCESS once the new database is open and committed.
 */
package com.melderen.cidian.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.melderen.cidian.MainActivity;
import com.melderen.cidian.utils.AssetsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper extends SQLiteOpenHelper {
    static final String[] COLUMNS = {"chengyu", "pinyin", "zhuyin", "meaning", "jinyi", "fanyi", "cankao",
            "dianyuan", "diangu", "shuzheng", "yongfa", "bianshi"};
    private final Context context;
    private boolean created;

    public DBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        sendToMain(MainActivity.START_LOADING);
        db.execSQL("CREATE TABLE chengyu (id INTEGER PRIMARY KEY AUTOINCREMENT, chengyu TEXT UNIQUE, pinyin TEXT,"
                + " zhuyin TEXT, meaning TEXT, jinyi TEXT, fanyi TEXT, cankao TEXT, dianyuan TEXT, diangu TEXT,"
                + " shuzheng TEXT, yongfa TEXT, bianshi TEXT, remark1 INTEGER DEFAULT 0, remark2 INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS read_list (id INTEGER PRIMARY KEY AUTOINCREMENT, chengyu TEXT UNIQUE)");
        try {
            JSONArray rows = new JSONArray(AssetsUtil.readText(context, "chengyu.json"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                for (String column : COLUMNS) {
                    values.put(column, row.optString(column));
                }
                db.insertOrThrow("chengyu", null, values);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        created = true;
    }

    /**
     * The idioms are reloaded; the reading history and an older version's collect table stay, and
     * DBManager.moveCollect carries that table over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS chengyu");
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (created) {
            created = false;
            sendToMain(MainActivity.LOADING_SUCCESS);
        }
    }

    private static void sendToMain(int what) {
        Handler handler = MainActivity.handler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
