/*
 * Holds a request envelope of code, desc, time, token and hash strings around a nested
 * ParamsEntity. The entity has old and new password strings, their clear-password counterparts and
 * a position pair. getParams creates the nested entity on first call, so callers can fill it
 * through getParams() without constructing one. This bean has no constructor of its own.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

public class ModifyPasswordParamsBean {


    private String code;
    private String desc;
    private String time;
    private String token;
    private ParamsEntity params;
    private String hash;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    /**
     * This getter has a side effect. The first call, or the first after setParams(null), stores a
     * fresh empty ParamsEntity and returns it, and later calls return that same instance.
     */
    public ParamsEntity getParams() {
        if (null == params) {
            params = new ParamsEntity();
        }
        return params;
    }

    public String getHash() {
        return hash;
    }

    public static class ParamsEntity {

        /**
         * Old and new values are independent strings. Nothing here checks that they differ or that
         * NEW_PASSWORD and NEW_CLEAR_PASSWORD agree.
         */
        private String OLD_PASSWORD;
        private String NEW_PASSWORD;
        private String POSITION;
        private String POSITION_STR;
        /**
         * The clear-password fields sit beside OLD_PASSWORD and NEW_PASSWORD, so a request can
         * carry both forms. Each one must be set separately.
         */
        private String OLD_CLEAR_PASSWORD;
        private String NEW_CLEAR_PASSWORD;

        public String getOLD_CLEAR_PASSWORD() {
            return OLD_CLEAR_PASSWORD;
        }

        public void setOLD_CLEAR_PASSWORD(String OLD_CLEAR_PASSWORD) {
            this.OLD_CLEAR_PASSWORD = OLD_CLEAR_PASSWORD;
        }

        public String getNEW_CLEAR_PASSWORD() {
            return NEW_CLEAR_PASSWORD;
        }

        public void setNEW_CLEAR_PASSWORD(String NEW_CLEAR_PASSWORD) {
            this.NEW_CLEAR_PASSWORD = NEW_CLEAR_PASSWORD;
        }

        public void setOLD_PASSWORD(String OLD_PASSWORD) {
            this.OLD_PASSWORD = OLD_PASSWORD;
        }

        public void setNEW_PASSWORD(String NEW_PASSWORD) {
            this.NEW_PASSWORD = NEW_PASSWORD;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getOLD_PASSWORD() {
            return OLD_PASSWORD;
        }

        public String getNEW_PASSWORD() {
            return NEW_PASSWORD;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
