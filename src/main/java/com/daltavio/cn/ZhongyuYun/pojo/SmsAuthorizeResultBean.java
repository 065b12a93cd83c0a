/*
 * Holds a result made of result, result_desc and error_code strings plus a nested outdata object.
 * The outdata object carries image_verify_url, image_verify_flag and session_token, laid out to
 * match the key structure in the class comment. Nothing is created eagerly or lazily, so outdata
 * stays null unless a setter supplies it.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class SmsAuthorizeResultBean {


    /**
     * result : <string/>
     * result_desc : <string/>
     * error_code : <string/>
     * outdata : {"image_verify_url":"<string/>","image_verify_flag":"<string/>","session_token":"<string/>"}
     */

    private String result;
    private String result_desc;
    private String error_code;
    /**
     * Unlike several request beans in this package, this nested object has no default instance.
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

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    /**
     * Returns null when no outdata was set, so callers must check before reading
     * getOutdata().getSession_token().
     */
    public OutdataBean getOutdata() {
        return outdata;
    }

    public void setOutdata(OutdataBean outdata) {
        this.outdata = outdata;
    }

    public static class OutdataBean {
        /**
         * image_verify_url : <string/>
         * image_verify_flag : <string/>
         * session_token : <string/>
         */

        private String image_verify_url;
        /**
         * image_verify_flag is a string, not a boolean, so any check on it must compare text
         * rather than test a flag.
         */
        private String image_verify_flag;
        /**
         * The session token is held only inside outdata, so reading it requires the nested object
         * to be present.
         */
        private String session_token;

        public String getImage_verify_url() {
            return image_verify_url;
        }

        public void setImage_verify_url(String image_verify_url) {
            this.image_verify_url = image_verify_url;
        }

        public String getImage_verify_flag() {
            return image_verify_flag;
        }

        public void setImage_verify_flag(String image_verify_flag) {
            this.image_verify_flag = image_verify_flag;
        }

        public String getSession_token() {
            return session_token;
        }

        public void setSession_token(String session_token) {
            this.session_token = session_token;
        }
    }
}
