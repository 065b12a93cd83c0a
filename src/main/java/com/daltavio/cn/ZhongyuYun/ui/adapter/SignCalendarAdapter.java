/*
 * Drives a 6-by-7 month grid of 42 cells showing sign-in status. Cell position p maps to day p -
 * start + 1 and to index p - start in signStates, so the first start cells are blank padding; e.g.
 * with start 3, position 3 is day 1 and position 10 is day 8. Each day that has an entry gets a
 * signed, missed or today's unsigned background, and the four corner cells get rounded
 * backgrounds.
 */
package com.daltavio.cn.ZhongyuYun.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltavio.cn.ZhongyuYun.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SignCalendarAdapter extends BaseAdapter {

	private Context context = null;
	/** 签到信息标记(0未签到、1已签到)*/
	private ArrayList<String> signStates = null;
	/** 填充日历中的空白占位(1号前面的空白天数)*/
	private int start = 0;
	/** 日历格子总数(6行7列) */
	private int dayCount = 42;
	/** 当前是几号 */
	private int currentDay = -1; 

	public SignCalendarAdapter(Context context, ArrayList<String> signStates, int start){
		this.context =  context;
		this.signStates = signStates;
		this.start = start;
	}
	@Override
	public int getCount() {
		return dayCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, null);
			holder.dayText = (TextView) convertView.findViewById(R.id.tv_calendar_day);
			holder.dayBackground = (FrameLayout) convertView.findViewById(R.id.fl_calendar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Only positions backed by a signStates entry get text and an icon; padding before day 1
		// and cells after the last entry are left untouched here.
		if (signStates != null && position >= start && position < signStates.size() + start){
			if ("1".equals(signStates.get(position - start))){
				holder.dayText.setBackgroundResource(R.mipmap.ic_sign_finish_big);
			}else if ("0".equals(signStates.get(position - start))){
				// An unsigned today gets the no-sign icon and, below, empty text; any other
				// unsigned day counts as missed.
				if (position - start + 1 == currentDay){
					holder.dayText.setBackgroundResource(R.mipmap.ic_sign_no_big);
				}else{
					holder.dayText.setBackgroundResource(R.mipmap.ic_sign_miss_big);
				}
			}else{
				// Values other than 1 and 0 clear the background, but only on API levels above 8.
				if (Build.VERSION.SDK_INT > 8){
					holder.dayText.setBackgroundResource(0);
				}
			}

			if (position - start + 1 == currentDay && "0".equals(signStates.get(position - start))){
				holder.dayText.setText("");
			}else{
				holder.dayText.setText(position - start + 1 + "");
			}
		}

		// 四个角的格子使用圆角背景
		if (position == 0){
			// Positions 0 and 6 are the ends of the first row, and 35 and 41 the ends of the sixth
			// row, since 35 = 5 × 7 and 41 = 42 - 1.
			holder.dayBackground.setBackgroundResource(R.drawable.shape_top_left_corner_white);
		}else if (position == 6){
			holder.dayBackground.setBackgroundResource(R.drawable.shape_top_right_corner_white);
		}else if (position == 35){
			holder.dayBackground.setBackgroundResource(R.drawable.shape_bottom_left_corner_white);
		}else if (position == 41){
			holder.dayBackground.setBackgroundResource(R.drawable.shape_bottom_right_corner_white);
		}

		return convertView;
	}

	/**
	 * 设置当前是几号
	 * @param currentDay
	 */
	public void setCurrentDay(int currentDay){
		// Until this is called, currentDay stays -1, which matches no day number since days start
		// at 1, so no cell is shown as today; a new value applies from the next getView.
		this.currentDay = currentDay;
	}

	static class ViewHolder{
		TextView dayText;									// 日期
		FrameLayout dayBackground;							// 背景
	}
}
