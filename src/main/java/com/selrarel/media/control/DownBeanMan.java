/*
 * Stores download records in one SQLite table keyed by download URL, holding the package name and
 * the ad item serialized as JSON. Every method closes the helper in finally, so an instance can be
 * reused without holding a connection open. Saving replaces any row with the same URL, and
 * deleting removes every row for a package name.
 */
package com.selrarel.media.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrarel.media.Bean.DataBean;
import com.selrarel.media.utils.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录表：每个下载一行（下载地址、包名、广告数据含来源和进度），安装后删除
 */
public class DownBeanMan {
    private static final String TABLE = "down_info";
    private final SQLiteOpenHelper mHelper;

    public DownBeanMan(Context context) {
        // The application context keeps the helper from holding on to an activity; version 1 with
        // an empty onUpgrade keeps a single schema.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "selrarel_down.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // With url as the primary key, replace overwrites the row of the same download
                // instead of adding a duplicate.
                db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, pack_name TEXT, data TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 是否有下载记录
     */
    public boolean isDownInfo() {
        try {
            // True as soon as the table holds at least one row.
            return DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), TABLE) > 0;
        } finally {
            mHelper.close();
        }
    }

    public List<DataBean> queryAllDatas() {
        List<DataBean> list = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"data"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Rows come back in no set order; each stored JSON string is turned back into a
                // DataBean.
                list.add(JSON.toObject(cursor.getString(0), DataBean.class));
            }
        } finally {
            cursor.close();
            mHelper.close();
        }
        return list;
    }

    /**
     * 新增或更新一个下载的记录
     */
    public void saveDownInfo(DataBean bean) {
        ContentValues values = new ContentValues();
        values.put("url", bean.getClickUrl());
        values.put("pack_name", bean.getPackName());
        values.put("data", JSON.toJson(bean));
        try {
            // replace removes a row with a conflicting url and then inserts, so the latest saved
            // progress wins.
            mHelper.getWritableDatabase().replace(TABLE, null, values);
        } finally {
            mHelper.close();
        }
    }

    public void deleteDownInfo(String packName) {
        try {
            // Matches on package name, so all records for one package go at once; a package with
            // no row is a no-op.
            mHelper.getWritableDatabase().delete(TABLE, "pack_name = ?", new String[]{packName});
        } finally {
            mHelper.close();
        }
    }
}
