/*
 * Models a login result and persists it. It holds time, result and result_desc from the response
 * and an OutdataEntity with token, user and VOIP_ fields. It also holds a phone number, an isLogin
 * flag and a cached VOSParmsResultBean. getVosParmsResultBean builds that cache on first use from
 * the VOS_PARAMS and TOKEN in outdata, through VosParamsUtils. saveLoginResultBean writes the bean
 * as Gson JSON under the key SP_LOGIN_REESULT through PreferenceHelper, and loadLoginResultBean
 * reads that key back, so a restored bean has isLogin false and no cache until its getter rebuilds
 * it.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import android.content.Context;

import com.google.gson.Gson;
import com.daltavio.cn.ZhongyuYun.util.PreferenceHelper;
import com.daltavio.cn.ZhongyuYun.util.vos.VosParamsUtils;

public class LoginResultBean {

    private String time;
    private String result;
    private String result_desc;
    private OutdataEntity outdata;
    private String phoneNum;
    private boolean isLogin;
    private VOSParmsResultBean vosParmsResultBean;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResult_desc(String result_desc) {
        this.result_desc = result_desc;
    }

    public void setOutdata(OutdataEntity outdata) {
        this.outdata = outdata;
    }

    public String getResult() {
        return result;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public OutdataEntity getOutdata() {
        return outdata;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    // Parsed lazily from the VOS_PARAMS and TOKEN of the login response
    public VOSParmsResultBean getVosParmsResultBean() {
        // outdata must be set before the first call, because getOutdata() is dereferenced without
        // a check; if parsing yields null, the field stays null and the next call parses again.
        if (vosParmsResultBean == null)
            vosParmsResultBean = VosParamsUtils.parseVosParams(getOutdata().getVOS_PARAMS(), getOutdata().getTOKEN());

        return vosParmsResultBean;
    }


    public void setVosParmsResultBean(VOSParmsResultBean vosParmsResultBean) {
        this.vosParmsResultBean = vosParmsResultBean;
    }

    public static void saveLoginResultBean(Context context, LoginResultBean loginResultBean) {
        // A null context makes the call a no-op and leaves whatever was stored before.
        if (context == null)
            return;

        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        if (loginResultBean == null) {
            // Saving null writes null under the key; loadLoginResultBean returns null whenever
            // getString hands back null for it.
            preferenceHelper.putString("SP_LOGIN_REESULT", null);
            preferenceHelper.commit();
        } else {
            Gson gson = new Gson();
            // stored without the cached VOS params and with the login flag cleared
            loginResultBean.setVosParmsResultBean(null);
            loginResultBean.setLogin(false);
            preferenceHelper.putString("SP_LOGIN_REESULT", gson.toJson(loginResultBean));
            preferenceHelper.commit();
            // The flag is set to true after writing, whatever it held before, so the in-memory
            // bean reads as logged in while the stored JSON keeps false.
            loginResultBean.setLogin(true);
        }
    }

    public static LoginResultBean loadLoginResultBean(Context context) {
        if (context == null)
            return null;

        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // When getString returns null, Gson is skipped and the method returns null.
        String loginResultBeanJson = preferenceHelper.getString("SP_LOGIN_REESULT", null);
        LoginResultBean loginResultBean = null;
        if (loginResultBeanJson != null) {
            Gson gson = new Gson();
            // Gson fills the fields straight from the JSON; malformed text makes fromJson throw
            // JsonSyntaxException, which this method does not catch.
            loginResultBean = gson.fromJson(loginResultBeanJson, LoginResultBean.class);
        }

        return loginResultBean;
    }

    /**
     * The outdata block of the response; TOKEN and VOS_PARAMS are the two fields that
     * getVosParmsResultBean reads, and the rest are only stored.
     */
    public static class OutdataEntity {

        private String RESULT;
        private String RESULT_DESC;
        private String TOKEN;
        private String USER_NICK_NAME;
        private String USER_SEX;
        private String USER_BIRTHDAY;
        private String VOIP_APPID;
        private String VOIP_SID;
        private String VOIP_TOKEN;
        private String VOIP_USERCODE;
        private String VOIP_PASSWORD;
        private String RESULT_ERR_CODE;
        private String VOS_PARAMS;

        public void setRESULT(String RESULT) {
            this.RESULT = RESULT;
        }

        public void setRESULT_DESC(String RESULT_DESC) {
            this.RESULT_DESC = RESULT_DESC;
        }

        public void setTOKEN(String TOKEN) {
            this.TOKEN = TOKEN;
        }

        public void setUSER_NICK_NAME(String USER_NICK_NAME) {
            this.USER_NICK_NAME = USER_NICK_NAME;
        }

        public void setUSER_SEX(String USER_SEX) {
            this.USER_SEX = USER_SEX;
        }

        public void setUSER_BIRTHDAY(String USER_BIRTHDAY) {
            this.USER_BIRTHDAY = USER_BIRTHDAY;
        }

        public void setVOIP_APPID(String VOIP_APPID) {
            this.VOIP_APPID = VOIP_APPID;
        }

        public void setVOIP_SID(String VOIP_SID) {
            this.VOIP_SID = VOIP_SID;
        }

        public void setVOIP_TOKEN(String VOIP_TOKEN) {
            this.VOIP_TOKEN = VOIP_TOKEN;
        }

        public void setVOIP_USERCODE(String VOIP_USERCODE) {
            this.VOIP_USERCODE = VOIP_USERCODE;
        }

        public void setVOIP_PASSWORD(String VOIP_PASSWORD) {
            this.VOIP_PASSWORD = VOIP_PASSWORD;
        }

        public String getRESULT() {
            return RESULT;
        }

        public String getRESULT_DESC() {
            return RESULT_DESC;
        }

        public String getTOKEN() {
            return TOKEN;
        }

        public String getUSER_NICK_NAME() {
            return USER_NICK_NAME;
        }

        public String getUSER_SEX() {
            return USER_SEX;
        }

        public String getUSER_BIRTHDAY() {
            return USER_BIRTHDAY;
        }

        public String getVOIP_APPID() {
            return VOIP_APPID;
        }

        public String getVOIP_SID() {
            return VOIP_SID;
        }

        public String getVOIP_TOKEN() {
            return VOIP_TOKEN;
        }

        public String getVOIP_USERCODE() {
            return VOIP_USERCODE;
        }

        public String getVOIP_PASSWORD() {
            return VOIP_PASSWORD;
        }

        public String getRESULT_ERR_CODE() {
            return RESULT_ERR_CODE;
        }

        public void setRESULT_ERR_CODE(String RESULT_ERR_CODE) {
            this.RESULT_ERR_CODE = RESULT_ERR_CODE;
        }

        public String getVOS_PARAMS() {
            return VOS_PARAMS;
        }

        public void setVOS_PARAMS(String VOS_PARAMS) {
            this.VOS_PARAMS = VOS_PARAMS;
        }
    }
}
