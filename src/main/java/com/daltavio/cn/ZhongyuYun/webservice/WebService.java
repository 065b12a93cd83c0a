/*
 * Talks to the work-order SOAP service: GetOrderId asks for a new work order ID, and CommitOrder
 * submits a stored LocalOrder. Both build a ksoap2 request whose single string property is XML
 * encrypted with CryptoUtil's DES key and IV, and send it to HostConfig.workOrderServiceUrl. Each
 * reads the "out" property of the response and decrypts it before XMLTool parses it. CommitOrder
 * first runs ReplaceNull so no field is null, then TransTo copies the order into the WebOrder that
 * is serialized. GetOrderId can return the whole decrypted XML instead of a bare ID, which is why
 * CommitOrder re-parses IDs holding the marker 成功.
 */
package com.daltavio.cn.ZhongyuYun.webservice;

import com.daltavio.cn.ZhongyuYun.OrderSqlite.LocalOrder;
import com.daltavio.cn.ZhongyuYun.OrderSqlite.WorkOrderIDInfo;
import com.daltavio.cn.ZhongyuYun.network.HostConfig;

import java.io.IOException;
import java.lang.reflect.Field;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class WebService {

    /**
     * SOAP namespace of both operations; it is also prefixed to the operation name to form the
     * SOAP action passed to each call.
     */
    private static final String serviceNameSpace = "http://ws.service.example/";

    /**
     * Returns the parsed ID, or the decrypted reply XML when it holds 成功 but parsing yields null.
     * Returns null on an encryption, transport or parse error, or when the reply lacks the marker.
     */
    public String GetOrderId() {
        String strOrderId = null;
        SoapObject request = new SoapObject(serviceNameSpace, "getWorkOrderId");
        String paramXML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ROOT><VERIFY_CODE>SAMP</VERIFY_CODE></ROOT>";
        try {
            // The request is only sent encrypted; if encryption throws, no call is made and null
            // is returned.
            paramXML = CryptoUtil.cryptStringByDES(CryptoUtil.ENCRYPT_MODE, paramXML, CryptoUtil.deskeyS, CryptoUtil.desIvS);
        } catch (Exception e) {
            return  strOrderId;
        }
        request.addProperty("VERIFY_CODE", paramXML);
        // 110 is ksoap2's SOAP 1.1 version value; dotNet switches the envelope to the .NET-style
        // parameter encoding.
        SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(110);
        envolope.bodyOut = request;
        envolope.dotNet = true;
        // The second argument is a 90000 ms (90 s) timeout.
        HttpTransportSE ht = new HttpTransportSE(HostConfig.workOrderServiceUrl, 90000);
        ht.debug = true;
        try {
            ht.call(serviceNameSpace + "getWorkOrderId", envolope);
            if (envolope.getResponse() != null) {
                Object object = envolope.bodyIn;
                strOrderId = ((SoapObject) object)
                        .getProperty("out").toString();

                String DesORderId = null;
                try {
                     DesORderId = CryptoUtil.cryptStringByDES(CryptoUtil.DECRYPT_MODE,
                            strOrderId, CryptoUtil.deskeyS,CryptoUtil.desIvS);
                    // Only a reply containing 成功 is parsed; any other decrypted reply falls
                    // through to return null below.
                    if (DesORderId.contains("成功")) {
                        // ROOT tags are renamed to WorkOrderIDInfo's fully qualified class name
                        // before XMLTool parses the text.
                        DesORderId = DesORderId.replace("ROOT", WorkOrderIDInfo.class.getName());
                        WorkOrderIDInfo workOrderIDInfo = XMLTool.XmlToWorkOrderIDInfo(DesORderId);
                        if (workOrderIDInfo != null){
                            return workOrderIDInfo.WORK_ORDER_ID;
                        }
                        // Fallback that hands the caller the full decrypted XML; CommitOrder later
                        // tries to unwrap such a value.
                        return DesORderId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (NullPointerException ex){
            ex.printStackTrace();
        }
        return null;
    }



    /**
     * Returns 0 when the service reports ERROR_ID "0" or "99" and 1 for any other or missing
     * ERROR_ID. Returns -1 for a null order, a transport or XML error, a failed decrypt or parse,
     * or a null response.
     */
    public int CommitOrder(LocalOrder order){
        if (order == null){
            return  -1;
        }
        // Must run before the contains check and TransTo. A null WORK_ORDER_ID becomes "", so
        // contains returns false instead of throwing.
        ReplaceNull(order);
        String OrderId = order.getWORK_ORDER_ID();
        String OrderIdXml  = null;

        // A stored ID may still be the raw response XML; extract the ID from it
        try {
            if (OrderId.contains("成功")){
                OrderIdXml = OrderId.replace("com.daltavio.cn.bmTalk.OrderSqlite.c", WorkOrderIDInfo.class.getName());
                WorkOrderIDInfo workOrderIDInfo = XMLTool.XmlToWorkOrderIDInfo(OrderIdXml);
                // If parsing yields null, the stored value is left as is and sent unchanged.
                if (workOrderIDInfo != null){
                    order.setWORK_ORDER_ID(workOrderIDInfo.WORK_ORDER_ID);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        WebOrder webOrder = TransTo(order);
        String orderXml = XMLTool.LocalOrderToXml(webOrder);

        SoapObject request = new SoapObject(serviceNameSpace, "submitWorkOrder");
        try {
            orderXml = CryptoUtil.cryptStringByDES(CryptoUtil.ENCRYPT_MODE, orderXml, CryptoUtil.deskeyS, CryptoUtil.desIvS);
        } catch (Exception e) {

        }
        // Unlike GetOrderId, the property here carries the same name as the operation.
        request.addProperty("submitWorkOrder", orderXml);
        SoapSerializationEnvelope envolope = new SoapSerializationEnvelope(110);
        envolope.bodyOut = request;
        envolope.dotNet = true;
        // No timeout argument, so the transport's default timeout applies.
        HttpTransportSE ht = new HttpTransportSE(HostConfig.workOrderServiceUrl);
        ht.debug = true;
        try {

            ht.call(serviceNameSpace + "submitWorkOrder", envolope);
            if (envolope.getResponse() != null) {
                Object object = envolope.bodyIn;
                String strOrderId = ((SoapObject) object)
                        .getProperty("out").toString();

                String DesORderId = null;
                try {
                    DesORderId = CryptoUtil.cryptStringByDES(CryptoUtil.DECRYPT_MODE,
                            strOrderId, CryptoUtil.deskeyS, CryptoUtil.desIvS);

                    SubmitOrderResult result = XMLTool.XmlToSubmitOrderResult(DesORderId);
                    // Example: ERROR_ID "99" gives 0, "12" gives 1, and a null result or a null
                    // ERROR_ID gives 1.
                    if (result !=null && result.ERROR_ID !=null && (result.ERROR_ID.equals("0") || result.ERROR_ID.equals("99"))){
                        return 0;
                    }else{
                        if (result != null){
                            String errorMessage = result.ERROR_MESS;
                        }
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return  -1;
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
            return  -1;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return -1;
        }
        return  -1;
    }


    /**
     * Walks only the fields LocalOrder itself declares, not inherited ones, and sets each null
     * value to the empty string. A field whose type cannot hold a String makes set throw
     * IllegalArgumentException, which is printed before the loop moves on.
     */
    public  void ReplaceNull(LocalOrder order){
        Field[] fieldlist = LocalOrder.class.getDeclaredFields();
        for(Field f:fieldlist){
            try {
                // some of LocalOrder's fields are private
                f.setAccessible(true);
                Object value = f.get(order);
                if (value == null){
                    f.set(order,"");
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the order field by field into the object XMLTool serializes; install results go into
     * the nested APP_INSTALL_INFO, and ID is cast to long.
     */
    public WebOrder TransTo(LocalOrder order){
        WebOrder web = new WebOrder();
        web.APP_INSTALL_INFO.FAIL_APPS = order.getFAIL_APPS();
        web.APP_INSTALL_INFO.SUCCEE_APPS = order.getSUCCEE_APPS();
        web.APP_INSTALL_INFO.REPEAT_APPS = order.getREPEAT_APPS();
        web.APP_INSTALL_INFO.FAIL_APPS_MD5 = order.getFAIL_APPS_MD5();
        web.APP_INSTALL_INFO.SUCCEE_APPS_MD5 = order.getSUCCEE_APPS_MD5();
        web.APP_INSTALL_INFO.REPEAT_APPS_MD5 = order.getREPEAT_APPS_MD5();
        web.CLIENT_IP = order.getCLIENT_IP();
        web.CLIENT_MAC= order.getCLIENT_MAC();
        web.CLIENT_TYPE= order.getCLIENT_TYPE();
        web.CURR_SYSTEM_VERSION= order.getCURR_SYSTEM_VERSION();
        web.CUST_NAME= order.getCUST_NAME();
        web.CUST_NO= order.getCUST_NO();
        web.ID= (long)order.getID();
        web.IMEI = order.getIMEI();
        web.IMSI= order.getIMSI();
        web.IS_LOCAL_DATE_ERROR = order.getIS_LOCAL_DATE_ERROR();
        web.IS_MONTH_CYCLE = order.getIS_MONTH_CYCLE();
        web.IS_OFFLINE_ORDER =  order.getIS_OFFLINE_ORDER();
        web.LEV_CHANNEL_ID =  order.getLEV_CHANNEL_ID();
        web.LOCAL_DATE =  order.getLOCAL_DATE();
        web.MOBILE_INST_ID =  order.getMOBILE_INST_ID();
        web.MOBILE_MAC_ADDR =  order.getMOBILE_MAC_ADDR();
        web.MOBILE_NUM =  order.getMOBILE_NUM();
        web.MODEL_ID =  order.getMODEL_ID();
        web.OPER_USER_ID =  order.getOPER_USER_ID();
        web.PAY_METHOD =  order.getPAY_METHOD();
        web.PAY_NO = order.getPAY_NO();
        web.PAY_RATE = order.getPAY_RATE();
        web.PROD_RUN_VERSION = order.getPROD_RUN_VERSION();
        web.REMARK = order.getREMARK();
        web.RUN_OPER_SYSTEM = order.getRUN_OPER_SYSTEM();
        web.SERVICE_ID = order.getSERVICE_ID();
        web.SUB_OPER_USER_ID = order.getSUB_OPER_USER_ID();
        // Reads the ID after CommitOrder's unwrapping step, so a successfully parsed ID is sent
        // rather than the raw XML.
        web.WORK_ORDER_ID = order.getWORK_ORDER_ID();
        web.MOBILE_CID = order.getMOBILE_CID();
        web.F03 = order.getF03();
        web.F04 = order.getF04();
        web.F05 = order.getF05();
        return  web;
    }

}
