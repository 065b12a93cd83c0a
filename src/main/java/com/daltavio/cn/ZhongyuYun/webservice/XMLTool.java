/*
 * Converts between order objects and the XML exchanged with the web service. LocalOrderToXml
 * builds request XML from a WebOrder with XStream, while the XmlTo methods read replies: XStream
 * with a DomDriver for work-order ids and database info, and a pull parser for the commit result.
 * Failures while serializing or parsing are printed and turned into a null return. The two static
 * strings are buffers that LocalOrderToXml overwrites on every call.
 */
package com.daltavio.cn.ZhongyuYun.webservice;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.daltavio.cn.ZhongyuYun.OrderSqlite.WorkOrderIDInfo;
import com.daltavio.cn.ZhongyuYun.js.DatabaseInfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLTool {

	private static String mXmlString = null;
	private static String mXmlWithoutTitle=null;

	public static String LocalOrderToXml(WebOrder order){
		XStream serializer = new XStream();
		mXmlWithoutTitle=null;
		try{
				// XStream's toXML writes no XML declaration, so one is put in front of the body.
				mXmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
				serializer.alias("ROOT", WebOrder.class);
				// XStream escapes each underscore in a field name as a double underscore in the
				// tag, which the replaceAll below turns back into single underscores.
				mXmlWithoutTitle = serializer.toXML(order);
				// XStream writes no element for a null field, so with a null ID both indexOf calls
				// give -1, substring throws, and the method returns null.
				int beginTag = mXmlWithoutTitle.indexOf("<ID>");
				int endTag  = mXmlWithoutTitle.indexOf("</ID>", beginTag);
				String id =mXmlWithoutTitle.substring(beginTag, endTag + "</ID>".length());

				// Removes every occurrence of the exact text found, for example "<ID>7</ID>".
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
		XStream serializer = null;
		serializer = new XStream(new DomDriver());
		// XStream reads only the types it is allowed to (since 1.4.18)
		serializer.allowTypes(new Class[]{WorkOrderIDInfo.class});
        try{
            WorkOrderIDInfo workOrderIDInfo = (WorkOrderIDInfo) serializer.fromXML(xml);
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
		XStream serializer = null;
		serializer = new XStream(new DomDriver());

		// Maps the reply's ROOT and MOBILE_DATASET element names onto the two classes so fromXML
		// can build them.
		serializer.alias("ROOT", DatabaseInfo.class);
		serializer.alias("MOBILE_DATASET", DatasetInfo.class);
		serializer.allowTypes(new Class[]{DatabaseInfo.class, DatasetInfo.class});
		try{
			DatabaseInfo databaseInfo = (DatabaseInfo) serializer.fromXML(xml);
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
				// Only START_TAG events are handled, and only four tag names are read, so nesting
				// does not matter, a missing tag leaves its field null, and a repeated tag keeps
				// its last value.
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
				// A document with none of the four tags still yields an object, with every field
				// null.
				return currentOrder;
			}catch(Throwable ex) {
			    ex.printStackTrace();
			}

		}catch (Exception e) {
		
		}
		return null;
	}

}
