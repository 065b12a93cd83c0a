/*
 * Builds the grouped call history. It reads the system call log and keeps one head bean per raw
 * number, whose call log holds that number's calls. It then merges in records from
 * CallRecordCacheManager, leaves out two fixed numbers, and returns the heads newest first after
 * CityLocator fills their places. queryCallLogs runs addToMap, mergeCachedRecords, addFiltered and
 * finalizeBeans in that order, and may publish one interim snapshot built from copies. Static
 * helpers look up contact names and attach cached pinyin units.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.calls.CallRecordCacheManager;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallLogLoader extends ContentStoreBase {
    private static final String TAG = CallLogLoader.class.getSimpleName();

    /**
     * Normalized-number-to-name map from the latest run that got a cursor; a null cursor leaves
     * the old map, or null, in place.
     */
    private HashMap<String, String> contactNames;

    @Override
    protected Object queryItems(Uri uri) {
        return queryCallLogs(uri);
    }

    /**
     * 通话记录具体信息
     **/
    protected synchronized ArrayList<CallLogBean> queryCallLogs(Uri uri) {
        // synchronized so overlapping runs cannot interleave writes to contactNames; the query
        // always targets CallLog.Calls.CONTENT_URI, not the uri parameter.
        Uri CONTENT_URI = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{
                CallLog.Calls.DATE,// 日期
                CallLog.Calls.NUMBER,// 号码
                CallLog.Calls.TYPE,// 来电，呼出，未接
                CallLog.Calls.CACHED_NAME,// 名字
                CallLog.Calls.DURATION,// 通话时长（秒）
                CallLog.Calls._ID
        };
        ArrayList<CallLogBean> callLogBeanList = null;

        Cursor cursor = resolver.query(
                CONTENT_URI,
                projection,
                null,
                null,
                CallLog.Calls.DEFAULT_SORT_ORDER);
        // A MatrixCursor yields null, while a null cursor still yields a list, filled from cached
        // records if any.
        if (cursor instanceof MatrixCursor) {
            return callLogBeanList;
        }
        callLogBeanList = new ArrayList<>();
        Map<String, CallLogBean> callLogBeanMap = null;
        // One CityLocator instance serves every addToMap call, the interim snapshot and the final
        // place fill.
        CityLocator cityLocator = new CityLocator();
        if (cursor != null) {
            cursor.moveToFirst();
            // Contact names are reloaded on every query and kept in the field, because
            // mergeCachedRecords passes them to the record cache.
            contactNames = loadContactNames(resolver);
            int count = cursor.getCount();
            if (count > 0) {
                int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
                int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
                int idIndex = cursor.getColumnIndex(CallLog.Calls._ID);
                int durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
                for (int i = 0; i < count; i++) {
                    if (callLogBeanMap == null) {
                        callLogBeanMap = new HashMap<>();
                    }
                    // While the call log is not yet marked loaded, an interim snapshot is
                    // published once the map holds exactly 20 numbers. Publishing it marks the log
                    // loaded, so this fires at most once.
                    if (!CallDialManager.getInstance().isCallLogLoaded()) {
                        // Checked before row i is read, so the snapshot holds rows 0 to i-1; if
                        // the twentieth distinct number first appears on the last row, no snapshot
                        // is taken.
                        if (callLogBeanMap.size() == 20) {
                            flushBatch(callLogBeanList, cityLocator, callLogBeanMap);
                        }
                    }
                    cursor.moveToPosition(i);
                    try {
                        Date date = new Date(cursor.getLong(dateIndex));
                        String callPhone = cursor.getString(numberIndex);
                        int callType = cursor.getInt(typeIndex);
                        // Only types up to MISSED_TYPE (3) pass, so rejected or voicemail rows are
                        // skipped.
                        if (callType <= CallLog.Calls.MISSED_TYPE) {
                            // lookupName normalizes the raw number to match the keys of
                            // contactNames and gives "" when no contact matches.
                            String callName = lookupName(contactNames, callPhone, true);
                            // A row is dropped only when name and number are both empty.
                            if (!TextUtils.isEmpty(callName) || !TextUtils.isEmpty(callPhone)) {
                                CallLogBean callLogBean = CallLogBean.createCallLogBeanAdapter(cursor.getInt(idIndex),
                                        callName, callPhone, date, callType, cursor.getLong(durationIndex));
                                addToMap(callLogBean, callLogBeanMap, cityLocator);
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
            CommonUtils.closeCursor(cursor);
        }
        // With no rows or a null cursor the map is still created, so cached records can be merged
        // and returned.
        if (callLogBeanMap == null) {
            callLogBeanMap = new HashMap<>();
        }
        // Cached records must be in the map before addFiltered copies heads out, and finalizeBeans
        // needs the filled list.
        boolean isMerge = mergeCachedRecords(callLogBeanList, callLogBeanMap, cityLocator);
        addFiltered(callLogBeanList, callLogBeanMap);
        finalizeBeans(callLogBeanList, isMerge);
        cityLocator.fillCallLogPlaces(callLogBeanList);
        return callLogBeanList;
    }

    /**
     * Repeats the end-of-query steps on copies and hands the result to CallDialManager.
     */
    private void flushBatch(ArrayList<CallLogBean> callLogBeanList, CityLocator cityLocator, Map<String,
            CallLogBean> callLogBeanMap) {
        // The live list is still empty while rows are read, because only addFiltered fills it, so
        // this clone starts empty.
        ArrayList<CallLogBean> tmpCallLogBeanList = (ArrayList<CallLogBean>) callLogBeanList.clone();
        Map<String, CallLogBean> tmpCallLogBeanMap = copyToHashtable(callLogBeanMap);


        // mergeCachedRecords adds cached records into the copied map, not the live one.
        boolean isMerge = mergeCachedRecords(tmpCallLogBeanList, tmpCallLogBeanMap, cityLocator);
        addFiltered(tmpCallLogBeanList, tmpCallLogBeanMap);
        finalizeBeans(tmpCallLogBeanList, isMerge);
        cityLocator.fillCallLogPlaces(tmpCallLogBeanList);
        CallDialManager.getInstance().setCallLogBeanList(tmpCallLogBeanList);
    }

    /**
     * Head beans are new objects, while the call entries inside their logs are shared with the
     * live map.
     */
    private Map<String, CallLogBean> copyToHashtable(Map<String, CallLogBean> origMap) {
        Hashtable<String, CallLogBean> tmp = new Hashtable<>();
        Set<Map.Entry<String, CallLogBean>> set = origMap.entrySet();
        for (Map.Entry<String, CallLogBean> entry : set) {
            // Each head is copied with its own history, so the batch's merge leaves the live one
            // as it is.
            CallLogBean head = entry.getValue().cloneWithoutCallLog();
            head.getCallLog().addAll(entry.getValue().getCallLog());
            setPinyin(head);
            tmp.put(entry.getKey(), head);
        }
        return tmp;
    }

    /**
     * Sorts cached records newest first, then files each one through addToMap, so the newest
     * cached call of an unseen number becomes its head; the list argument is untouched. Returns
     * true for any non-null cache result, even an empty one.
     */
    private boolean mergeCachedRecords(ArrayList<CallLogBean> callLogBeanList, Map<String, CallLogBean> callLogBeanMap,
                                  CityLocator cityLocator) {
        boolean isMerge = false;
        List<CallLogBean> cachedLogs = CallRecordCacheManager.getCallLogsFromCache(contactNames);
        if (cachedLogs != null) {
            sortByDate(cachedLogs);
            ArrayList<CallLogBean> tmpCallLogBeanList = callLogBeanList;
            for (CallLogBean cachedLog : cachedLogs) {
                if (callLogBeanMap == null) {
                    callLogBeanMap = new HashMap<>();
                }
                if (tmpCallLogBeanList == null) {
                    tmpCallLogBeanList = new ArrayList<>();
                }
                addToMap(cachedLog, callLogBeanMap, cityLocator);
            }
            isMerge = true;
        }
        return isMerge;
    }

    /**
     * With isMerge, each head takes id, date, type and duration from the newest log entry, since a
     * cached call may be newer than the row that made the head: a 10:00 head plus a cached 11:00
     * call ends up dated 11:00. The list is sorted either way.
     */
    private void finalizeBeans(ArrayList<CallLogBean> callLogBeanList, boolean isMerge) {
        if (callLogBeanList != null) {
            if (isMerge) {
                for (CallLogBean call : callLogBeanList) {
                    if (call.getCallLog() != null) {
                        sortByDate(call.getCallLog());
                        // get(0) cannot fail for heads built by addToMap, which always seeds the
                        // log with a copy of the head.
                        CallLogBean topLog = call.getCallLog().get(0);
                        call.setId(topLog.getId());
                        call.setDate(topLog.getDate());
                        call.setType(topLog.getType());
                        call.setDuration(topLog.getDuration());
                    }
                }
            }
            sortByDate(callLogBeanList);
        }
    }

    /**
     * Appends every head in the map to the list except the two fixed numbers, compared
     * case-insensitively; order follows the map, and finalizeBeans sorts afterwards.
     */
    private void addFiltered(ArrayList<CallLogBean> callLogBeanList, Map<String, CallLogBean> callLogBeanMap) {

        if (callLogBeanMap == null) {
            callLogBeanMap = new HashMap<>();
        }
        Set set = callLogBeanMap.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Object number = iterator.next();
            CallLogBean callLog = callLogBeanMap.get(number);
            if (!callLog.getNumber().equalsIgnoreCase("4000000001") && !callLog.getNumber().equalsIgnoreCase("4000000002")) {
                callLogBeanList.add(callLog);
            }
        }
    }

    /**
     * Groups by raw number string, so a number with and without a country prefix makes two heads.
     * The first bean becomes the head, with its pinyin unit and a childless copy as the first log
     * entry; later ones are appended, e.g. 9:00 then 8:00 gives the log [9:00 copy, 8:00].
     */
    private void addToMap(CallLogBean itemLog, Map<String, CallLogBean> map, CityLocator cityLocator) {
        CallLogBean parentBean = map.get(itemLog.getNumber());
        if (parentBean == null) {
            setPinyin(itemLog);
            itemLog.getCallLog().add(itemLog.cloneWithoutCallLog());
            map.put(itemLog.getNumber(), itemLog);
        } else {
            map.get(itemLog.getNumber()).getCallLog().add(itemLog);
        }
    }

    /**
     * Each distinct name is parsed once into a PinyinSearchUnit and shared through pinyinUnitCache
     * by every bean with that name; an empty name leaves the bean without a unit.
     */
    public static void setPinyin(CallLogBean itemLog) {
        String name = itemLog.getName();
        if (!TextUtils.isEmpty(name)) {
            PinyinSearchUnit pinyinSearchUnit = pinyinUnitCache.get(name);
            if (pinyinSearchUnit == null) {
                pinyinSearchUnit = new PinyinSearchUnit(name);
                PinyinUtil.parse(pinyinSearchUnit);
                pinyinUnitCache.put(name, pinyinSearchUnit);
            }
            itemLog.setNamePinyinSearchUnit(pinyinSearchUnit);
        }
    }

    public static void sortByDate(List<CallLogBean> callLogBeanList) {
        if (callLogBeanList == null || callLogBeanList.size() == 0) {
            return;
        }
        Collections.sort(callLogBeanList, CallLogComparator.getInstance());
    }

    /**
     * Later dates sort first. Equal dates return 0.
     */
    static int compareByDate(CallLogBean a, CallLogBean b) {
        // Operands are swapped so the later date compares smaller: a at 9:00 and b at 10:00 gives
        // a positive result, putting b first.
        return b.getDate().compareTo(a.getDate());
    }

    @Override
    protected Uri baseUri() {
        return Uri.parse("content://call_log/calls");
    }


    /**
     * A map of phone numbers to contact names.
     */
    public static HashMap<String, String> loadContactNames(ContentResolver mContentResolver) {
        // Rows come in localized sort-key order and later rows overwrite earlier ones, so for a
        // shared normalized number the contact that sorts last wins.
        HashMap<String, String> contactNameMap = new HashMap<>();
        Cursor cursor = null;
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,};

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String sortKey = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        String sortOrder = sortKey + " COLLATE LOCALIZED ASC";
        // Build the cursor of data
        cursor = mContentResolver.query(uri, projection, null, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            int phoneColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int displayNameColumnIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds
                    .Phone.DISPLAY_NAME);

            while (cursor.moveToNext()) {
                String phone = CallDialManager.normalizePhoneNumber(cursor.getString(phoneColumnIndex));
                String name = cursor.getString(displayNameColumnIndex);
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    contactNameMap.put(phone, name);
                }
            }
            if (cursor != null) {
                CommonUtils.closeCursor(cursor);
            }
        }

        return contactNameMap;
    }

    /**
     * Looks up the contact name of a number, normalizing the number first if requested.
     */
    public static String lookupName(HashMap<String, String> contactNameMap, String number, boolean normalize) {
        // Returns "" instead of null for a null or empty map or an unknown number, so callers test
        // the result with TextUtils.isEmpty.
        String name = null;
        if (contactNameMap != null && contactNameMap.size() > 0) {
            String key = number;
            if (normalize) {
                key = CallDialManager.normalizePhoneNumber(number);
            }
            name = contactNameMap.get(key);
        }

        return name == null ? "" : name;
    }

    public static String lookupNameByNumber(String number) {
        return lookupContactName(number, 0);
    }

    public static String lookupContactName(String number, int userId) {
        // Retries with a +86 prefix only when the first result is null and the number lacks the
        // prefix, e.g. 12345 then +8612345; the "" from a MatrixCursor stops the retry.
        String contactName = queryContactName(number, userId);
        if (contactName == null && !number.startsWith("+86")) {
            contactName = queryContactName("+86" + number, userId);
        }
        return contactName;
    }

    private static String queryContactName(String number, int userId) {
        // userId 0 matches data1 or data4 against the number, and any other userId matches
        // contact_id; only the first row is read. Gives null for an empty number, no row or a
        // caught exception, "" for a MatrixCursor, and closes the cursor in finally.
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppApplicationLike.getAppContext().getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
                    userId == 0 ? "data1=? or data4=?" : "contact_id=?", userId == 0 ? new String[]{number,
                            number} : new String[]{"" + userId}, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                if (cursor instanceof MatrixCursor) {
                    return "";
                }
                if (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.
                            CommonDataKinds.Phone.DISPLAY_NAME));
                }
            }
        } catch (IllegalStateException err) {
            err.printStackTrace();
        } catch (SecurityException err) {
            err.printStackTrace();
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return null;
    }
}
