/*
 * Fills the "me" tab's grid from a list of icon and text resource pairs, one cell per pair.
 * Whether a cell shows its red dot is read from preferences on every bind, keyed by the cell's
 * text resource.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.MyCenterGridViewBean;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * The "me" tab's grid: an icon and its name a cell. The activity hall and life payment show a red
 * dot until they are first opened.
 */
public class MyCenterGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MyCenterGridViewBean> items;

    public MyCenterGridAdapter(Context context, ArrayList<MyCenterGridViewBean> items) {
        this.context = context;
        // Kept by reference, not copied, so changes to the caller's list show once the grid
        // redraws.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyCenterGridViewBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mycenter_grid, parent, false);
        }
        MyCenterGridViewBean item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIconResource());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTextResource());
        PreferenceHelper preferences = new PreferenceHelper(context);
        // Only the event and life-payment cells can show a dot, and every other cell shows none.
        // Each flag defaults to true, so the dot stays until false is stored under that cell's
        // key.
        boolean redDot = item.getTextResource() == R.string.mycenter_event
                ? preferences.getBoolean("SHARED_MYCENTER_EVENT_RED_DOT", true)
                : item.getTextResource() == R.string.mycenter_life_payment
                && preferences.getBoolean("SHARED_LIFE_PAYMENT_RED_DOT", true);
        // Set on every bind, because a reused cell may still show the dot of the cell it last
        // held.
        convertView.findViewById(R.id.red_dot).setVisibility(redDot ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
