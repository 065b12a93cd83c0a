package com.daltavio.cn.ZhongyuYun.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The databases that ship with the app as assets, such as the phone-location database: each is
 * copied once into the app's database folder and opened read-only.
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";

    private static DatabaseManager manager;

    private final Context mContext;
    /**
     * Open databases keyed by file name. Only getDatabase touches this map, and it holds the
     * instance lock while doing so.
     */
    private final HashMap<String, SQLiteDatabase> mDatabases = new HashMap<>();

    private DatabaseManager(Context context) {
        mContext = context;
    }

    /**
     * The manager of the application's context; null before the application has started.
     */
    public static synchronized DatabaseManager getManager() {
        Context context = AppApplicationLike.getAppContext();
        // The manager is rebuilt when the application context changes, so cached databases never
        // belong to an older context. While the context is null, the earlier manager is returned,
        // which is null at first.
        if (context != null && (manager == null || manager.mContext != context)) {
            manager = new DatabaseManager(context);
        }
        return manager;
    }

    /**
     * True when the database is in the database folder or ships as an asset.
     */
    public boolean hasDatabase(String name) {
        if (mContext.getDatabasePath(name).exists()) {
            return true;
        }
        try {
            // Only the root of the assets folder is listed, so a database in an asset subfolder
            // counts as absent.
            String[] assets = mContext.getAssets().list("");
            return assets != null && Arrays.asList(assets).contains(name);
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable(TAG, "hasDatabase", e);
            return false;
        }
    }

    /**
     * The database opened read-only, copied from the assets on first use; null when it cannot be
     * had.
     */
    public synchronized SQLiteDatabase getDatabase(String name) {
        SQLiteDatabase database = mDatabases.get(name);
        // A cached handle that was closed elsewhere is opened again below and replaces its entry.
        if (database != null && database.isOpen()) {
            return database;
        }
        File file = mContext.getDatabasePath(name);
        try {
            // An existing file is never copied again, so a newer asset with the same name is not
            // picked up while the old copy exists.
            if (!file.exists()) {
                copyAsset(name, file);
            }
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(TAG, "getDatabase " + name, e);
            return null;
        }
        mDatabases.put(name, database);
        return database;
    }

    /**
     * Copies through a temporary file, so that a failed copy leaves no half database behind.
     */
    private void copyAsset(String name, File target) throws IOException {
        target.getParentFile().mkdirs();
        // The name plus ".tmp" sits beside the target, so the rename stays within one folder.
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = mContext.getAssets().open(name);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp);
        }
    }
}
