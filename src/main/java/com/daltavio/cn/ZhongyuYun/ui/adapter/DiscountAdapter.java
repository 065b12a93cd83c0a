package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.pojo.APPBean;

import java.util.List;

/**
 * Shows one list, either apps or games, chosen once by the type passed in.
 */
public class DiscountAdapter extends BaseAdapter {
    public enum ListType {app, game}
    private Context mContext;                       // 当前传入的上下文
    private LayoutInflater mInflater;               // 用于Inflate布局的布局渲染器
    private int type;                               // 当前列表类型
    private List<APPBean.APPListBean> appList;      // APP队列
    private List<APPBean.APPListBean> gameList;      // 游戏队列

    /**
     * type must be ListType.app.ordinal() (0) or ListType.game.ordinal() (1). Any other value
     * leaves both lists null, so getCount returns 0. mList is raw and its elements must be
     * APPBean.APPListBean, or getView fails on the cast.
     */
    public DiscountAdapter(Context context,List mList, int type){
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        if (type == ListType.app.ordinal()){
            this.appList = mList;
        }else if (type == ListType.game.ordinal()){
            this.gameList = mList;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, the list type itself.
        return type;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (type == ListType.app.ordinal()){
            if (appList != null) count = appList.size();
        }else if (type == ListType.game.ordinal()){
            if (gameList != null) count = gameList.size();
        }
        // A null list, or an unknown type, gives zero rows.
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (type == ListType.app.ordinal()){
            if (appList != null) object = appList.get(position);
        }else if (type == ListType.game.ordinal()){
            if (gameList != null) object = gameList.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView = mInflater.inflate(R.layout.adapter_discount, null);
        ImageView iconImage = layoutView.findViewById(R.id.iv_icon);
        TextView nameText = layoutView.findViewById(R.id.tv_name);
        TextView typeText = layoutView.findViewById(R.id.tv_type);

        if (type == ListType.app.ordinal()){
            APPBean.APPListBean bean = appList.get(position);
            // The icon address is a fixed prefix followed by the bean's url.
            Glide.with(mContext).load("https://images.example/xfolder" + bean.getUrl()).centerCrop().placeholder(R.mipmap.ic_load_default).crossFade().into(iconImage);
            nameText.setText(bean.getName());
            typeText.setText(bean.getTreePathName());
        }else if (type == ListType.game.ordinal()){
            APPBean.APPListBean bean = gameList.get(position);
            Glide.with(mContext).load("https://images.example/xfolder" + bean.getUrl()).centerCrop().placeholder(R.mipmap.ic_load_default).crossFade().into(iconImage);
            nameText.setText(bean.getName());
            typeText.setText(bean.getTreePathName());

        }
        return layoutView;
    }

}
