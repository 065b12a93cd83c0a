/*
 * Checks the download-task store. It saves tasks, marks one completed, and after resetMissingFiles
 * expects a completed task whose apk file is absent to go back to status 0 with no bytes counted.
 */
package com.daltavio.cn.ZhongyuYun.common;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import com.daltavio.cn.ZhongyuYun.request.TaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskDatabaseTest {

    @Test
    public void keepsDownloadTasksAndResetsCompletedOnesWhoseApkIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        TaskDatabase db = TaskDatabase.getInstance(context);
        db.addTask(7, "https://www.appserver.example/xfolder/a.apk", "A", "/sdcard/download/a1.apk",
                0, 0, "a1", "com.example.a", 70, 0, "3");
        // This task has an empty url, and hasTask below expects no row for it.
        db.addTask(8, "", "B", "/sdcard/download/b.apk", 0, 0, "b1", "com.example.b", 80, 0, "1");
        assertTrue(db.hasTask(7));
        assertFalse("no url, no row", db.hasTask(8));

        TaskInfo task = db.getTaskByPackage("com.example.a");
        // Status 2 with all 1024 of 1024 bytes counted makes this the one completed task.
        task.setStatus(2);
        task.setSoFarBytes(1024);
        task.setTotalBytes(1024);
        db.saveTask(task);
        assertEquals(1, db.getCompletedTasks().size());

        // Storage is marked mounted before the reset. No file exists at the task's path, so the
        // task is expected to lose its completed state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        db.resetMissingFiles(context);
        assertTrue(db.getCompletedTasks().isEmpty());
        ContentValues row = db.getTaskByPackage("com.example.a").toContentValues();
        assertEquals(0, (int) row.getAsInteger("status"));
        assertEquals(0, (int) row.getAsInteger("soFarBytes"));
    }
}
