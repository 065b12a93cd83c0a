package com.daltavio.cn.ZhongyuYun.webservice;

import com.f.a.c_2;
import com.f.a.d.b.g;
import com.daltavio.cn.ZhongyuYun.OrderSqlite.WorkOrderIDInfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLTool {

	private static String mXmlString = null;
	private static String mXmlWithoutTitle=null;

	public static String LocalOrderToXml(WebOrder order){
		c_2 serializer = new c_2();
		mXmlWithoutTitle=null;
		try{
				mXmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
				serializer.c("ROOT", WebOrder.class);
				mXmlWithoutTitle = serializer.aW(order);
				int beginTag = mXmlWithoutTitle.indexOf("<ID>");
				int endTag  = mXmlWithoutTitle.indexOf("</ID>", beginTag);
				String id =mXmlWithoutTitle.substring(beginTag, endTag + "</ID>".length());

				mXmlWithoutTitle  = mXmlWithoutTitle.replace(id,"");
				mXmlWithoutTitle = mXmlWithoutTitle.replaceAll("__","_");

				mXmlString +=mXmlWithoutTitle;
				return mXmlString;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}



	@SuppressWarnings("unchecked")
	public static WorkOrderIDInfo XmlToWorkOrderIDInfo(String xml)
	{
		c_2 serializer = null;
		serializer = new c_2(new g());
        try{
            WorkOrderIDInfo workOrderIDInfo = (WorkOrderIDInfo) serializer.dj(xml);
            if (workOrderIDInfo != null){
               return workOrderIDInfo;
            }
		}catch(Exception e){
            e.printStackTrace();
        }
        return null;
	}


	@SuppressWarnings("unchecked")
	public static DatabaseInfo XmlToDatabaseInfo(String xml)
	{
		c_2 serializer = null;
		serializer = new c_2(new g());

		serializer.c("ROOT", DatabaseInfo.class);
		serializer.c("MOBILE_DATASET", DatasetInfo.class);
		try{
			DatabaseInfo databaseInfo = (DatabaseInfo) serializer.dj(xml);
			if (databaseInfo != null){
				return databaseInfo;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 解析提交工单返回的XML
	 */
	public static SubmitOrderResult XmlToSubmitOrderResult(String xmlString) {
		XmlPullParserFactory factory = null;
		XmlPullParser xmlPullParser = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			xmlPullParser = factory.newPullParser();

			int mEventType = 0;
			try {
				xmlPullParser.setInput(new StringReader(xmlString));
				mEventType = xmlPullParser.getEventType();
				SubmitOrderResult currentOrder = new SubmitOrderResult();
				while(mEventType != XmlPullParser.END_DOCUMENT){
					String eventName = null;
					switch(mEventType){
						case XmlPullParser.START_TAG:
							eventName = xmlPullParser.getName();
							if("ERROR_ID".equals(eventName)){
								currentOrder.ERROR_ID = xmlPullParser.nextText();
							}else if("ERROR_MESS".equals(eventName)){
								currentOrder.ERROR_MESS = xmlPullParser.nextText();
							}else if("WORK_ORDER_ID".equals(eventName)){
								currentOrder.WORK_ORDER_ID = xmlPullParser.nextText();
							}else if("WORK_ORDER_CODE".equals(eventName)){
								currentOrder.WORK_ORDER_CODE = xmlPullParser.nextText();
							}
							break;
					}
					mEventType = xmlPullParser.next();
				}
				return currentOrder;
			}catch(Throwable ex) {
			    ex.printStackTrace();
			}

		}catch (Exception e) {
		
		}
		return null;
	}

}
