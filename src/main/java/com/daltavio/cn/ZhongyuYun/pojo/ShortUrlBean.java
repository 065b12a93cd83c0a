/*
 * Holds a list of UrlsEntity items, each pairing a long URL with a short one, plus a result flag,
 * an int type and two fields typed as Object.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import java.util.List;

/**
 * 只创建短地址的预实体类
 */
public class ShortUrlBean {

	/**
	 * Null until setUrls is called, and the list is kept by reference.
	 */
	private List<UrlsEntity> urls;

	public void setUrls(List<UrlsEntity> urls) {
		this.urls = urls;
	}

	public List<UrlsEntity> getUrls() {
		return urls;
	}

	public static class UrlsEntity {
		/**
		 * Declared as Object, so callers must check the runtime type before casting.
		 */
		private Object object_type;
		/**
		 * Read through getResult rather than isResult, and false if never set.
		 */
		private boolean result;
		private String url_short;
		private Object object_id;
		private String url_long;
		private int type;

		public void setObject_type(Object object_type) {
			this.object_type = object_type;
		}

		public void setResult(boolean result) {
			this.result = result;
		}

		public void setUrl_short(String url_short) {
			this.url_short = url_short;
		}

		public void setObject_id(Object object_id) {
			this.object_id = object_id;
		}

		public void setUrl_long(String url_long) {
			this.url_long = url_long;
		}

		public void setType(int type) {
			this.type = type;
		}

		public Object getObject_type() {
			return object_type;
		}

		public boolean getResult() {
			return result;
		}

		public String getUrl_short() {
			return url_short;
		}

		public Object getObject_id() {
			return object_id;
		}

		public String getUrl_long() {
			return url_long;
		}

		public int getType() {
			return type;
		}
	}
}
