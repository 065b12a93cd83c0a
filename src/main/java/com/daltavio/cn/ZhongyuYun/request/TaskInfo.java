/*
 * Holds one app download as a database row. Setters fill it, toContentValues turns it into a
 * ContentValues whose keys match the table's columns, and toString gives a short log line. name,
 * url, packageName, appId, totalBytes, soFarBytes and versionCode have setters but no getters, so
 * they leave the object only through those two methods.
 */
package com.daltavio.cn.ZhongyuYun.request;

import android.content.ContentValues;

/**
 * An app download as the task database keeps it (table tasksmanger); status 2 is completed.
 */
public class TaskInfo {

    private int id;
    private String name;
    private String url;
    private String path;
    private String md5;
    private String packageName;
    private int appId;
    private int status;
    /**
     * The byte counts are ints, so they hold values up to Integer.MAX_VALUE, 2147483647 bytes.
     */
    private int totalBytes;
    private int soFarBytes;
    private String versionCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The row's columns, named as the table's.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // id is written too, so a TaskInfo whose setId was never called puts id 0 into the row.
        values.put("id", id);
        values.put("name", name);
        values.put("url", url);
        values.put("path", path);
        values.put("md5", md5);
        values.put("packageName", packageName);
        values.put("appId", appId);
        values.put("status", status);
        values.put("totalBytes", totalBytes);
        values.put("soFarBytes", soFarBytes);
        values.put("versionCode", versionCode);
        return values;
    }

    @Override
    public String toString() {
        // Only id, name, md5, status and the two byte counts are printed; url, path, packageName,
        // appId and versionCode stay out of log lines.
        return "TaskInfo{id=" + id + ", name=" + name + ", md5=" + md5 + ", status=" + status
                + ", soFarBytes=" + soFarBytes + ", totalBytes=" + totalBytes + "}";
    }
}
