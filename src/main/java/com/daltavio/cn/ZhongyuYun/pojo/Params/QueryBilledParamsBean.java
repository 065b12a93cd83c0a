/*
 * Carries a query request as strings: outer code, desc, time, token and hash fields, and a nested
 * ParamsEntity with a phone number, a date range, paging values and two position fields. No value
 * is parsed or checked. getParams builds the nested object on demand, so callers can write inner
 * fields through it without constructing ParamsEntity themselves.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

//查询流水参数
public class QueryBilledParamsBean {

    private String code;
    private String desc;
    private String time;
    private String token;
    /**
     * Stays null until setParams assigns it or getParams creates an empty entity on first read.
     */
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
     * Repeated calls share one instance, so writes made through an earlier return value are still
     * there. A setParams(null) call in between makes the next call start over with an empty
     * entity.
     */
    public ParamsEntity getParams() {
        if (params == null) {
            params = new ParamsEntity();
        }
        return params;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Dates and paging are kept as strings, so numbers must be passed as text, for example "1" for
     * the page and "20" for the size. Nothing here checks that DATE_START comes before DATE_END.
     */
    public static class ParamsEntity {
        private String PHONE_NO;
        private String DATE_START;
        private String DATE_END;
        private String PAGE_NO;
        private String PAGE_SIZE;
        private String POSITION;
        private String POSITION_STR;

        public void setPHONE_NO(String PHONE_NO) {
            this.PHONE_NO = PHONE_NO;
        }

        public void setDATE_START(String DATE_START) {
            this.DATE_START = DATE_START;
        }

        public void setDATE_END(String DATE_END) {
            this.DATE_END = DATE_END;
        }

        /**
         * Any string is stored unchanged, including an empty or non-numeric one; a bad value is
         * only noticed, if at all, by whoever reads the bean later.
         */
        public void setPAGE_NO(String PAGE_NO) {
            this.PAGE_NO = PAGE_NO;
        }

        public void setPAGE_SIZE(String PAGE_SIZE) {
            this.PAGE_SIZE = PAGE_SIZE;
        }

        public void setPOSITION(String POSITION) {
            this.POSITION = POSITION;
        }

        public void setPOSITION_STR(String POSITION_STR) {
            this.POSITION_STR = POSITION_STR;
        }

        public String getPHONE_NO() {
            return PHONE_NO;
        }

        public String getDATE_START() {
            return DATE_START;
        }

        public String getDATE_END() {
            return DATE_END;
        }

        public String getPAGE_NO() {
            return PAGE_NO;
        }

        public String getPAGE_SIZE() {
            return PAGE_SIZE;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public String getPOSITION_STR() {
            return POSITION_STR;
        }
    }
}
