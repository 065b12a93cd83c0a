/*
 * Holds the outcome of one sign-in: result strings and one OutdataBean with RESULT, TOTAL_MINUTES,
 * AMOUNT_MINUTES, SIGNIN_TOTAL_NUM and RESULT_DESC, all kept as Strings.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class SignInResultBean {

	private String result;
	private String result_desc;
	/**
	 * Null until setOutdata is called, so check it before reading the minute values.
	 */
	private OutdataBean outdata;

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

	public OutdataBean getOutdata() {
		return outdata;
	}

	public void setOutdata(OutdataBean outdata) {
		this.outdata = outdata;
	}

	public static class OutdataBean {
		private String RESULT;
		private String TOTAL_MINUTES;
		private String AMOUNT_MINUTES;
		/**
		 * A String here, while SignInRecordResultBean.OutparamBean keeps SIGNIN_TOTAL_NUM as an
		 * int. Moving the value between them needs parsing, which throws NumberFormatException on
		 * non-numeric text.
		 */
		private String SIGNIN_TOTAL_NUM;
		private String RESULT_DESC;

		public String getRESULT() {
			return RESULT;
		}

		public void setRESULT(String RESULT) {
			this.RESULT = RESULT;
		}

		public String getTOTAL_MINUTES() {
			return TOTAL_MINUTES;
		}

		public void setTOTAL_MINUTES(String TOTAL_MINUTES) {
			this.TOTAL_MINUTES = TOTAL_MINUTES;
		}

		public String getAMOUNT_MINUTES() {
			return AMOUNT_MINUTES;
		}

		public void setAMOUNT_MINUTES(String AMOUNT_MINUTES) {
			this.AMOUNT_MINUTES = AMOUNT_MINUTES;
		}

		public String getSIGNIN_TOTAL_NUM() {
			return SIGNIN_TOTAL_NUM;
		}

		public void setSIGNIN_TOTAL_NUM(String SIGNIN_TOTAL_NUM) {
			this.SIGNIN_TOTAL_NUM = SIGNIN_TOTAL_NUM;
		}

		public String getRESULT_DESC() {
			return RESULT_DESC;
		}

		public void setRESULT_DESC(String RESULT_DESC) {
			this.RESULT_DESC = RESULT_DESC;
		}
	}
}
