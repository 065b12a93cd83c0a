/*
 * Wraps the Android contacts provider to manage contact groups: it creates, renames, looks up and
 * deletes rows in the Groups table, and adds or removes group membership rows in the Data table.
 * Each method makes its own ContentResolver call through the application context and returns a
 * count, id or flag; deleteGroups reports its outcome only by toast. loadGroupArrays walks every
 * non-deleted group and, through loadGroupMembers, matches membership rows against the contact
 * list held by CallDialManager, so that list must be loaded first for any members to appear. The
 * result is one "我的分组" parent entry that holds one child entry per group.
 */
package com.daltavio.cn.ZhongyuYun.calls;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.common.AppApplicationLike;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.daltavio.cn.ZhongyuYun.util.LogUtil;
import com.daltavio.cn.ZhongyuYun.util.ToastUtils;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.activity.ContactArrayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactGroupManager {

    private static ContactGroupManager instance;

    private ContactGroupManager() {

    }

    public  static ContactGroupManager getInstance() {
        if (instance == null) {
            instance = new ContactGroupManager();
        }
        return instance;
    }

    /**
     * 创建分组
     */
    public boolean createGroup(String groupName) {
        boolean suc = false;
        if (!TextUtils.isEmpty(groupName)) {

            ContentValues values = new ContentValues();
            // The column list comes from a live query, so the optional columns below are only
            // written when this provider's Groups table actually has them.
            ArrayList<String> cols = getGroupColumns();
            values.put(ContactsContract.Groups.TITLE, groupName);

            if (cols.contains(ContactsContract.Groups.GROUP_VISIBLE)) {
                values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
            }

            // Both account columns must exist before either is written; the type column is checked
            // through a second, fresh column query.
            if (cols.contains(ContactsContract.Groups.ACCOUNT_NAME) &&
                    getGroupColumns().contains(ContactsContract.Groups.ACCOUNT_TYPE)) {
                values.put(ContactsContract.Groups.ACCOUNT_NAME, "Phone");
                values.put(ContactsContract.Groups.ACCOUNT_TYPE, "Local Phone Account");
            }

            if (cols.contains(ContactsContract.Groups.DELETED)) {
                values.put(ContactsContract.Groups.DELETED, 0);
            }

            // Updates first: if a group with this title already exists, its row is overwritten
            // with these values and nothing is inserted. For example, creating "Family" twice
            // gives one insert and then one update, and both calls return true.
            int result = AppApplicationLike.getAppContext().getContentResolver().update(ContactsContract.Groups.CONTENT_URI,
                    values, ContactsContract.Groups.TITLE + "=?",
                    new String[]{groupName});


            // An insert happens only when no row matched the title; success then means the
            // provider returned a non-null row uri.
            if (result <= 0) {
                Uri group = AppApplicationLike.getAppContext().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
                LogUtil.logError("xxxx", "createGroup____uri; " + group);
                if (group != null) {
                    suc = true;
                }
            } else {
                suc = true;
            }
        }

        return suc;
    }

    /**
     * 取得分组表的列名
     */
    private ArrayList<String> getGroupColumns() {
        // Returns an empty list when the query yields no cursor or throws, because every Throwable
        // is caught; createGroup then writes only the title.
        ArrayList<String> lst = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppApplicationLike.getAppContext().getContentResolver().query(ContactsContract.Groups.CONTENT_URI, null, null, null, null);
            if (cursor != null && !cursor.isClosed()) {
                Collections.addAll(lst, cursor.getColumnNames());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeCursor(cursor);
        }
        return lst;
    }

    /**
     * 删除分组
     */
    public void deleteGroups(ArrayList<Integer> ids) {
        boolean suc = false;
        if (ids != null) {
            List<String> idArgs = new ArrayList<>();
            // Builds one placeholder per positive id. For example, ids [3, 0, 7] give idArgs
            // ["3","7"] and " in(?,?,", which is trimmed below to " in(?,?)". Ids of zero or less
            // are skipped, and a null or all-skipped list toasts failure without any query.
            String inClause = " in(";
            for (int id : ids) {
                if (id > 0) {
                    idArgs.add(id + "");
                    inClause = inClause + "?,";
                }
            }
            if (idArgs.size() > 0) {
                String selection = inClause.substring(0, inClause.length() - 1) + ")";
                String[] selectionArgs = idArgs.toArray(new String[]{});
                LogUtil.logInfo("xxxx", selection + ";value:" + selectionArgs.length);
                int result = deleteGroupRows(selection, selectionArgs);
                if (result > 0) {
                    suc = true;
                }
            }
        }
        if (suc) {
            ToastUtils.showShortToast("删除成功!");
        } else {
            ToastUtils.showShortToast("删除失败!");
        }
    }

    private int deleteGroupRows(String selection, String[] selectionArgs) {
        // With caller_is_syncadapter=true the contacts provider removes group rows outright
        // instead of only flagging them as deleted.
        Uri partUri = Uri.parse(ContactsContract.Groups.CONTENT_URI + "?caller_is_syncadapter=true");
        // The clause is prefixed with the _ID column, giving a selection such as "_id in(?,?)".
        return AppApplicationLike.getAppContext().getContentResolver().delete(partUri, ContactsContract.Groups._ID + selection, selectionArgs);
    }


    /**
     * 修改分组名称
     */
    public boolean renameGroup(int groupId, String newName) {
        boolean suc = false;

        // The id is appended to the Groups uri, so the update targets that single row and needs no
        // selection.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId);

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, newName);

        int result = AppApplicationLike.getAppContext().getContentResolver().update(uri, values, null, null);
        LogUtil.logError("xxxx", "changeGroupName___groupId: " + groupId + ", newName: " + newName + ", result: " + result);

        if (result != -1) {
            suc = true;
        }

        return suc;
    }

    /**
     * 通过分组名取得id值
     */
    public int findGroupIdByName(String groupName) {

        // Stays -1 when no non-deleted group has this title. If several do, the loop leaves the id
        // of the last row the cursor returns.
        int groupId = -1;

            //按名称查询未删除的分组
            String[] projection = {ContactsContract.Groups._ID,};
            Cursor groupCursor = AppApplicationLike.getAppContext().getContentResolver().query(
                    ContactsContract.Groups.CONTENT_URI, projection, ContactsContract.Groups.DELETED + " = ? and " + ContactsContract.Groups.TITLE + " =?", new String[]{0 + "", groupName}, null);

            while (groupCursor.moveToNext()) {
                groupId = groupCursor.getInt(groupCursor.getColumnIndex(ContactsContract.Groups._ID));
            }

            CommonUtils.closeCursor(groupCursor);

        LogUtil.logError("xxxx", "searchGroupIdByName____groupId; " + groupId);

        return groupId;
    }

    /**
     * 批量添加联系人至分组
     */
    public int addContactsToGroup(int groupId, ArrayList<Integer> rawContactIds) {
        // Stays -1 when ids is null or the batch throws. Otherwise it is the length of the
        // provider's result array, which has one entry per queued insert. A duplicated id queues a
        // duplicate membership insert.
        int result = -1;

        if (rawContactIds != null) {
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            ContentValues values = new ContentValues();
            //将联系人加入分组
            for (int id : rawContactIds) {
                values.clear();
                values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId);//组id
                values.put(ContactsContract.Data.RAW_CONTACT_ID, id);//联系人id
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
                // withYieldAllowed lets the provider yield its transaction between operations in
                // long batches.
                list.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValues(values)
                        .withYieldAllowed(true)
                        .build());
            }
            if (list != null && list.size() > 0) {
                try {
                    ContentProviderResult[] providerResults = AppApplicationLike.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, list);
                    if (providerResults != null) {
                        result = providerResults.length;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }


    /**
     * 从分组中批量移除联系人
     */
    public int removeContactsFromGroup(int groupId, ArrayList<Integer> ids) {
        // Positive ids are collected exactly as in deleteGroups. The return is the number of
        // deleted membership rows, or -1 when nothing was deleted or no id was positive.
        int count = -1;
        if (ids != null) {
            List<String> idArgs = new ArrayList<>();
            String inClause = " in(";
            for (int id : ids) {
                if (id > 0) {
                    idArgs.add(id + "");
                    inClause = inClause + "?,";
                }
            }
            if (idArgs.size() > 0) {
                String selection = inClause.substring(0, inClause.length() - 1) + ")";
                String[] selectionArgs = idArgs.toArray(new String[]{});
                LogUtil.logInfo("xxxx", selection + ";value:" + selectionArgs.length);
                int result = deleteMemberships(groupId, selection, selectionArgs);
                if (result > 0) {
                    count = result;
                }
            }
        }

        return count;
    }


    private int deleteMemberships(int groupId, String selection, String[] selectionArgs) {

        // Rows are matched by raw contact id through the bound placeholders, by DATA1 (the group
        // row id column of a membership row), and by the membership mime type. The group id and
        // the mime type are written into the clause as quoted literals rather than bound.
        int result = AppApplicationLike.getAppContext().getContentResolver().delete(ContactsContract.Data.CONTENT_URI,
                ContactsContract.Data.RAW_CONTACT_ID + selection + " and " + ContactsContract.Data.DATA1 + "='" + groupId + "' and " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", selectionArgs);

        LogUtil.logError("xxxx", "deletePersonByGroup___result: " + result + ", groupId: " + groupId + ", selection: " + selection);

        return result;
    }


    /**
     * 所有联系人分组行
     */
    public ArrayList<ContactBean> loadGroupArrays(ContactArrayActivity activity) {
        // The parent entry is only created on the first group row, so a provider with no groups
        // returns an empty list.
        ArrayList<ContactBean> arrays = new ArrayList<>();
        ContactBean arrayMy = null;

        //获取所有分组
        String[] projection = {ContactsContract.Groups._ID, ContactsContract.Groups.TITLE};
        Cursor groupCursor = AppApplicationLike.getAppContext().getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI, projection, ContactsContract.Groups.DELETED + " = ? ", new String[]{0 + ""}, null);
        if (groupCursor != null && groupCursor.getCount() > 0) {

            int name_index = groupCursor.getColumnIndex(ContactsContract.Groups.TITLE);
            int id_index = groupCursor.getColumnIndex(ContactsContract.Groups._ID);

            while (groupCursor.moveToNext()) {
                String title = groupCursor.getString(name_index);
                int id = groupCursor.getInt(id_index);
                LogUtil.logError("xxxx", "queryAll___name: " + title + ", id: " + id);

                if (arrayMy == null) {
                    arrayMy = new ContactBean();
                    arrayMy.setDisplayName("我的分组");
                    arrayMy.setArrayImgId(R.mipmap.contact_array_my);

                    arrayMy.setArrayType(2);
                    arrayMy.setArrayExpand(true);
                }

                ContactBean array = new ContactBean();
                array.setDisplayName(title);
                array.setArrayMyId(id);
                array.setArrayType(2);
                array.setArrayImgId(0);

                // Selection state comes from the activity, which compares this freshly built entry
                // against its own selection.
                array.setArraySelected(activity.isArraySelected(array));

                // Runs a separate membership query for every group row.
                array.setContactBeanList(loadGroupMembers(id));

                arrayMy.addContactBeanList(array);

            }

        }
        CommonUtils.closeCursor(groupCursor);

        if (arrayMy != null) {
            arrays.add(arrayMy);
        }

        return arrays;
    }


    /**
     * 分组内联系人
     */
    public ArrayList<ContactBean> loadGroupMembers(int groupId) {
        // Only raw contact ids that match a contact in CallDialManager's list are kept; ids with
        // no match are dropped. A contact that is already collected is not added twice, as judged
        // by ContactBean's equals.
        ArrayList<ContactBean> members = new ArrayList<>();

        //根据分组id查询分组成员
        String[] projection = {ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID};

        Cursor cursor = AppApplicationLike.getAppContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.DATA1 + "=? and " + ContactsContract.Data.MIMETYPE + "='" +
                        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", new String[]{groupId + ""}, ContactsContract.Data.DATA1 + " asc");
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID));

            for (ContactBean contact : CallDialManager.getInstance().getContactBeanList()) {
                if (id == contact.getRawContactId()) {
                    if (!members.contains(contact)) {
                        members.add(contact);
                    }
                    break;
                }
            }

        }

        CommonUtils.closeCursor(cursor);

        // A second pass rebuilds the result in the order of CallDialManager's list, not in query
        // order. For example, with list [A, B, C] and members found as [C, A], the result is [A,
        // C].
        ArrayList<ContactBean> list = new ArrayList<>();
        if (members.size() > 0) {
            for (ContactBean contact : CallDialManager.getInstance().getContactBeanList()) {
                if (members.contains(contact)) {
                    list.add(contact);
                }
            }
        }

        return list;
    }


}
