/*
 * Lists a set of phone numbers to choose from, each row showing the number and a description built
 * from its type and city. Descriptions are built once in the constructor, in the same order as the
 * numbers, and are looked up by the same position when a row is bound. Taps go through the
 * adapter, which reports the row position to the listener set by setOnItemClickListener.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.adapter.CityLocator;
import com.daltavio.cn.ZhongyuYun.event.OnItemClickListener;
import com.daltavio.cn.ZhongyuYun.util.CallDialManager;
import com.daltavio.cn.ZhongyuYun.util.PhoneNumberHelper;

import java.util.ArrayList;
import java.util.List;

public class MulticallChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> phoneNumbers;
    private List<String> displayNames;
    private OnItemClickListener clickListener;

    /**
     * buildDisplayNames runs here and only once, so phones must not be null, and its entries must
     * not be added, removed or reordered later, or the descriptions stop lining up with the
     * numbers.
     */
    public MulticallChooseAdapter(Context context, List<String> phones) {
        this.mContext = context;
        this.phoneNumbers = phones;
        buildDisplayNames();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.adapter_multicall_choose_item, null);
        return new MulticallViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String phone = phoneNumbers.get(position);
        // Rows with an empty number are left unbound.
        if (!TextUtils.isEmpty(phone)) {
            MulticallViewHolder h = ((MulticallViewHolder) holder);
            formatPhoneText(h.numView, phone, displayNames.get(position));
            h.detailView.setText(displayNames.get(position));
            if (position == phoneNumbers.size() - 1) {
                h.dividerView.setVisibility(View.GONE);
            } else {
                h.dividerView.setVisibility(View.VISIBLE);
            }
            // The click handler and tag are set while binding rather than in onCreateViewHolder.
            h.itemView.setOnClickListener(this);
            h.itemView.setTag(position);
        }
    }

    private void formatPhoneText(TextView textView, String phone, String displayName) {
        // A number is grouped 3-4-4 only if it is 11 characters long and its description starts
        // with the mobile label, so "12345678901" becomes "123-4567-8901". Anything else is shown
        // unchanged. The length check is on the raw number, while the type was chosen from the
        // normalized one.
        if (phone.length() == 11 && displayName.startsWith("手机")) {
            StringBuilder result = new StringBuilder();
            result.append(phone.substring(0, 3)).append("-").append(phone.substring(3, 7)).append("-").append(phone.substring(7, 11));
            textView.setText(result.toString());
        } else {
            textView.setText(phone);
        }
    }

    @Override
    public int getItemCount() {
        return phoneNumbers != null ? phoneNumbers.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    private void buildDisplayNames() {// 手机、市话
        CityLocator locator = new CityLocator();
        for (String phone : phoneNumbers) {
            // The list is created on the first number, so an empty phones list leaves displayNames
            // null; onBindViewHolder is not reached then because the item count is zero.
            if (displayNames == null) {
                displayNames = new ArrayList<>();
            }
            // The normalized form of the number is used for both the type check and the city
            // lookup.
            String convertStr = CallDialManager.getInstance().normalizePhoneNumber(phone);
            String type = "";
            // Only an 11-character normalized number that PhoneNumberHelper.isMobilePhone accepts
            // gets the mobile label; all others keep an empty type.
            if (convertStr != null && convertStr.length() == 11 && PhoneNumberHelper.isMobilePhone(convertStr)) {
                type = "手机";
            }

            String city = locator.getCityOfNumber(convertStr, true);
            // When the locator returns its fixed unknown-city text, a local-number label is shown
            // instead.
            if (TextUtils.equals(city, "未知城市")) {
                city = "本地电话";
            }

            // Without a type the description is just the city; with one it reads type(city).
            if (TextUtils.isEmpty(type)) {
                displayNames.add(city);
            } else {
                StringBuilder str = new StringBuilder();
                str.append(type).append("(").append(city).append(")");
                displayNames.add(str.toString());
            }
        }
    }

    private static class MulticallViewHolder extends RecyclerView.ViewHolder {
        public TextView numView;
        public TextView detailView;
        public ImageView callButton;
        public View dividerView;

        public MulticallViewHolder(View v) {
            super(v);
            numView = (TextView) v.findViewById(R.id.phone_num);
            detailView = (TextView) v.findViewById(R.id.phone_detail);
            callButton = (ImageView) v.findViewById(R.id.call_btn);
            dividerView = v.findViewById(R.id.line);
        }
    }
}
