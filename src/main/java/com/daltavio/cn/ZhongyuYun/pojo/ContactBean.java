/*
 * Models one contact for a list display: id, display name, formatted number, phone numbers and
 * places, sort key and letters, photo and lookup data, plus several flags and ids for grouped or
 * expandable rows and a child list of further contacts. The phone, place and child lists are
 * created lazily by their getters. The add methods skip empty or null input and strip hyphens and
 * whitespace from numbers and places. Equality and hash code use only display name, phone numbers
 * and sort key, so the other fields do not affect set or map lookups.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.text.TextUtils;

import java.util.ArrayList;

public class ContactBean extends Base {
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 102 until setItemType changes it.
     */
    private int itemType = 102;
    private int contactId;
    private String displayName;
    private String formattedNumber;
    private ArrayList<String> placeList;
    private ArrayList<String> phoneNumList;
    public String sortKey;
    public String sortLetters;
    private int arrayType;
    private int arrayMyId;
    private Long photoId;
    private int rawContactId;
    private String lookUpKey;
    /**
     * A boolean flag separate from the int arraySelected below; setting one does not change the
     * other.
     */
    private boolean isArraySelected;
    private int arraySelected = 0;
    private boolean isArrayExpand;
    private boolean isArrayDefaultOpen;
    private int arrayImgId;
    private ArrayList<ContactBean> contactBeanList;

    private String pinyin;

    public boolean isArrayDefaultOpen() {
        return isArrayDefaultOpen;
    }

    public void setArrayDefaultOpen(boolean arrayDefaultOpen) {
        isArrayDefaultOpen = arrayDefaultOpen;
    }

    public int getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(int rawContactId) {
        this.rawContactId = rawContactId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Stores the given list as is; if it is null, the next getPhoneNumList call replaces it with
     * an empty list.
     */
    public void setPhoneNumList(ArrayList<String> phoneNumList) {
        this.phoneNumList = phoneNumList;
    }

    public void setPlaceList(ArrayList<String> placeList) {
        this.placeList = placeList;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getArrayType() {
        return arrayType;
    }

    public void setArrayType(int arrayType) {
        this.arrayType = arrayType;
    }

    public int getArrayMyId() {
        return arrayMyId;
    }

    public void setArrayMyId(int arrayMyId) {
        this.arrayMyId = arrayMyId;
    }

    public boolean isArraySelected() {
        return isArraySelected;
    }

    public void setArraySelected(boolean arraySelected) {
        isArraySelected = arraySelected;
    }

    public boolean isArrayExpand() {
        return isArrayExpand;
    }

    public void setArrayExpand(boolean arrayExpand) {
        isArrayExpand = arrayExpand;
    }

    public int getArrayImgId() {
        return arrayImgId;
    }

    public void setArrayImgId(int arrayImgId) {
        this.arrayImgId = arrayImgId;
    }

    /**
     * Creates and keeps an empty list on first use, so addContactBeanList can append without a
     * null check.
     */
    public ArrayList<ContactBean> getContactBeanList() {
        if (contactBeanList == null) {
            contactBeanList = new ArrayList<>();
        }
        return contactBeanList;
    }

    public void setContactBeanList(ArrayList<ContactBean> contactBeanList) {
        this.contactBeanList = contactBeanList;
    }

    /**
     * Null beans are ignored rather than added.
     */
    public void addContactBeanList(ContactBean bean) {
        if (bean != null) {
            getContactBeanList().add(bean);
        }
    }

    public ArrayList<String> getPlaceList() {
        if (placeList == null) {
            placeList = new ArrayList<>();
        }
        return placeList;
    }

    /**
     * Removes every hyphen and whitespace character, so "12-34 56" is stored as "123456"; null or
     * empty places are skipped.
     */
    public void addPlaceList(String place) {
        if (!TextUtils.isEmpty(place)) {
            getPlaceList().add(place.replaceAll("\\-|\\s", ""));
        }
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ArrayList<String> getPhoneNumList() {
        if (phoneNumList == null) {
            phoneNumList = new ArrayList<>();
        }
        return phoneNumList;
    }

    /**
     * Same cleanup as addPlaceList: "12-34 56" becomes "123456", and a null or empty number adds
     * nothing.
     */
    public void addPhoneNumList(String number) {
        if (!TextUtils.isEmpty(number)) {
            getPhoneNumList().add(number.replaceAll("\\-|\\s", ""));
        }
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public String getLookUpKey() {
        return lookUpKey;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public int getArraySelected() {
        return arraySelected;
    }

    public void setArraySelected(int arraySelected) {
        this.arraySelected = arraySelected;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public void setFormattedNumber(String formattedNumber) {
        this.formattedNumber = formattedNumber;
    }

    /**
     * Writes "#" back into the field when the value is null or empty, so later calls and the field
     * itself hold "#".
     */
    public String getPinyin() {
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = "#";
        }

        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Combines the same three values that equals compares, using 31 as the multiplier. It calls
     * getPhoneNumList, so a null list hashes like an empty one and is created as a side effect.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + getPhoneNumList().hashCode();
        result = prime * result + ((sortKey == null) ? 0 : sortKey.hashCode());
        return result;
    }

    /**
     * Two beans are equal when their display names match (both null counts as a match), their
     * phone number lists hold the same strings in the same order, and their sort keys match. Ids,
     * places and sort letters are not compared. Because the getter is used, a null list on either
     * side is compared as an empty list.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            ContactBean other = (ContactBean) obj;
            if (displayName == null) {
                if (other.displayName != null) {
                    return false;
                }
            } else if (!displayName.equals(other.displayName)) {
                return false;
            }
            if (!getPhoneNumList().equals(other.getPhoneNumList())) {
                result = false;
            } else if (sortKey == null) {
                result = other.sortKey == null;
            } else if (!sortKey.equals(other.sortKey)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

}
