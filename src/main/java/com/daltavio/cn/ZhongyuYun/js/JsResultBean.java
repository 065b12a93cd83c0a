/*
 * Carries the reply the bridge returns to the page and serializes itself with Gson, so the field
 * names are the JSON keys. A new instance starts as a failure (result ERROR, desc 接口失败, type none,
 * empty callback). It copies type and callback from the request only when they are non-empty. The
 * initSuccess and initError variants change the same instance and return it, so handlers may chain
 * them or ignore the return value.
 */
package com.daltavio.cn.ZhongyuYun.js;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsResultBean {
    private String request_type = JavaScriptInterface.DO_TYPE_DEFAULT;
    private String request_callback_method = "";
    private String result = JavaScriptInterface.RESULT_ERROR;
    private String result_desc = JavaScriptInterface.RESULT_DESC_ERROR;
    /**
     * Stays null unless an init method receives data; Gson then omits the key.
     */
    private JsonObject result_data;

    public JsResultBean() {
    }

    public JsResultBean(String request_type) {
        if (!TextUtils.isEmpty(request_type)) this.request_type = request_type;
    }

    public JsResultBean(JsRequestBean requestBean) {
        if (requestBean != null) {
            if (!TextUtils.isEmpty(requestBean.getRequest_type()))
                this.request_type = requestBean.getRequest_type();
            if (!TextUtils.isEmpty(requestBean.getRequest_callback_method()))
                this.request_callback_method = requestBean.getRequest_callback_method();
        }
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public JsResultBean initSuccess() {
        return initSuccess(null);
    }

    public JsResultBean initSuccess(JsonObject resultDataObj) {
        return initSuccess(JavaScriptInterface.RESULT_DESC_SUCCESS, resultDataObj);
    }

    /**
     * Always overwrites the description, even with null, but keeps earlier result_data when no new
     * data is given.
     */
    public JsResultBean initSuccess(String resultDesc, JsonObject resultDataObj) {
        result = JavaScriptInterface.RESULT_SUCCESS;
        result_desc = resultDesc;
        if (resultDataObj != null) result_data = resultDataObj;
        return this;
    }

    public JsResultBean initError() {
        return initError(null);
    }

    public JsResultBean initError(JsonObject resultDataObj) {
        return initError(JavaScriptInterface.RESULT_DESC_ERROR, resultDataObj);
    }

    /**
     * Unlike initSuccess, this keeps the current description when the new one is empty;
     * initError() passes 接口失败 explicitly.
     */
    public JsResultBean initError(String resultDesc, JsonObject resultDataObj) {
        result = JavaScriptInterface.RESULT_ERROR;
        if (!TextUtils.isEmpty(resultDesc)) result_desc = resultDesc;
        if (resultDataObj != null) result_data = resultDataObj;
        return this;
    }

    public String getRequest_callback_method() {
        return request_callback_method;
    }

    public void setRequest_callback_method(String request_callback_method) {
        this.request_callback_method = request_callback_method;
    }

    public String getRequest_type() {
        return request_type;
    }

    /**
     * Ignores empty values, so the type cannot be set back to blank through this setter.
     */
    public void setRequest_type(String request_type) {
        if (!TextUtils.isEmpty(request_type)) {
            this.request_type = request_type;
        }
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

    public JsonObject getResult_data() {
        return result_data;
    }

    public void setResult_data(JsonObject result_data) {
        this.result_data = result_data;
    }
}
