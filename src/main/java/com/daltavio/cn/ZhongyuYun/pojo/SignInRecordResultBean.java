/*
 * Holds a sign-in history: result strings, an OutparamBean of counters and dates, and two separate
 * lists, front_outdata and outdata, with different entry types. FrontOutdataBean entries carry
 * SIGNIN_FLAG and SIGN_DATE, while OutdataBean entries carry SIGNIN_TIMT. Both entry types share
 * the AMOUNT_GIFT and AMOUNT_MINUTES Strings. The counters in OutparamBean are ints and default to
 * 0, whereas every list-entry value is a String.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

public class SignInRecordResultBean {

	private OutparamBean outparam;
	private String result;
	private String result_desc;

	/**
	 * Both lists are null until their setters run and are kept by reference. They are filled
	 * independently, so their lengths need not match.
	 */
	private List<FrontOutdataBean> front_outdata;

	private List<OutdataBean> outdata;

	public OutparamBean getOutparam() {
		return outparam;
	}

	public void setOutparam(OutparamBean outparam) {
		this.outparam = outparam;
	}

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

	public List<FrontOutdataBean> getFront_outdata() {
		return front_outdata;
	}

	public void setFront_outdata(List<FrontOutdataBean> front_outdata) {
		this.front_outdata = front_outdata;
	}

	public List<OutdataBean> getOutdata() {
		return outdata;
	}

	public void setOutdata(List<OutdataBean> outdata) {
		this.outdata = outdata;
	}

	/**
	 * Static nested class whose RESULT and RESULT_DESC sit beside the outer result and
	 * result_desc, with nothing linking the two levels.
	 */
	public static class OutparamBean {

		/**
		 * CONFIG_DAYS, CONTINUE_DAY, SEND_MINUTES and SIGNIN_TOTAL_NUM are ints, so a value that
		 * was never set reads 0 and cannot be told apart from a real zero.
		 */
		private int CONFIG_DAYS;
		private int CONTINUE_DAY;
		/**
		 * NOW_DATE is a plain String, and no date parsing happens here.
		 */
		private String NOW_DATE;
		private String RESULT;
		private String RESULT_DESC;
		private int SEND_MINUTES;
		private int SIGNIN_TOTAL_NUM;

		public int getCONFIG_DAYS() {
			return CONFIG_DAYS;
		}

		public void setCONFIG_DAYS(int CONFIG_DAYS) {
			this.CONFIG_DAYS = CONFIG_DAYS;
		}

		public int getCONTINUE_DAY() {
			return CONTINUE_DAY;
		}

		public void setCONTINUE_DAY(int CONTINUE_DAY) {
			this.CONTINUE_DAY = CONTINUE_DAY;
		}

		public String getNOW_DATE() {
			return NOW_DATE;
		}

		public void setNOW_DATE(String NOW_DATE) {
			this.NOW_DATE = NOW_DATE;
		}

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}

		public String getRESULT_DESC() {
			return RESULT_DESC;
		}

		public void setRESULT_DESC(String RESULT_DESC) {
			this.RESULT_DESC = RESULT_DESC;
		}

		public int getSEND_MINUTES() {
			return SEND_MINUTES;
		}

		public void setSEND_MINUTES(int SEND_MINUTES) {
			this.SEND_MINUTES = SEND_MINUTES;
		}

		public int getSIGNIN_TOTAL_NUM() {
			return SIGNIN_TOTAL_NUM;
		}

		public void setSIGNIN_TOTAL_NUM(int SIGNIN_TOTAL_NUM) {
			this.SIGNIN_TOTAL_NUM = SIGNIN_TOTAL_NUM;
		}
	}

	public static class FrontOutdataBean {
		private String AMOUNT_GIFT;
		private String AMOUNT_MINUTES;
		/**
		 * SIGNIN_FLAG is a String, so callers compare text rather than testing a boolean.
		 */
		private String SIGNIN_FLAG;
		private String SIGN_DATE;

		public String getAMOUNT_GIFT() {
			return AMOUNT_GIFT;
		}

		public void setAMOUNT_GIFT(String AMOUNT_GIFT) {
			this.AMOUNT_GIFT = AMOUNT_GIFT;
		}

		public String getAMOUNT_MINUTES() {
			return AMOUNT_MINUTES;
		}

		public void setAMOUNT_MINUTES(String AMOUNT_MINUTES) {
			this.AMOUNT_MINUTES = AMOUNT_MINUTES;
		}

		public String getSIGNIN_FLAG() {
			return SIGNIN_FLAG;
		}

		public void setSIGNIN_FLAG(String SIGNIN_FLAG) {
			this.SIGNIN_FLAG = SIGNIN_FLAG;
		}

		public String getSIGN_DATE() {
			return SIGN_DATE;
		}

		public void setSIGN_DATE(String SIGN_DATE) {
			this.SIGN_DATE = SIGN_DATE;
		}
	}

	public static class OutdataBean {
		private String AMOUNT_GIFT;
		private String AMOUNT_MINUTES;
		/**
		 * Renaming this field or its accessors changes the getSIGNIN_TIMT and setSIGNIN_TIMT names
		 * that callers use.
		 */
		private String SIGNIN_TIMT;

		public String getAMOUNT_GIFT() {
			return AMOUNT_GIFT;
		}

		public void setAMOUNT_GIFT(String AMOUNT_GIFT) {
			this.AMOUNT_GIFT = AMOUNT_GIFT;
		}

		public String getAMOUNT_MINUTES() {
			return AMOUNT_MINUTES;
		}

		public void setAMOUNT_MINUTES(String AMOUNT_MINUTES) {
			this.AMOUNT_MINUTES = AMOUNT_MINUTES;
		}

		public String getSIGNIN_TIMT() {
			return SIGNIN_TIMT;
		}

		public void setSIGNIN_TIMT(String SIGNIN_TIMT) {
			this.SIGNIN_TIMT = SIGNIN_TIMT;
		}
	}
}
