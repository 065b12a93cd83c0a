/*
 * Models a login response: success, message and code strings, a ValueObjectEntity holding a
 * UserEntity and a token, a VoipEntity with its own account fields and token, and a separately
 * attached UserInfoBean. The nested classes are plain holders with a get and set pair for each
 * field. The outer class gives getters for success, message, valueObject and voip but no setters,
 * so userInfoBean is the only one of these that can be replaced from outside. No method reads one
 * field to fill another, so the two token fields and the two pwd fields stay independent.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class LoginInfoBean extends Base {

    private String success;
    private String message;
    private String code;
    /**
     * valueObject and voip are returned by reference, so a caller that changes a nested object
     * through its setters changes what this bean holds.
     */
    private ValueObjectEntity valueObject;
    private VoipEntity voip;
    /**
     * userInfoBean is the only top-level field with a setter, so it can be attached after the
     * other fields are in place; it is null until then.
     */
    private UserInfoBean userInfoBean;

    public ValueObjectEntity getValueObject() {
        return valueObject;
    }

    public VoipEntity getVoip() {
        return voip;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    /**
     * Stores the given reference as it is, null included.
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    /**
     * success is a String, not a boolean, so callers compare its text rather than testing it
     * directly.
     */
    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Pairs a user record with a token; this token is its own field, and nothing copies it to or
     * from the token in VoipEntity.
     */
    public static class ValueObjectEntity {

        private UserEntity user;
        private String token;

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public UserEntity getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }

        /**
         * A flat user record whose setters and getters sit in two separate blocks; each field has
         * exactly one of each, so adding a field means adding to both blocks.
         */
        public static class UserEntity {

            private String userinfo;
            private String pwd;
            private String brand_code;
            private String update_time;
            private String agent;
            /**
             * minute, create_person, update_person, month_used_minute and balance are ints that
             * default to 0, so a 0 cannot be told apart from a value that was never set.
             */
            private int minute;
            private String state;
            private int create_person;
            private int update_person;
            private int id;
            private String create_time;
            /**
             * create_time, update_time and limit_date are kept as Strings; nothing here parses or
             * orders them.
             */
            private String limit_date;
            private String ch;
            private String voipAccount;
            private String register_from;
            private String region_id;
            private String remark;
            private int month_used_minute;
            private String phone;
            private int balance;
            private String schema_code;
            /**
             * money is a double while balance is an int; the two are independent fields, and
             * nothing converts between them.
             */
            private double money;
            private String operators;

            public void setBrand_code(String brand_code) {
                this.brand_code = brand_code;
            }

            public void setAgent(String agent) {
                this.agent = agent;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCh(String ch) {
                this.ch = ch;
            }

            public void setLimit_date(String limit_date) {
                this.limit_date = limit_date;
            }

            public void setRegister_from(String register_from) {
                this.register_from = register_from;
            }

            public void setRegion_id(String region_id) {
                this.region_id = region_id;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setVoipAccount(String voipAccount) {
                this.voipAccount = voipAccount;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setMonth_used_minute(int month_used_minute) {
                this.month_used_minute = month_used_minute;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public void setOperators(String operators) {
                this.operators = operators;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSchema_code(String schema_code) {
                this.schema_code = schema_code;
            }

            public void setCreate_person(int create_person) {
                this.create_person = create_person;
            }

            public void setUpdate_person(int update_person) {
                this.update_person = update_person;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public void setUserinfo(String userinfo) {
                this.userinfo = userinfo;
            }

            public String getBrand_code() {
                return brand_code;
            }

            public String getAgent() {
                return agent;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCh() {
                return ch;
            }

            public String getLimit_date() {
                return limit_date;
            }

            public String getRegister_from() {
                return register_from;
            }

            public String getRegion_id() {
                return region_id;
            }

            public String getRemark() {
                return remark;
            }

            public String getVoipAccount() {
                return voipAccount;
            }

            public int getMinute() {
                return minute;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public int getMonth_used_minute() {
                return month_used_minute;
            }

            public int getBalance() {
                return balance;
            }

            public double getMoney() {
                return money;
            }

            public String getOperators() {
                return operators;
            }

            public String getPhone() {
                return phone;
            }

            public String getSchema_code() {
                return schema_code;
            }

            public int getCreate_person() {
                return create_person;
            }

            public int getUpdate_person() {
                return update_person;
            }

            public int getId() {
                return id;
            }

            public String getState() {
                return state;
            }

            public String getPwd() {
                return pwd;
            }

            public String getUserinfo() {
                return userinfo;
            }
        }
    }

    /**
     * Holds account fields under their own names; its token and pwd are separate from the token in
     * ValueObjectEntity and the pwd in UserEntity.
     */
    public static class VoipEntity {

        private String no;
        private String createTime;
        private String appId;
        private String id;
        private String pwd;
        /**
         * userId is an int, while the other fields, id included, are Strings.
         */
        private int userId;
        private String user;
        private String token;

        public void setNo(String no) {
            this.no = no;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNo() {
            return no;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAppId() {
            return appId;
        }

        public String getId() {
            return id;
        }

        public String getPwd() {
            return pwd;
        }

        public int getUserId() {
            return userId;
        }

        public String getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }
    }
}
