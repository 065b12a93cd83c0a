/*
 * Holds one page of recharge records: result and description strings, an OutparamBean with paging
 * values, and a list of OutdataBean entries. Each entry carries amounts, balances and minute
 * counts. Every numeric-looking value in this class, paging included, is a String. Callers must
 * parse before doing arithmetic and must expect null when a value was never set.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

public class RechargeRecordsResultBean {

	private String result;
	private String result_desc;

	/**
	 * Null until setOutparam is called.
	 */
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

	/**
	 * Declared after the accessors above but behaves like any other field. The list is kept by
	 * reference, so changes made to it after setOutdata show through getOutdata.
	 */
	private List<OutdataBean> outdata;

	public List<OutdataBean> getOutdata() {
		return outdata;
	}

	public void setOutdata(List<OutdataBean> outdata) {
		this.outdata = outdata;
	}

	/**
	 * Static nested entry type, different from the other OutdataBean classes in this package
	 * despite the shared simple name.
	 */
	public static class OutdataBean {
		/**
		 * ID and DATE are plain Strings; nothing here checks uniqueness or date format.
		 */
		private String ID;
		private String DATE;
		private String TITLE;
		private String SOURCE_TYPE_CODE;
		private String SOURCE_TYPE_NAME;
		private String AMOUNT;
		private String AMOUNT_GIFT;
		private String AMOUNT_MINUTES;
		/**
		 * A String here, while QueryPersionBillResultBean keeps a field with the same name as an
		 * int, so code copying between them must convert, for example Integer.valueOf on this
		 * text.
		 */
		private String ACTIVITYMINUTIES;
		/**
		 * The balance values are kept in three separate Strings, and this class does no arithmetic
		 * linking them to the AMOUNT fields.
		 */
		private String BALANCE;
		private String BALANCE_GIFT;
		private String BALANCE_MINUTES;
		private String MINUTES_USED;
		private String VALIDE_DATE_NOW;
		private String REMARK;

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

		public String getDATE() {
			return DATE;
		}

		public void setDATE(String DATE) {
			this.DATE = DATE;
		}

		public String getTITLE() {
			return TITLE;
		}

		public void setTITLE(String TITLE) {
			this.TITLE = TITLE;
		}

		public String getSOURCE_TYPE_CODE() {
			return SOURCE_TYPE_CODE;
		}

		public void setSOURCE_TYPE_CODE(String SOURCE_TYPE_CODE) {
			this.SOURCE_TYPE_CODE = SOURCE_TYPE_CODE;
		}

		public String getSOURCE_TYPE_NAME() {
			return SOURCE_TYPE_NAME;
		}

		public void setSOURCE_TYPE_NAME(String SOURCE_TYPE_NAME) {
			this.SOURCE_TYPE_NAME = SOURCE_TYPE_NAME;
		}

		public String getAMOUNT() {
			return AMOUNT;
		}

		public void setAMOUNT(String AMOUNT) {
			this.AMOUNT = AMOUNT;
		}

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

		public String getACTIVITYMINUTIES() {
			return ACTIVITYMINUTIES;
		}

		public void setACTIVITYMINUTIES(String ACTIVITYMINUTIES) {
			this.ACTIVITYMINUTIES = ACTIVITYMINUTIES;
		}

		public String getBALANCE() {
			return BALANCE;
		}

		public void setBALANCE(String BALANCE) {
			this.BALANCE = BALANCE;
		}

		public String getBALANCE_GIFT() {
			return BALANCE_GIFT;
		}

		public void setBALANCE_GIFT(String BALANCE_GIFT) {
			this.BALANCE_GIFT = BALANCE_GIFT;
		}

		public String getBALANCE_MINUTES() {
			return BALANCE_MINUTES;
		}

		public void setBALANCE_MINUTES(String BALANCE_MINUTES) {
			this.BALANCE_MINUTES = BALANCE_MINUTES;
		}

		public String getMINUTES_USED() {
			return MINUTES_USED;
		}

		public void setMINUTES_USED(String MINUTES_USED) {
			this.MINUTES_USED = MINUTES_USED;
		}

		public String getVALIDE_DATE_NOW() {
			return VALIDE_DATE_NOW;
		}

		public void setVALIDE_DATE_NOW(String VALIDE_DATE_NOW) {
			this.VALIDE_DATE_NOW = VALIDE_DATE_NOW;
		}

		public String getREMARK() {
			return REMARK;
		}

		public void setREMARK(String REMARK) {
			this.REMARK = REMARK;
		}
	}

	/**
	 * Paging values are Strings: a PAGE_NO of "3" must be parsed before use, and a value that was
	 * never set reads null instead of 0.
	 */
	public static class OutparamBean {

		private String PAGE_COUNT;
		private String PAGE_NO;
		private String PAGE_SIZE;
		private String RESULT;

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}

		public String getPAGE_COUNT() {
			return PAGE_COUNT;
		}

		public void setPAGE_COUNT(String PAGE_COUNT) {
			this.PAGE_COUNT = PAGE_COUNT;
		}

		public String getPAGE_NO() {
			return PAGE_NO;
		}

		public void setPAGE_NO(String PAGE_NO) {
			this.PAGE_NO = PAGE_NO;
		}

		public String getPAGE_SIZE() {
			return PAGE_SIZE;
		}

		public void setPAGE_SIZE(String PAGE_SIZE) {
			this.PAGE_SIZE = PAGE_SIZE;
		}
	}
}
