/*
 * Maps a reply with a success flag, a code, a message and one nested ValueObjectEntity of account
 * values. Every member only stores or returns a field, so success reads false and valueObject null
 * until set.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class BalanceBean {

    private ValueObjectEntity valueObject;
    private String code;
    /**
     * A primitive boolean, so an unset flag reads false and looks the same as an explicit failure.
     */
    private boolean success;
    private String message;

    public void setValueObject(ValueObjectEntity valueObject) {
        this.valueObject = valueObject;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ValueObjectEntity getValueObject() {
        return valueObject;
    }

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * An inner, not static, class: each instance keeps a reference to an enclosing BalanceBean,
     * and code outside one must create it as outer.new ValueObjectEntity().
     */
    public class ValueObjectEntity {

        /**
         * The monthly used and total minutes are stored apart and nothing here computes the
         * remainder, so the caller works out what is left; for example, 300 total and 120 used
         * leave 180.
         */
        private int monthUsedMinute;
        private int monthMinute;
        /**
         * money is a double while balance and the minute fields are ints, so fractions survive
         * only in money; a balance of 12.5 could not be held by the int field.
         */
        private double money;
        private int balance;
        private String schemaCode;
        private String phone;
        private String schemaName;
        private int type;
        private String brandCode;
        private int minute;

        public void setMonthUsedMinute(int monthUsedMinute) {
            this.monthUsedMinute = monthUsedMinute;
        }

        public void setMonthMinute(int monthMinute) {
            this.monthMinute = monthMinute;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public void setSchemaCode(String schemaCode) {
            this.schemaCode = schemaCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSchemaName(String schemaName) {
            this.schemaName = schemaName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        public int getMonthUsedMinute() {
            return monthUsedMinute;
        }

        public int getMonthMinute() {
            return monthMinute;
        }

        public double getMoney() {
            return money;
        }

        public int getBalance() {
            return balance;
        }

        public String getSchemaCode() {
            return schemaCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getSchemaName() {
            return schemaName;
        }

        public int getType() {
            return type;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public int getMinute() {
            return minute;
        }
    }
}
