/*
 * Feeds a sticky-header list of contacts; each row reuses the call-log layout to show the name and
 * the first number. Headers come from each row's first sort letter, or a single search-results
 * header while isSearch is set. getHeaderId groups rows that share a letter under one header. Rows
 * of item type 101 and rows with no number get no tap or long-press actions. shownBar holds the
 * one row whose ElasticBar is open, and setData resets it.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.widget.ElasticBar;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The contacts tab's list, under a sticky header for each first letter. Rows of type 101 (the
 * groups entry) stand first and have no header letter. Tapping a contact dials its first number; a
 * long press shows its bar (details, copy, SMS, delete).
 */
public class ContactListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    /**
     * Held as given, not copied, so the caller's list and this one are the same object until
     * setData replaces it.
     */
    private ArrayList<ContactBean> dataList;
    private boolean isSearch;
    private int shownBar = -1;

    public ContactListAdapter(Context context, ArrayList<ContactBean> contacts, StickyListHeadersListView listView) {
        this.context = context;
        this.dataList = contacts;
    }

    public ArrayList<ContactBean> getDataList() {
        return dataList;
    }

    public void setData(ArrayList<ContactBean> contacts, boolean isSearch) {
        // Null becomes an empty list. Any change of data closes the open bar, because its position
        // may now point at another contact.
        this.dataList = contacts == null ? new ArrayList<ContactBean>() : contacts;
        this.isSearch = isSearch;
        this.shownBar = -1;
        notifyDataSetChanged();
    }

    /**
     * The rows above the list that are no part of it (none).
     */
    public int getHeaderCount() {
        return 0;
    }

    /**
     * The first row whose letter is section, or -1.
     */
    public int getPositionForSection(int section) {
        // A linear scan that compares the upper-cased first sort letter with the section's
        // character code; for example, section 'B' (66) finds the first contact whose letters
        // start with b or B.
        for (int i = 0; i < dataList.size(); i++) {
            String letters = dataList.get(i).sortLetters;
            if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false);
        }
        ContactBean contact = dataList.get(position);
        // Captured for this bind, so the tap listener dials the number of the contact bound here.
        final String number = contact.getPhoneNumList().isEmpty() ? "" : contact.getPhoneNumList().get(0);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.getDisplayName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(number);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText("");
        ElasticBar bar = (ElasticBar) convertView.findViewById(R.id.elastic_bar);
        // Reset on every reuse of the view, so a bar that was open on another row does not show
        // here.
        bar.setShown(position == shownBar);
        // Only contacts that are not type 101 and have at least one number get actions. The other
        // rows get their listeners cleared below, because a reused view may still hold another
        // contact's listeners.
        if (contact.getItemType() != 101 && number.length() > 0) {
            convertView.setOnClickListener(v -> CallDialManager.getInstance()
                    .dialWithSelection((Activity) context, number, contact.getDisplayName(), Boolean.TRUE));
            bar.bindAll(contact.getContactId(), contact.getDisplayName(), contact.getPhoneNumList(), null, position, 12);
            convertView.setOnLongClickListener(v -> {
                // one bar at a time: the others hide on the redraw
                shownBar = shownBar == position ? -1 : position;
                // Redraws all rows so that every other bar hides, then shows the chosen bar. For
                // example, a long press on row 4 while row 2 is open moves shownBar from 2 to 4;
                // pressing row 4 again sets it to -1.
                notifyDataSetChanged();
                if (shownBar == position) {
                    bar.show(true);
                }
                return true;
            });
        } else {
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        header.setBackgroundColor(0xFFEEEEEE);
        header.setPadding(24, 4, 24, 4);
        header.setText(isSearch ? "搜索结果" : letterOf(position));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows share a header while they share this id: in search every row has id 0 and so one
        // header; otherwise rows with the same letter string share its hash.
        return isSearch ? 0 : letterOf(position).hashCode();
    }

    private String letterOf(int position) {
        ContactBean contact = dataList.get(position);
        // Type 101 rows get an empty header text, and other rows without sort letters go under
        // "#".
        if (contact.getItemType() == 101 || TextUtils.isEmpty(contact.sortLetters)) {
            return contact.getItemType() == 101 ? "" : "#";
        }
        // The first character as stored; for example, sort letters "ZHANG" give "Z".
        return contact.sortLetters.substring(0, 1);
    }
}
