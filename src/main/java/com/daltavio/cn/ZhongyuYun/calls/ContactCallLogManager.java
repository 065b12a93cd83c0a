/*
 * Wraps the Android call log and contacts providers: it reads call history for given numbers and
 * merges it with rows from CallRecordCacheManager, deletes call log entries and contacts through
 * ContentProviderOperation batches, and starts the system contact pick and insert screens and
 * parses the pick result. Call log deletion first probes write access by inserting and removing a
 * dummy row, then posts a CallLogDeleteEvent whether or not anything was deleted. The
 * contact-deleting methods start the contact picker with request code 1001 when their batch
 * throws. The one instance is created lazily.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.event.CallLogDeleteEvent;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds state for one caller only: addToContact sets this flag to true and nothing in this
 * class clears it, so whoever reads isAddSystemContact must reset it through setAddSystemContact.
 */
public class ContactCallLogManager {
    private boolean addSystemContact;

    private static ContactCallLogManager instance;

    private ContactCallLogManager() {
    }

    /**
     * Creates the instance on first call; the null check has no locking, so the first call should
     * come from one thread.
     */
    public static ContactCallLogManager getInstance() {
        if (instance == null) {
            instance = new ContactCallLogManager();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty list. Each number is normalized and matched exactly against
     * the system call log, newest first; cached records, matched by suffix instead, are then
     * appended and the whole list is sorted by date.
     */
    public List<CallLogBean> getCallLogs(ArrayList<String> numbers) {
        if (numbers == null || numbers.size() == 0) {
            return null;
        }
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls.DATE,
                CallLog.Calls.DURATION, CallLog.Calls.NUMBER,
                CallLog.Calls.TYPE};
        List<CallLogBean> callLogs = new ArrayList<>();
        for (String oneNumber : numbers) {
            String[] selectionArgs = new String[]{CallDialManager.normalizePhoneNumber(oneNumber)};
            Cursor cursor = null;
            try {
                cursor = AppApplicationLike.getAppContext().getContentResolver()
                        .query(uri, projection, "number=?", selectionArgs, "date DESC");

                // A MatrixCursor ends the whole method with null, dropping entries already
                // gathered for earlier numbers; the finally block still closes it.
                if (cursor instanceof MatrixCursor) {
                    return null;
                }

                if (cursor != null) {
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        int typeColumnIndex = cursor
                                .getColumnIndex(CallLog.Calls.TYPE);
                        int callType = cursor.getInt(typeColumnIndex);
                        // Keeps the standard incoming (1), outgoing (2) and missed (3) types;
                        // higher types such as voicemail (4) are left out.
                        if (callType <= 3) {
                            int dateColumnIndex = cursor
                                    .getColumnIndex(CallLog.Calls.DATE);
                            Date date = new Date(cursor.getLong(dateColumnIndex));
                            CallLogBean bean = new CallLogBean();
                            bean.setDate(date);
                            int numberColumnIndex = cursor
                                    .getColumnIndex(CallLog.Calls.NUMBER);
                            String strNumber = cursor.getString(numberColumnIndex);
                            bean.setNumber(strNumber);
                            int durationColumnIndex = cursor
                                    .getColumnIndex(CallLog.Calls.DURATION);
                            long duration = cursor.getLong(durationColumnIndex);
                            bean.setDuration(duration);
                            bean.setType(callType);
                            callLogs.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure for one number is logged, and the loop goes on to the next number.
                e.printStackTrace();
            } finally {
                CommonUtils.closeCursor(cursor);
            }
        }
        List<CallLogBean> cachedCallLogs = CallRecordCacheManager.getCachedCallLogs(numbers);
        if (cachedCallLogs != null) {
            callLogs.addAll(cachedCallLogs);
        }
        // The sort is needed because entries arrive grouped by number: for numbers A then B the
        // list holds A's calls newest first and then B's, and sorting interleaves them by date.
        if (callLogs != null && callLogs.size() > 1) {
            Collections.sort(callLogs, CallLogDateComparator.getComparator());
        }
        return callLogs;
    }

    /**
     * 按时间降序
     */
    static int compareCallLogDates(CallLogBean o1, CallLogBean o2) {
        // Returns date2.compareTo(date1), so the later date sorts first: o1 at 1000 ms and o2 at
        // 2000 ms give a positive result, placing o2 ahead. A null bean or null date compares as
        // equal to anything.
        if (o1 != null && o2 != null) {
            Date date1 = o1.getDate();
            Date date2 = o2.getDate();
            if (date1 != null && date2 != null) {
                return date2.compareTo(date1);
            }
        }
        return 0;
    }

    /**
     * Tries three lookups in turn and returns the first contact id found, or 0 when none matches.
     * The first needs both name and number, the second the number alone, and the third the display
     * name alone, and only when name is non-empty.
     */
    public int getContactId(String name, String number) {
        int contactId = 0;
        Uri uri = CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.RawContacts.CONTACT_ID};
        // AND binds tighter than OR, so this reads (name and raw number) or (name and normalized
        // number), with the four args filling the placeholders in that order.
        String selections = CommonDataKinds.Phone.DISPLAY_NAME + "=? and " + CommonDataKinds.Phone.NUMBER + "=? or " + CommonDataKinds.Phone.DISPLAY_NAME + "=? and " + CommonDataKinds.Phone.NORMALIZED_NUMBER + "=?";
        String[] args = {name, number, name, number};
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppApplicationLike.getAppContext().getContentResolver();
            cursor = resolver.query(uri, projection, selections, args, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        contactId = cursor.getInt(cursor
                                .getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            CommonUtils.closeCursor(cursor);
        }

        if (contactId == 0) {
            String numberSelection = Phone.NUMBER + "=? or " + Phone.NORMALIZED_NUMBER + "=?";
            String[] numberArgs = new String[]{number, number};
            // Unlike the first query, this one sits outside try/catch, so provider exceptions
            // reach the caller.
            Cursor thiscursor = AppApplicationLike.getAppContext().getContentResolver().query(uri, projection,
                    numberSelection, numberArgs, null);
            if (thiscursor.moveToNext()) {
                contactId = thiscursor.getInt(thiscursor
                        .getColumnIndex(ContactsContract.RawContacts.CONTACT_ID));
            }
            CommonUtils.closeCursor(thiscursor);
        }

        if (contactId == 0 && !TextUtils.isEmpty(name)) {
            // With several contacts sharing a display name, the first row the provider returns
            // wins, since no sort order is given.
            Cursor thiscursor = AppApplicationLike.getAppContext().getContentResolver().query(Contacts.CONTENT_URI,
                    new String[]{Contacts._ID}, Contacts.DISPLAY_NAME + "=?", new String[]{name}, null);
            if (thiscursor.moveToNext()) {
                contactId = thiscursor.getInt(thiscursor
                        .getColumnIndex(Contacts._ID));
            }
            CommonUtils.closeCursor(thiscursor);
        }
        return contactId;
    }


    /**
     * contactId 0, as returned by getContactId when nothing matched, only shows an error toast and
     * returns false. Otherwise it removes the contact's raw contacts and data rows in one batch.
     * On success it shows a toast and returns true; if the batch throws, it starts the contact
     * picker, shows the error toast and returns false.
     */
    public boolean deleteContact(Activity activity, int contactId) {
        boolean result = false;
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ContentResolver resolver = AppApplicationLike.getAppContext().getContentResolver();
        if (contactId == 0) {
            ToastUtils.showShortToastById(R.string.delete_contact_error);
        } else {
            // 这个删除联系人全部关联的数据
            ops.add(ContentProviderOperation
                    .newDelete(RawContacts.CONTENT_URI)
                    .withSelection(RawContacts.CONTACT_ID + "=" + contactId, null)
                    .build());
            ops.add(ContentProviderOperation
                    .newDelete(Data.CONTENT_URI)
                    .withSelection(Data.CONTACT_ID + "=" + contactId, null)
                    .build());
            // Any exception from applyBatch, such as a RemoteException or
            // OperationApplicationException, takes the fallback path.
            try {
                resolver.applyBatch(
                        ContactsContract.AUTHORITY,
                        ops);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    activity.startActivityForResult(intent, 1001);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ToastUtils.showShortToastById(R.string.delete_contact_error);
                return result;
            }
            ToastUtils.showShortToastById(R.string.delete_success);
            result = true;
        }
        return result;
    }

    /**
     * Deletes the contact's raw contact that has a data row whose DATA1 equals phone, and those
     * data rows. An empty phone returns false with no toast.
     */
    public boolean deleteContactPhone(Activity activity, int contactId, String phone) {
        boolean result = false;
        if (!TextUtils.isEmpty(phone)) {
            ContentResolver resolver = AppApplicationLike.getAppContext().getContentResolver();
            if (contactId == 0) {
                ToastUtils.showShortToastById(R.string.delete_contact_error);
            } else {
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // The subselect finds raw contacts that own a data row whose DATA1 equals phone;
                // for contactId 42 and phone "10086" only the raw contacts of contact 42 holding
                // "10086" are removed. This operation must come before the data delete: batch
                // operations run in order, and once the data rows are gone the subselect matches
                // nothing.
                ops.add(ContentProviderOperation
                        .newDelete(RawContacts.CONTENT_URI)
                        .withSelection(RawContacts.CONTACT_ID + "=? and " + RawContacts._ID + " in (select "
                                        + Data.RAW_CONTACT_ID + " from data where " + Data.DATA1 + "=?)",
                                new String[]{String.valueOf(contactId), phone})
                        .build());

                ops.add(ContentProviderOperation
                        .newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.DATA1 + "=?",
                                new String[]{String.valueOf(contactId), phone})
                        .build());

                try {
                    resolver.applyBatch(
                            ContactsContract.AUTHORITY,
                            ops);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        activity.startActivityForResult(intent, 1001);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    ToastUtils.showShortToastById(R.string.delete_contact_error);
                    return result;
                }
                ToastUtils.showShortToastById(R.string.delete_success);
                result = true;
            }
        }
        return result;
    }

    /**
     * The ids are matched against RawContacts._ID and Data.RAW_CONTACT_ID, so they are treated as
     * raw contact ids. Ids of 0 or below are skipped. Returns the batch result count, which is 2
     * on success whatever the row count; -2 when the batch threw and the picker (code 1001) was
     * started; -1 otherwise.
     */
    public int deleteContactsByIds(Activity activity, ArrayList<Integer> contactIds) {
        if (contactIds != null) {
            List<String> values = new ArrayList<>();
            String selections = " in(";
            for (int contactId : contactIds) {
                if (contactId > 0) {
                    values.add(contactId + "");
                    selections = selections + "?" + ",";
                }
            }
            if (values.size() > 0) {
                // Drops the trailing comma: ids [5, 0, 7] give values ["5", "7"] and turn "
                // in(?,?," into " in(?,?)".
                selections = selections.substring(0, selections.length() - 1);
                selections = selections + ")";
                String[] selectionArgs = values.toArray(new String[]{});
                LogUtil.logInfo("xxxx", selections + ";value:" + selectionArgs.length);
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // 这个删除联系人全部关联的数据
                ops.add(ContentProviderOperation
                        .newDelete(RawContacts.CONTENT_URI)
                        .withSelection(RawContacts._ID + selections, selectionArgs)
                        .build());
                ops.add(ContentProviderOperation
                        .newDelete(Data.CONTENT_URI)
                        .withSelection(Data.RAW_CONTACT_ID + selections, selectionArgs)
                        .build());
                try {
                    ContentProviderResult[] results = AppApplicationLike.getAppContext().getContentResolver()
                            .applyBatch(ContactsContract.AUTHORITY, ops);
                    if (results != null) {
                        return results.length;
                    }
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
                        activity.startActivityForResult(intent, 1001);
                        return -2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Type 11 clears every call type for the numbers, cached records included.
     */
    public boolean removeCallLogs(ArrayList<String> numbers) {
        return removeCallLogsByType(numbers, 11);
    }

    /**
     * Maps deleteType to a call type filter and a cache flag: 11 and 15 give every type plus
     * cache, 12 missed only, 13 outgoing plus every cached record of those numbers, 14 incoming
     * only, and 16 cache only. Any other value deletes every type but keeps the cache. The
     * writability probe runs before numbers is checked, so it inserts and removes its dummy row
     * even for a null list. Every outcome other than success posts CallLogDeleteEvent(null) and
     * returns false.
     */
    public boolean removeCallLogsByType(ArrayList<String> numbers, int deleteType) {
        int deletedCallLogCount = -1;
        boolean removeCacheRecord = false;
        int callType = -1;
        if (isCallLogWritable() && numbers != null && numbers.size() > 0) {
            switch (deleteType) {
                case 11:     //全部
                case 15:
                    removeCacheRecord = true;
                    break;

                case 12: //未接来电
                    removeCacheRecord = false;
                    callType = Calls.MISSED_TYPE;
                    break;

                case 13: //拨出电话以及缓存记录
                    removeCacheRecord = true;
                    callType = Calls.OUTGOING_TYPE;
                    break;

                case 14: //已接电话
                    removeCacheRecord = false;
                    callType = Calls.INCOMING_TYPE;
                    break;

                case 16: //缓存记录
                    removeCacheRecord = true;
                    callType = 21;
                    break;

                default:
                    break;
            }

            // 21 is the type saveCallRecord gives cached rows, so case 16 leaves the system call
            // log untouched.
            if (callType != 21) {
                deletedCallLogCount = deleteCallLogsByNumbers(numbers, callType);
            }

            boolean cacheRecordsDeleted = false;
            if (removeCacheRecord) {
                cacheRecordsDeleted = CallRecordCacheManager
                        .deleteCallRecordsByNumbers(numbers);
            }

            // deleteCallLogsByNumbers returns 1, the count of batch operations, whenever the batch
            // ran, so this is true even if no call log row matched.
            if (deletedCallLogCount > 0 || cacheRecordsDeleted) {
                EventBus.getDefault().post(new CallLogDeleteEvent(numbers, callType, removeCacheRecord));
                return true;
            }
        }
        EventBus.getDefault().post(new CallLogDeleteEvent(null));
        return false;
    }

    /**
     * Inserts a dummy incoming call with fixed name, number, type, date and duration, then deletes
     * rows matching that name, number and type. Returns true when the delete batch returns
     * results; any exception, such as a missing call log permission, gives false. If the insert
     * succeeds but the delete throws, the dummy row stays in the log.
     */
    public boolean isCallLogWritable() {
        boolean passed = false;
        try {
            ContentValues values = new ContentValues();
            values.clear();
            values.put(CallLog.Calls.CACHED_NAME, "多大人");
            values.put(Calls.NUMBER, "95279528959995");
            values.put(Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
            values.put(Calls.DATE, "1473144781783");
            values.put(Calls.DURATION, 12);
            values.put("new", "1");
            // The returned Uri is ignored; only an exception marks the log as not writable.
            AppApplicationLike.getAppContext().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);

            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ops.add(ContentProviderOperation
                    .newDelete(CallLog.Calls.CONTENT_URI)
                    .withSelection(Calls.CACHED_NAME + "='多大人' and " + Calls.NUMBER + "='95279528959995' and " +
                            Calls.TYPE + "='" + Calls.INCOMING_TYPE + "'", null)
                    .build());
            ContentProviderResult[] results = AppApplicationLike.getAppContext().getContentResolver()
                    .applyBatch(CallLog.AUTHORITY, ops);

            if (results != null) {
                passed = true;
            }
        } catch (Exception e) {
            passed = false;
            e.printStackTrace();
        }
        return passed;
    }


    /**
     * Numbers are matched exactly, unlike the suffix match for cached rows, and empty entries are
     * skipped. For ["10086", "", "95555"] and callType 3 the selection is "number in(?,?) and
     * type='3'" with args ["10086", "95555"]; callType -1 adds no type filter. Returns 1 when the
     * batch ran, or -1 when nothing was left to delete or the batch threw.
     */
    public int deleteCallLogsByNumbers(ArrayList<String> numbers, int callType) {
        if (numbers != null && numbers.size() > 0) {
            List<String> values = new ArrayList<>();
            String selections = " in(";
            for (String phoneNumber : numbers) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    values.add(phoneNumber);
                    selections = selections + "?" + ",";
                }
            }
            if (values.size() > 0) {
                selections = selections.substring(0, selections.length() - 1);
                selections = selections + ")";
                String[] selectionArgs = values.toArray(new String[]{});
                LogUtil.logInfo("xxxx", selections + ";value:" + selectionArgs.length);
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                String calltypeString = "";
                if (callType == -1) {
                    calltypeString = "";
                } else {
                    calltypeString = " and " + CallLog.Calls.TYPE + "='" + callType + "'";
                }
                ops.add(ContentProviderOperation
                        .newDelete(CallLog.Calls.CONTENT_URI)
                        .withSelection(Calls.NUMBER + selections + calltypeString, selectionArgs)
                        .build());
                try {
                    ContentProviderResult[] results = AppApplicationLike.getAppContext().getContentResolver()
                            .applyBatch(CallLog.AUTHORITY, ops);
                    if (results != null) {
                        return results.length;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }


    /**
     * Reads every phone row of the contact, ordered by number, and returns null when there are
     * none. Spaces are stripped from each number. The display name comes from the first kept row,
     * and every kept row adds its number.
     */
    public static ContactBean getContactBean(int contactId) {
        ContactBean contactBean = null;
        Cursor cursor = AppApplicationLike.getAppContext().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY}, Phone.CONTACT_ID + "=?"
                , new String[]{contactId + ""}, Phone.NUMBER + " COLLATE LOCALIZED ASC");
        if (cursor != null && cursor.getCount() > 0) {
            int phoneColumn = cursor.getColumnIndex(Phone.NUMBER);
            int displayNameColumn = cursor.getColumnIndex(Phone.DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(phoneColumn).replaceAll(" ", "");
                String displayName = cursor.getString(displayNameColumn);
                // A row is kept when either field is non-empty, so an empty number can be added
                // when the row carries a name.
                if (!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(displayName)) {
                    if (contactBean == null) {
                        contactBean = new ContactBean();
                        contactBean.setContactId(contactId);
                        contactBean.setDisplayName(displayName);
                        contactBean.addPhoneNumList(phoneNumber);
                    } else {
                        contactBean.addPhoneNumList(phoneNumber);
                    }
                }
            }
        }
        return contactBean;
    }

    public boolean isAddSystemContact() {
        return addSystemContact;
    }

    public void setAddSystemContact(boolean addSystemContact) {
        this.addSystemContact = addSystemContact;
    }

    /**
     * 添加联系人
     */
    public void addToContact(Activity activity, String phone, int requestCode) {
        // A null, empty or whitespace-only phone shows a toast and starts nothing.
        if (phone != null && !TextUtils.isEmpty(phone.trim())) {
            try {
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);

                // Each setType call replaces the type set before it, so only the raw_contact MIME
                // type is left on the intent.
                intent.setType("vnd.android.cursor.item/person");
                intent.setType("vnd.android.cursor.item/contact");
                intent.setType("vnd.android.cursor.item/raw_contact");

                intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        Phone.TYPE_WORK);

                // The flag is set before the launch and only when the activity is still running;
                // if the launch throws, the catch leaves it true.
                if (activity != null && !activity.isFinishing()) {
                    addSystemContact = true;
                    activity.startActivityForResult(intent, requestCode);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShortToast("联系人电话号码不能为空");
        }
    }

    /**
     * Uses request code 52611, the code parsePickedContactNumber checks for. Returns false when
     * the launch throws, for example when no app handles the pick.
     */
    public static boolean startPickContact(Activity activity) {
        boolean isSuccess = false;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, 52611);
            isSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns null unless the result is for request 52611 with RESULT_OK and data. A picked number
     * is normalized and kept only when non-empty, not starting with "170", and accepted by
     * PhoneNumberHelper.isMobilePhone; otherwise the result is null.
     */
    public static String parsePickedContactNumber(Activity activity, int requestCode,
                                                  int resultCode, Intent data) {
        String phoneNumber = null;
        if (requestCode == 52611
                && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();

            if (uri == null) {
                ToastUtils.showShortToast(activity.getString(R.string.discover_get_contact_fail));
            } else {
                Cursor cursor = null;

                try {
                    cursor = activity.getContentResolver().query(uri, null, null, null, null);
                } catch (CursorIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                    cursor = null;
                }
                if (cursor == null) {
                    ToastUtils.showShortToast(activity.getString(R.string.discover_get_contact_fail));
                } else {
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {
                        phoneNumber = ContactCallLogManager.getPhoneNumberFromCursor(activity, cursor);
                        phoneNumber = CallDialManager.normalizePhoneNumber(phoneNumber);
                        if (!TextUtils.isEmpty(phoneNumber)
                                && !phoneNumber.startsWith("170")) {
                            if (!PhoneNumberHelper.isMobilePhone(phoneNumber)) {
                                phoneNumber = null;
                            }
                        } else {
                            phoneNumber = null;
                        }
                    }
                    CommonUtils.closeCursor(cursor);
                }
            }
        }
        return phoneNumber;
    }

    /**
     * The cursor must sit on a Contacts row with HAS_PHONE_NUMBER and _ID columns. With no number
     * it returns "" and leaves the cursor open; otherwise it closes both cursors and strips "+86",
     * dashes and spaces, so "+86 138-0000-0000" becomes "13800000000".
     */
    public static String getPhoneNumberFromCursor(Activity activity, Cursor cursor) {
        String phone = "";
        int hasNumberId = cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER);
        if (cursor.getInt(hasNumberId) > 0) {
            int idColumnIndex = cursor.getColumnIndex(Contacts._ID);
            String contactId = cursor.getString(idColumnIndex);
            Cursor phones = activity.getContentResolver()
                    .query(Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + " = " + contactId, null, null);
            // The loop overwrites phone on each row, so when the contact has several numbers the
            // last row returned wins.
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int dataColumnIndex = phones.getColumnIndex(Phone.NUMBER);
                    phone = (phones.getString(dataColumnIndex));
                    phone = phone == null ? "" : phone;
                    phones.moveToNext();
                }
            }

            CommonUtils.closeCursor(phones);
            CommonUtils.closeCursor(cursor);
            phone = phone.replace("+86", "");
            phone = phone.replace("-", "");
            phone = phone.replace(" ", "");
        }
        return phone;
    }
}
