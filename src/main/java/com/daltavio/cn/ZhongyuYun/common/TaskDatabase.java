/*
 * Stores download task records in one SQLite table and returns them as TaskInfo objects. A single
 * shared instance opens a writable database through the nested DbHelper, which creates the table
 * on first use, and every read and write goes through that connection. Reads copy each row into a
 * TaskInfo column by column. Writes use TaskInfo.toContentValues, and saveTask picks update or
 * insert after checking whether the id exists. resetMissingFiles reads the status-2 rows, then
 * resets those whose APK no longer parses, all in one transaction.
 */
package com.daltavio.cn.ZhongyuYun.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.request.TaskInfo;
import com.daltavio.cn.ZhongyuYun.util.ApkUtils;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.DeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TaskDatabase {

    private static TaskDatabase sInstance;
    private final SQLiteDatabase db;

    private TaskDatabase(Context context) {
        DbHelper helper = new DbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * The first call's context opens the database, and this class never closes it. Later calls
     * return the same instance and ignore their argument.
     */
    public static TaskDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskDatabase(context);
        }
        return sInstance;
    }

    /**
     * Every row is keyed by id, and because id is the primary key no two rows collide in the map.
     * An empty table gives an empty map.
     */
    public Map<Integer, TaskInfo> getAllTasks() {
        Cursor cursor = this.db.rawQuery("SELECT * FROM tasksmanger", null);
        Map<Integer, TaskInfo> results = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                TaskInfo info = new TaskInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setPath(cursor.getString(cursor.getColumnIndex("path")));
                info.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
                info.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                info.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));            // APP状态
                info.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalBytes")));    // 总进度
                info.setSoFarBytes(cursor.getInt(cursor.getColumnIndex("soFarBytes")));    // 已经下载
                info.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
                results.put(info.getId(), info);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a column read throws.
            CommonUtils.closeCursor(cursor);
        }
        return results;
    }

    /**
     * True when at least one row has this id. No row data is read.
     */
    public boolean hasTask(int id) {
        Cursor cursor = this.db.rawQuery("SELECT * FROM tasksmanger where id=?", new String[]{id + ""});
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
            return false;
        } finally {
            CommonUtils.closeCursor(cursor);
        }
    }

    /**
     * Does nothing when url or path is empty. An id that already exists is not overwritten: insert
     * returns -1 on the primary-key conflict and that result is ignored. saveTask is the method
     * that replaces an existing row.
     */
    public void addTask(int id,
                        String url,
                        String name,
                        String path,
                        int soFar,
                        int total,
                        String md5,
                        String packageName,
                        int appId,
                        int appStatus,
                        String versionCode) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            TaskInfo info = new TaskInfo();
            info.setId(id);
            info.setName(name);
            info.setUrl(url);
            info.setPath(path);
            info.setSoFarBytes(soFar);
            info.setTotalBytes(total);
            info.setMd5(md5);
            info.setPackageName(packageName);
            info.setAppId(appId);
            info.setStatus(appStatus);
            info.setVersionCode(versionCode);
            this.db.insert("tasksmanger", null, info.toContentValues());
        }
    }

    /**
     * Same insert as addTask, but url and path are not checked. A duplicate id leaves the stored
     * row as it was.
     */
    public void insertTask(final TaskInfo task) {
        this.db.insert("tasksmanger", null, task.toContentValues());
    }

    /**
     * Overwrites every column of the row with this id. When no row matches, nothing is written and
     * no error is raised.
     */
    public void updateTask(final TaskInfo task) {
        this.db.update("tasksmanger", task.toContentValues(), "id=?", new String[]{task.getId() + ""});
    }

    /**
     * Replaces the stored row for the task's id, or inserts the task when hasTask finds no row.
     */
    public void saveTask(final TaskInfo task) {
        if (hasTask(task.getId())) {
            updateTask(task);
        } else {
            insertTask(task);
        }
    }

    /**
     * Same mapping as getAllTasks, limited to rows whose status is 2.
     */
    public Map<Integer, TaskInfo> getCompletedTasks() {
        Cursor cursor = this.db.rawQuery("SELECT * FROM tasksmanger where status=?", new String[]{"2"});
        Map<Integer, TaskInfo> results = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                TaskInfo info = new TaskInfo();
                info.setId(cursor.getInt(cursor.getColumnIndex("id")));
                info.setName(cursor.getString(cursor.getColumnIndex("name")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setPath(cursor.getString(cursor.getColumnIndex("path")));
                info.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
                info.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                info.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));            // APP状态
                info.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalBytes")));    // 总进度
                info.setSoFarBytes(cursor.getInt(cursor.getColumnIndex("soFarBytes")));    // 已经下载
                info.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
                results.put(info.getId(), info);
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return results;
    }

    /**
     * Returns at once when there is no download directory. Otherwise each status-2 task is checked
     * at dir/<md5>.apk, not at its stored path column. For example, dir "/sdcard/dl" and md5
     * "ab12" give "/sdcard/dl/ab12.apk". If that file is absent or does not parse as an APK, the
     * task goes back to status 0 with both byte counts set to 0.
     */
    public void resetMissingFiles(final Context context) {
        String dir = DeviceInfo.getDownloadDir(context);
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // The rows are read before the transaction opens, so the loop iterates a map rather than a
        // live cursor while it updates.
        Map<Integer, TaskInfo> map = getCompletedTasks();
        // One transaction commits all the updates together instead of doing one write per task.
        this.db.beginTransaction();
        for (Integer id : map.keySet()) {
            TaskInfo task = map.get(id);
            if (task != null) {
                String fileName = task.getMd5();
                String fullPath = dir + File.separator + fileName + ".apk";
                if (!ApkUtils.isApkFileValid(context, fullPath)) {
                    task.setStatus(0);
                    task.setSoFarBytes(0);
                    task.setTotalBytes(0);
                    updateTask(task);
                }
            }
        }
        // Marking success before ending makes endTransaction commit. Without it, every update in
        // the loop would be rolled back.
        this.db.setTransactionSuccessful();
        this.db.endTransaction();
    }

    /**
     * Returns null for an empty name or when no row matches. If several rows share the package
     * name, only the first row returned is mapped.
     */
    public TaskInfo getTaskByPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)){
            return null;
        }

        TaskInfo task = null;
        Cursor cursor = this.db.query("tasksmanger", null, "packageName=?", new String[]{pkgName}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                task = new TaskInfo();
                task.setId(cursor.getInt(cursor.getColumnIndex("id")));
                task.setName(cursor.getString(cursor.getColumnIndex("name")));
                task.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                task.setPath(cursor.getString(cursor.getColumnIndex("path")));
                task.setMd5(cursor.getString(cursor.getColumnIndex("md5")));
                task.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
                task.setAppId(cursor.getInt(cursor.getColumnIndex("appId")));
                task.setStatus(cursor.getInt(cursor.getColumnIndex("status")));            // APP状态
                task.setTotalBytes(cursor.getInt(cursor.getColumnIndex("totalBytes")));    // 总进度
                task.setSoFarBytes(cursor.getInt(cursor.getColumnIndex("soFarBytes")));    // 已经下载
                task.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
            }
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        return task;
    }

    /**
     * Opens tasksmanager.db at schema version 1 and builds the table when the file is first
     * created.
     */
    public class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, "tasksmanager.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The eleven names fill the placeholders by position. id becomes the integer primary
            // key, versionCode is text read back with getString, and appId, status, totalBytes and
            // soFarBytes are integers.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS tasksmanger" +
                            String.format(
                                    "(%s INTEGER PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s VARCHAR )",
                                    "id", "name", "url", "path", "md5", "packageName", "appId", "status", "totalBytes", "soFarBytes", "versionCode"
                            )
            );
        }


        /**
         * Leaves the table unchanged when the schema version changes.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
