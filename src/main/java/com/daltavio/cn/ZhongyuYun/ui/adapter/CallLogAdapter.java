/*
 * Feeds the dial tab's RecyclerView with a mixed list of call-log entries and contacts.
 * setCallLogList and updateData each swap in a fresh copy of the list and switch between plain and
 * filter mode, and both close any open bar. onBindViewHolder reads each row by its runtime type
 * and binds its ElasticBar. It also wires a tap that dials the row and a long press that toggles
 * which single row's bar is open; that row is tracked in shownBar.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.Base;
import com.daltavio.cn.ZhongyuYun.pojo.CallLogBean;
import com.daltavio.cn.ZhongyuYun.pojo.ContactBean;
import com.daltavio.cn.ZhongyuYun.ui.widget.ElasticBar;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial tab's list: the call log (one row a number, newest first), or, while a number is typed,
 * the call-log entries and contacts that match it (filter mode). Tapping a row dials its number; a
 * long press shows its bar (details, copy, SMS, delete).
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.Holder> {

    private final Context context;
    /**
     * Holds only CallLogBean rows in plain mode and a mix with ContactBean rows in filter mode;
     * onBindViewHolder treats anything that is not a CallLogBean as a ContactBean.
     */
    private List<Base> dataList = new ArrayList<>();
    private boolean filterMode;
    /**
     * Position of the one row whose bar is open, or -1 for none; it is reset whenever the data is
     * replaced, because old positions no longer match the new rows.
     */
    private int shownBar = -1;

    public CallLogAdapter(Context context, ArrayList<CallLogBean> callLogs, RecyclerView recyclerView) {
        this.context = context;
        // Copies the entries, so later changes to callLogs do not show until setCallLogList is
        // called.
        dataList.addAll(callLogs);
    }

    public List<Base> getDataList() {
        // Returns the live list, not a copy, so changes made through it need a notify before the
        // view matches.
        return dataList;
    }

    public boolean isFilterMode() {
        return filterMode;
    }

    /**
     * Shows these call-log entries.
     */
    public void setCallLogList(ArrayList<CallLogBean> callLogs) {
        filterMode = false;
        shownBar = -1;
        // A new list each time, so the adapter never alters the caller's list and the caller's
        // later edits do not leak in.
        dataList = new ArrayList<>(callLogs);
        notifyDataSetChanged();
    }

    /**
     * Shows search results: call-log entries and contacts.
     */
    public void updateData(List<? extends Base> results) {
        filterMode = true;
        shownBar = -1;
        dataList = new ArrayList<>(results);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Base item = dataList.get(position);
        String name;
        String number;
        String detail;
        ArrayList<String> numbers = new ArrayList<>();
        if (item instanceof CallLogBean) {
            CallLogBean callLog = (CallLogBean) item;
            name = callLog.getName();
            number = callLog.getNumber();
            numbers.add(number);
            // Call-log rows bind the bar with their single number and 10; contact rows below use
            // bindAll with the contact id, all of the contact's numbers and 12.
            holder.bar.bind(name, numbers, null, position, 10);
            // Joins the place and the time with two spaces and drops either part when it is
            // missing; for example, place Beijing and a call on March 5 at 14:30 give "Beijing
            // 03-05 14:30".
            detail = (TextUtils.isEmpty(callLog.getPlace()) ? "" : callLog.getPlace() + "  ")
                    + (callLog.getDate() == null ? "" : CommonUtils.formatTime(callLog.getDate().getTime(), "MM-dd HH:mm"));
        } else {
            ContactBean contact = (ContactBean) item;
            name = contact.getDisplayName();
            // A contact with no numbers shows an empty number; otherwise the first number is the
            // one shown and dialled.
            number = contact.getPhoneNumList().isEmpty() ? "" : contact.getPhoneNumList().get(0);
            numbers.addAll(contact.getPhoneNumList());
            holder.bar.bindAll(contact.getContactId(), name, numbers, null, position, 12);
            detail = "联系人";
        }
        // An unnamed entry shows its number in the name line as well as the number line.
        holder.name.setText(TextUtils.isEmpty(name) ? number : name);
        holder.phone.setText(number);
        holder.date.setText(detail);
        // The cast needs the adapter's context to be an Activity, since dialWithSelection takes
        // one.
        holder.itemView.setOnClickListener(v -> CallDialManager.getInstance()
                .dialWithSelection((Activity) context, number, name == null ? "" : name, Boolean.TRUE));
        // Recycled holders must be reset here, or a bar opened on another row would reappear on
        // this one.
        holder.bar.setShown(position == shownBar);
        holder.itemView.setOnLongClickListener(v -> {
            // one bar at a time: the others hide on the rebind
            shownBar = shownBar == position ? -1 : position;
            // Rebinding every row closes all the other bars, then the newly chosen bar is shown.
            // For example, a long press on row 3 while row 1 is open sets shownBar from 1 to 3; a
            // second long press on row 3 sets it to -1 and closes that bar.
            notifyDataSetChanged();
            if (shownBar == position) {
                holder.bar.show(true);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView phone;
        final TextView date;
        final ElasticBar bar;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            phone = (TextView) itemView.findViewById(R.id.tv_phone);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            bar = (ElasticBar) itemView.findViewById(R.id.elastic_bar);
        }
    }
}
