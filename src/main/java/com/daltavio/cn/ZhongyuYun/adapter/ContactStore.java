/*
 * Builds the contact list from the contacts provider's phone rows, ordered by primary sort key,
 * and merges rows that share a contact id into one ContactBean holding all of its numbers. Each
 * new contact gets pinyin search data and a sort letter from caches kept in ContentStoreBase. The
 * list is then sorted with the inherited comparator, given number places by CityLocator, and
 * topped with a fixed default contact when that name is absent. queryItems is the hook that
 * StoreObserver calls on refresh.
 */
package com.daltavio.cn.ZhongyuYun.adapter;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ContactStore extends ContentStoreBase<ArrayList<ContactBean>, Integer> {

  /**
   * Built on first need and reused by later queries of this store, so every returned list shares
   * this one instance.
   */
  private ContactBean defaultContact;

  @Override
  protected ArrayList<ContactBean> queryItems(Uri id) {
    return queryContacts(id);
  }

  /**
   * Synchronized so that an observer-driven refresh and a direct call do not build lists on this
   * store at the same time; a null or empty cursor gives an empty list.
   */
  protected synchronized ArrayList<ContactBean> queryContacts(Uri id) {

    ArrayList<ContactBean> contacts = null;
    Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY },
        null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC");
    contacts = new ArrayList<>();

    CityLocator cityLocator = new CityLocator();

    // a MatrixCursor result yields null
    if (cursor instanceof MatrixCursor) return null;

    if (cursor != null && cursor.getCount() > 0) {
      int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
      int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
      int sortIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
      int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
      int rawContactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);

      while (cursor.moveToNext()) {
        // A row whose NUMBER is null is read as an empty phone, so the name-and-phone emptiness
        // check below decides whether it is kept.
        String phone = cursor.getString(phoneIndex);
        // Spaces are removed before the checks below, so "138 1234 5678" is stored as 13812345678.
        phone = phone == null ? "" : phone.replaceAll(" ", "");
        String name = cursor.getString(nameIndex);
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(name)) {
          continue;
        }

        // Rows carrying any of the three listed numbers are dropped, whatever their name.
        if (phone.equalsIgnoreCase("4000000001") || phone.equalsIgnoreCase("4000000002") || phone.equalsIgnoreCase("4000000003") ) {
          continue;
        }

        // Returns null when the row was merged into an existing contact, so only the first row per
        // contact id is added.
        ContactBean bean = findOrCreateContact(contacts, cursor.getInt(contactIdIndex),
            cursor.getInt(rawContactIdIndex), name, phone, cursor.getString(sortIndex),
            cityLocator);

        if (bean != null) {
          contacts.add(bean);
        }
      }

      Collections.sort(contacts, sortComparator);
    }

    CommonUtils.closeCursor(cursor);
    // Places are filled after sorting, so the lookups have no effect on order.
    cityLocator.fillContactPlaces(contacts);
    addDefaultContact(contacts);
    return contacts;
  }

  /**
   * Inserts the default contact at index 0, ahead of the sorted entries, unless some contact
   * already has its display name; an empty list is left unchanged.
   */
  private void addDefaultContact(ArrayList<ContactBean> list) {
    if (list == null || list.size() == 0) {
      return;
    }

    boolean hasDefault = false;
    for (ContactBean bean : list) {
      if (TextUtils.equals(bean.getDisplayName(), "星河客服电话")) {
        hasDefault = true;
        break;
      }
    }

    if (!hasDefault) {
      if (defaultContact == null) {
        defaultContact = new ContactBean();
        defaultContact.setItemType(101);
        defaultContact.setDisplayName("星河客服电话");
        defaultContact.addPhoneNumList("4000000000");

        defaultContact.setNamePinyinSearchUnit(new PinyinSearchUnit("星河客服电话"));
        PinyinUtil.parse(defaultContact.getNamePinyinSearchUnit());
        defaultContact.setMatchKeywords(new StringBuffer());
        defaultContact.sortLetters = "";
        defaultContact.setPinyin(defaultContact.sortLetters);
      }

      list.add(0, defaultContact);
    }
  }

  /**
   * Linear search by contact id: the first row seen fixes raw id, name and sort key, and later
   * rows only add numbers.
   */
  private ContactBean findOrCreateContact(ArrayList<ContactBean> list, int contactId, int rawContactId,
      String name, String phone, String sortKey, CityLocator locator) {
    ContactBean bean = null;
    Iterator i = list.iterator();
    while (i.hasNext()) {
      ContactBean next = (ContactBean) i.next();
      if (next.getContactId() == contactId) {
        bean = next;
        break;
      }
    }

    ContactBean ret = null;
    if (bean == null) {
      ret = new ContactBean();
      ret.setContactId(contactId);
      ret.setRawContactId(rawContactId);
      ret.addPhoneNumList(phone);
      ret.setDisplayName(name);
      ret.setSortKey(sortKey);
      bindPinyin(ret, name);
    } else {
      bean.addPhoneNumList(phone);
    }

    return ret;
  }

  /**
   * Caches the pinyin parse and sort letter by display name, so contacts with the same name share
   * one PinyinSearchUnit. A sort key beginning "zhang" gives Z, and one beginning with a digit
   * gives #. An empty name leaves both unset.
   */
  private static void bindPinyin(ContactBean bean, String name) {
    if (TextUtils.isEmpty(name)) return;

    PinyinSearchUnit namePinyinSearchUnit = pinyinUnitCache.get(name);
    if (namePinyinSearchUnit == null) {
      namePinyinSearchUnit = new PinyinSearchUnit(name);
      PinyinUtil.parse(namePinyinSearchUnit);
      pinyinUnitCache.put(name, namePinyinSearchUnit);
    }
    bean.setNamePinyinSearchUnit(namePinyinSearchUnit);

    String pinyin = pinyinLetterCache.get(name);
    if (pinyin == null) {
      pinyin =
          ContentStoreBase.firstLetter(PinyinUtil.getSortKey(bean.getNamePinyinSearchUnit()).toUpperCase());
      pinyinLetterCache.put(name, pinyin);
    }
    bean.sortLetters = pinyin;
    bean.setPinyin(bean.sortLetters);
  }

  @Override
  protected Uri baseUri() {
    return Uri.parse("content://com.android.contacts");
  }
}
