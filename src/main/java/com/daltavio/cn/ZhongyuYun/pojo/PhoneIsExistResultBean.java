/*
 * Holds a result string and its description plus one nested OutdataBean with its own RESULT,
 * RESULT_DESC and RESULT_CODE strings. The two levels are set separately and nothing ties them
 * together.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class PhoneIsExistResultBean {

	/**
	 * Null until setOutdata runs, so check it before reading the nested fields.
	 */
	private OutdataBean outdata;
	private String result;
	private String result_desc;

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
		private String RESULT_DESC;
		/**
		 * Stored as a String, so any numeric comparison needs parsing by the caller.
		 */
		private String RESULT_CODE;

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

		public String getRESULT_CODE() {
			return RESULT_CODE;
		}

		public void setRESULT_CODE(String RESULT_CODE) {
			this.RESULT_CODE = RESULT_CODE;
		}
	}
}
