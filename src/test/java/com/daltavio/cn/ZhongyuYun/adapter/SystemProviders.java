/*
 * An in-memory SQLite content provider standing in for the system contacts and call-log providers
 * in tests. install registers a new instance, and each test's setUp calls it before anything else,
 * so every test starts with empty tables. The static helpers write through the application's
 * ContentResolver, so rows pass through insert like any client write, and loadContacts and
 * loadCallLog read back through the app's own stores. tables maps each uri to a table it writes
 * and a view it reads. rows turns a selection into an id subquery on that view, which query,
 * update and delete all share.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The system's contacts and call-log providers for the tests, which Robolectric lacks: raw
 * contacts, their data rows (numbers, group memberships), groups and calls in SQLite, served under
 * both authorities with the system's column names, and changes notified as the system does.
 */
public class SystemProviders extends ContentProvider {

    /**
     * In-memory database made in onCreate. It lives only as long as this provider instance, and
     * both authorities share it.
     */
    private SQLiteDatabase db;

    /**
     * Registers a fresh pair of providers for the running test.
     */
    public static SystemProviders install() {
        // Android separates several authorities of one provider with ';'. One instance, and so one
        // database, therefore answers both contacts and call-log uris.
        return Robolectric.setupContentProvider(SystemProviders.class,
                ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Adds a contact with these numbers; returns its raw contact id (= its contact id).
     */
    public static int addContact(String name, String... numbers) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        // insert copies each new raw contact's _id into contact_id. The returned id therefore
        // serves as both ids.
        int id = (int) ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));
        for (String number : numbers) {
            // The same values object is reused, so clearing it drops the display name before each
            // phone row is built.
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            resolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        return id;
    }

    /**
     * The contacts as the contacts store reads them.
     */
    public static ArrayList<ContactBean> loadContacts() {
        return new ContactStore().getItems(1);
    }

    /**
     * The call log as the call-log store reads it.
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<CallLogBean> loadCallLog() {
        return (ArrayList<CallLogBean>) new CallLogLoader().getItems(2);
    }

    /**
     * Inserts one call row. The name and new columns stay NULL because they are never set.
     */
    public static void addCall(String number, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        resolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // deleted defaults to 0, so rows inserted here count as not deleted unless a writer sets
        // it.
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                + " display_name TEXT, deleted INTEGER DEFAULT 0)");
        // data1 and data4 are the generic columns the ContactsContract data kinds map onto;
        // Phone.NUMBER, for one, is data1.
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT, data1 TEXT, data4 TEXT)");
        // Each data row is joined to its raw contact to supply contact_id and display_name.
        // sort_key is just the display name.
        db.execSQL("CREATE VIEW data_view AS SELECT data.*, contact_id, display_name,"
                + " display_name AS sort_key FROM data JOIN raw_contacts r ON r._id = raw_contact_id");
        // Only phone rows. tables serves this view for data uris with a second path segment, such
        // as the phones uri.
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data_view WHERE mimetype = '"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        // One row per contact_id, and every contact reports has_phone_number as 1 whether or not
        // it has a phone row.
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name,"
                + " 1 AS has_phone_number FROM raw_contacts GROUP BY contact_id");
        db.execSQL("CREATE TABLE contact_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " group_visible INTEGER, account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, name TEXT, new INTEGER)");
        return true;
    }

    /**
     * The table that a uri writes to, and the view it reads from.
     */
    private static String[] tables(Uri uri) {
        switch (uri.getAuthority() + "/" + uri.getPathSegments().get(0)) {
            case ContactsContract.AUTHORITY + "/raw_contacts":
                return new String[]{"raw_contacts", "raw_contacts"};
            case ContactsContract.AUTHORITY + "/data":
                return new String[]{"data", uri.getPathSegments().size() > 1 ? "phones" : "data_view"};
            case ContactsContract.AUTHORITY + "/contacts":
                return new String[]{null, "contacts"};
            case ContactsContract.AUTHORITY + "/groups":
                return new String[]{"contact_groups", "contact_groups"};
            case CallLog.AUTHORITY + "/calls":
                return new String[]{"calls", "calls"};
            default:
                throw new IllegalArgumentException("unknown uri " + uri);
        }
    }

    /**
     * The selection, narrowed to the row of a uri ending in an id, as rows of the uri's table.
     */
    private static String rows(Uri uri, String selection) {
        // A null selection becomes "1", which matches every row. Any other selection is wrapped in
        // parentheses so an OR inside it cannot swallow the id clause added next.
        String where = selection == null ? "1" : "(" + selection + ")";
        if (uri.getPathSegments().size() > 1 && uri.getLastPathSegment().matches("\\d+")) {
            where += " AND _id = " + ContentUris.parseId(uri);
        }
        // Wrapping the filter as an _id subquery on the read view lets update and delete on the
        // write table filter by columns only the view has, such as mimetype or contact_id. For
        // example, delete on calls/3 with "number=?" becomes "_id IN (SELECT _id FROM calls WHERE
        // (number=?) AND _id = 3)", and the selection args still bind inside it.
        return "_id IN (SELECT _id FROM " + tables(uri)[1] + " WHERE " + where + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Reads always come from the read view, narrowed by the same id-aware filter that writes
        // use.
        return db.query(tables(uri)[1], projection, rows(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises on a failed insert instead of returning -1, so a bad row fails the
        // test at once.
        long id = db.insertOrThrow(tables(uri)[0], null, values);
        if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
            db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = " + id);
        }
        // Observers are told before the new row's uri is returned.
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The change is announced even when no row matched and the count is 0.
        int count = db.update(tables(uri)[0], values, rows(uri, selection), selectionArgs);
        changed(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = db.delete(tables(uri)[0], rows(uri, selection), selectionArgs);
        changed(uri);
        return count;
    }

    private void changed(Uri uri) {
        boolean contacts = ContactsContract.AUTHORITY.equals(uri.getAuthority());
        // Every contacts-side write is reported on the contacts root uri, whichever table it
        // touched. Call-log writes are reported on the uri that was written.
        getContext().getContentResolver().notifyChange(contacts ? ContactsContract.AUTHORITY_URI : uri, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
