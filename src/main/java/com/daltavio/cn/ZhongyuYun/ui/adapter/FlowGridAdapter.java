/*
 * Fills a grid of recharge options from RESULTDATABean items. Each cell is sized to a third of the
 * usable screen width and shows the face amount; in full mode it also shows the standard price
 * struck through and the discount price. Two fields drive a cell's look. selectedPosition, set
 * through setSeclection, marks one cell as selected and picks its colours, and simpleMode hides
 * both prices and greys the amount. Neither setter redraws the grid, so a change shows only when
 * getView runs again, for example after notifyDataSetChanged.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.FlowValueResultBean;
import com.daltavio.cn.ZhongyuYun.util.CommonUtils;

import java.util.List;

public class FlowGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<FlowValueResultBean.OutparamBean.RESULTDATABean> items;
    private LayoutInflater mInflater;
    private boolean simpleMode = true;
    /**
     * -1 matches no position, so no cell starts out selected.
     */
    private int selectedPosition = -1;// 选中的位置

    public FlowGridAdapter(Activity activity, List<FlowValueResultBean.OutparamBean.RESULTDATABean> list) {
        this.activity = activity;
        items = list;
        mInflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowGridViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_flow_rechare, parent, false);
            holder = new FlowGridViewHolder();

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_flow_value);
            holder.fzsPriceView = (TextView) convertView.findViewById(R.id.tv_fzs_price);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.tv_market_price);
            // Sizing runs only when a cell is first inflated; recycled cells keep the size they
            // were given then.
            setItemMeasure(holder.itemLayout);

            convertView.setTag(holder);
        } else {
            holder = (FlowGridViewHolder) convertView.getTag();
        }

        FlowValueResultBean.OutparamBean.RESULTDATABean item = items.get(position);
        // Selection is applied on every bind, so a reused cell drops the look it had at its old
        // position.
        if (selectedPosition == position) {
            holder.itemLayout.setSelected(true);
            holder.valueView.setTextColor(activity.getResources().getColor(R.color.flow_value_select));
            holder.fzsPriceView.setTextColor(activity.getResources().getColor(R.color.flow_fzs_price_select));
            holder.marketPriceView.setTextColor(activity.getResources().getColor(R.color.flow_fzs_price_select));
        } else {
            holder.itemLayout.setSelected(false);
            holder.valueView.setTextColor(activity.getResources().getColor(R.color.flow_value_unselect));
            holder.fzsPriceView.setTextColor(activity.getResources().getColor(R.color.flow_fzs_price_unselect));
            holder.marketPriceView.setTextColor(activity.getResources().getColor(R.color.flow_market_price_unselect));
        }

        // This runs after the selection colours, so in simple mode the grey overrides the amount's
        // selected or unselected colour. The price colours set above stay, but their views are
        // hidden.
        if (simpleMode) {
            holder.valueView.setTextColor(activity.getResources().getColor(R.color.main_text_gray_light));
            holder.valueView.setText(item.getFACE_AMOUNT());
            holder.marketPriceView.setVisibility(View.GONE);
            holder.fzsPriceView.setVisibility(View.GONE);
        } else {
            holder.valueView.setText(item.getFACE_AMOUNT());

            holder.marketPriceView.setVisibility(View.VISIBLE);
            holder.fzsPriceView.setVisibility(View.VISIBLE);

            // The unit-price name is appended straight after the value with no separator.
            holder.marketPriceView.setText(item.getSTARDARD_CHARGE() + item.getPROD_UNIT_PRICE_NAME());// 原价
            holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 添加删除线
            holder.fzsPriceView.setText(item.getDISCOUNTPRICE() + item.getPROD_UNIT_PRICE_NAME() + "");
        }
        return convertView;
    }

    /**
     * The width is the screen width minus 52 dp, split in three, and the height keeps a 194:112
     * width-to-height ratio. For example, on a 1080 px screen where 52 dp is 156 px, the total is
     * 924, the width is 308 and the height is 308 * 112 / 194 = 177 after integer division.
     */
    private void setItemMeasure(RelativeLayout itemView) {
        int totalWidth = CommonUtils.getScreenWidth(activity) - CommonUtils.dpToPx(activity, 52.0F);
        int width = totalWidth / 3;
        int height = width * 112 / 194;
        itemView.getLayoutParams().width = width;
        itemView.getLayoutParams().height = height;

    }


    static class FlowGridViewHolder {
        RelativeLayout itemLayout;
        TextView valueView;
        TextView fzsPriceView;
        TextView marketPriceView;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    /**
     * Any position that is not shown, such as -1, leaves every cell unselected.
     */
    public void setSeclection(int position) {
        selectedPosition = position;
    }

    public List<FlowValueResultBean.OutparamBean.RESULTDATABean> getList() {
        // Returns the adapter's own list rather than a copy, so changes made through it change
        // what the grid shows.
        return items;
    }
}
