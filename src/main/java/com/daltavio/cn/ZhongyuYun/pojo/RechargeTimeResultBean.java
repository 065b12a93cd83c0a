/*
 * Holds a list of recharge products, each with code, name, price and minute Strings, plus result
 * strings and an OutparamBean. Each OutdataBean can also build display text. getTimeString turns
 * the minute value into a coloured label through TextSpans.colorSpan, and getMoneyString gives the
 * price, or "0" when none is set. Both methods cache their first result in a field, so setters
 * called after the first read do not change later output.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.daltavio.cn.ZhongyuYun.R;
import com.daltavio.cn.ZhongyuYun.util.TextSpans;

import java.util.List;

public class RechargeTimeResultBean {

	private String result;
	private String result_desc;

	private OutparamBean outparam;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult_desc() {
		return result_desc;
	}

	public void setResult_desc(String result_desc) {
		this.result_desc = result_desc;
	}

	public OutparamBean getOutparam() {
		return outparam;
	}

	public void setOutparam(OutparamBean outparam) {
		this.outparam = outparam;
	}

	private List<OutdataBean> outdata;

	public List<OutdataBean> getOutdata() {
		return outdata;
	}

	public void setOutdata(List<OutdataBean> outdata) {
		this.outdata = outdata;
	}

	public static class OutdataBean {
		private String PROD_CODE;
		private String PROD_NAME;
		private String PRICE;
		private String MINUTES;
		private String MINUTES_GIFT;

		public String getPROD_CODE() {
			return PROD_CODE;
		}

		public void setPROD_CODE(String PROD_CODE) {
			this.PROD_CODE = PROD_CODE;
		}

		public String getPROD_NAME() {
			return PROD_NAME;
		}

		public void setPROD_NAME(String PROD_NAME) {
			this.PROD_NAME = PROD_NAME;
		}

		public String getPRICE() {
			return PRICE;
		}

		public void setPRICE(String PRICE) {
			this.PRICE = PRICE;
		}

		public String getMINUTES() {
			return MINUTES;
		}

		public void setMINUTES(String MINUTES) {
			this.MINUTES = MINUTES;
		}

		public String getMINUTES_GIFT() {
			return MINUTES_GIFT;
		}

		public void setMINUTES_GIFT(String MINUTES_GIFT) {
			this.MINUTES_GIFT = MINUTES_GIFT;
		}

		/**
		 * Caches for the two display methods; once non-null they are reused as they are.
		 */
		private String timeString;
		private String moneyString;

		/**
		 * Uses MINUTES when it is non-null, otherwise MINUTES_GIFT, and parses the value to an
		 * int, so "030" becomes "30". If parsing throws, the raw MINUTES text is used instead, so
		 * "abc" stays "abc". The text is cached, but the span is rebuilt on every call with the
		 * given Context.
		 */
		public SpannableStringBuilder getTimeString(Context context) {
			int source = 0;
			if (timeString == null) {
				String temp;
				try {
					if (MINUTES != null) {
						source = Integer.valueOf(MINUTES);
					} else if (("0" + MINUTES_GIFT) != null) {
						source = Integer.valueOf(MINUTES_GIFT);
					}
					temp = String.valueOf(source);
				} catch (NumberFormatException e) {
					temp = MINUTES;
				}
				timeString = new StringBuffer().append(temp).toString();
			}
			return TextSpans.colorSpan(context, "蜂云充值时长" + timeString + "分钟", timeString, R.color.dialog_title_blue);
		}

		public String getMoneyString() {
			if (moneyString == null) {
				// A null PRICE gives "0". Otherwise the PRICE text is kept unchanged, so "9.9"
				// stays "9.9".
				moneyString = new StringBuffer().append(PRICE != null ? (Object) PRICE : (Object) Integer.valueOf(0)).toString();
			}
			return moneyString;
		}
	}

	public static class OutparamBean {
		private String RESULT;

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}
	}
}
