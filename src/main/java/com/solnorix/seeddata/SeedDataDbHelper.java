package com.solnorix.seeddata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.IoCloser;
import com.solnorix.utils.io.thirdparty.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 种子数据库 (seed_data.db) holding the region table. When the app ships a prepared database as
 * the asset "seed_data.db", it is copied into place before the first open; otherwise an empty
 * table is created and filled by region updates. {@link #busy} is true while the copy runs.
 */
public class SeedDataDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "seed_data.db";
    private static final int DB_VERSION = 1;

    private static SeedDataDbHelper instance;

    public volatile boolean busy;

    private SeedDataDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized SeedDataDbHelper getInstance() {
        if (instance == null) {
            Context context = AppContext.getContext();
            SeedDataDbHelper helper = new SeedDataDbHelper(context);
            helper.copySeedIfMissing(context);
            instance = helper;
        }
        return instance;
    }

    private void copySeedIfMissing(Context context) {
        File dbFile = context.getDatabasePath(DB_NAME);
        if (dbFile.exists()) {
            return;
        }
        busy = true;
        InputStream input = null;
        OutputStream output = null;
        File tmp = new File(dbFile.getPath() + ".tmp");
        try {
            input = context.getAssets().open(DB_NAME);
            File dir = dbFile.getParentFile();
            if (dir != null && !dir.isDirectory()) {
                dir.mkdirs();
            }
            output = new FileOutputStream(tmp);
            StreamUtils.copy(input, output);
            IoCloser.close(output);
            output = null;
            if (!tmp.renameTo(dbFile)) {
                tmp.delete();
            }
        } catch (Exception e) {
            // no seed asset: onCreate makes an empty table
            tmp.delete();
        } finally {
            IoCloser.closeQuietly(input, output);
            busy = false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS region (id INTEGER PRIMARY KEY, name TEXT, parent_id INTEGER,"
                + " level INTEGER, lat INTEGER, lng INTEGER, status INTEGER)");
        db.execSQL("CREATE INDEX IF NOT EXISTS region_parent ON region (parent_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
