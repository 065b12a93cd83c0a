/*
 * Holds the response of the random draw in three levels. The top level carries the result, the
 * error fields and a record count. DatasBean holds the drawn record, and PrizeBean inside it
 * describes the prize. Fields whose sample value is null are typed Object, so callers must
 * null-check and cast them. Primitive fields read 0 or false when they were never set.
 */
package com.daltavio.cn.ZhongyuYun.pojo.Params;

/**
 * 01 儿童节折现卡随机抽奖结果bean
 */
public class ActiviesOpenPrizeResultBean {


    /**
     * errorCode : null
     * errorMessage : null
     * datas : {"prize":{"id":92635,"prizeName":"卡密-1",
     * "prizeType":5,"prizeBigPic":null,"card":null},
     * "userName":null,"zipCode":null,
     * "addr":null,"cardNo":null,"courier":null,"trackingNo":null,
     * "remark":null,"createTime":1558428267124,"state":0,"lotterry":null,
     * "collectCardInfo":null,"prizeRecordId":42773,"isCollectCardPrize":true,
     * "scoreCost":0,"sendValue":10000}
     * recordCount : 0
     * result : 1
     */

    private Object errorCode;
    /**
     * This is typed Object because the sample only shows null here, so code reading it should not
     * assume it is a String.
     */
    private Object errorMessage;
    private DatasBean datas;
    /**
     * The sample shows 0 here while datas is filled, so a zero count does not mean that datas is
     * empty.
     */
    private int recordCount;
    /**
     * result is an int, unlike the String result in the other response beans of this package, so
     * it is compared with 1 directly rather than with "1". In the sample, 1 comes with null error
     * fields.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(Object errorMessage) {
        this.errorMessage = errorMessage;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * Holds the drawn record: the prize, seven fields that are null in the sample, a creation
     * time, a state, the cost and value figures, and the prize record id.
     */
    public static class DatasBean {
        /**
         * prize : {"id":92635,"prizeName":"卡密-1","prizeType":5,"prizeBigPic":null,"card":null}
         * userName : null
         * zipCode : null
         * addr : null
         * cardNo : null
         * courier : null
         * trackingNo : null
         * remark : null
         * createTime : 1558428267124
         * state : 0
         * lotterry : null
         * collectCardInfo : null
         * prizeRecordId : 42773
         * isCollectCardPrize : true
         * scoreCost : 0
         * sendValue : 10000
         */

        private PrizeBean prize;
        /**
         * mobile and tscQtyCost are not in the sample block, so when they are not set they read
         * null and 0.
         */
        private String mobile;
        /**
         * The seven fields from userName to remark are typed Object and are all null in the
         * sample, so each one needs a null check and a cast before use.
         */
        private Object userName;
        private Object zipCode;
        private Object addr;
        private Object cardNo;
        private Object courier;
        private Object trackingNo;
        private Object remark;
        /**
         * This is a long because the sample value is beyond the int range.
         */
        private long createTime;
        /**
         * state is primitive, so an absent state reads 0, the same as the sample value; 0 cannot
         * tell a missing value from a set one.
         */
        private int state;
        private Object lotterry;
        private Object collectCardInfo;
        private long prizeRecordId;
        /**
         * This is a primitive boolean, so a value that was never set reads as false, the same as
         * an explicit false.
         */
        private boolean isCollectCardPrize;
        /**
         * scoreCost, sendValue and tscQtyCost are plain ints; any of them that is missing reads 0,
         * like scoreCost in the sample.
         */
        private int scoreCost;
        private int sendValue;
        private int tscQtyCost;

        public int getTscQtyCost() {
            return tscQtyCost;
        }

        public void setTscQtyCost(int tscQtyCost) {
            this.tscQtyCost = tscQtyCost;
        }

        public int getSendValue() {
            return sendValue;
        }

        public void setSendValue(int sendValue) {
            this.sendValue = sendValue;
        }

        public int getScoreCost() {
            return scoreCost;
        }

        public void setScoreCost(int scoreCost) {
            this.scoreCost = scoreCost;
        }

        public PrizeBean getPrize() {
            return prize;
        }

        public void setPrize(PrizeBean prize) {
            this.prize = prize;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public Object getZipCode() {
            return zipCode;
        }

        public void setZipCode(Object zipCode) {
            this.zipCode = zipCode;
        }

        public Object getAddr() {
            return addr;
        }

        public void setAddr(Object addr) {
            this.addr = addr;
        }

        public Object getCardNo() {
            return cardNo;
        }

        public void setCardNo(Object cardNo) {
            this.cardNo = cardNo;
        }

        public Object getCourier() {
            return courier;
        }

        public void setCourier(Object courier) {
            this.courier = courier;
        }

        public Object getTrackingNo() {
            return trackingNo;
        }

        public void setTrackingNo(Object trackingNo) {
            this.trackingNo = trackingNo;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public Object getLotterry() {
            return lotterry;
        }

        public void setLotterry(Object lotterry) {
            this.lotterry = lotterry;
        }

        public Object getCollectCardInfo() {
            return collectCardInfo;
        }

        public void setCollectCardInfo(Object collectCardInfo) {
            this.collectCardInfo = collectCardInfo;
        }

        public long getPrizeRecordId() {
            return prizeRecordId;
        }

        public void setPrizeRecordId(long prizeRecordId) {
            this.prizeRecordId = prizeRecordId;
        }

        /**
         * The doubled Is keeps the field name whole after the getter prefix, so JavaBean
         * introspection sees the property isCollectCardPrize through both this getter and
         * setIsCollectCardPrize.
         */
        public boolean isIsCollectCardPrize() {
            return isCollectCardPrize;
        }

        public void setIsCollectCardPrize(boolean isCollectCardPrize) {
            this.isCollectCardPrize = isCollectCardPrize;
        }

        /**
         * Describes the prize itself. prizeType is a plain int code with no constants in this
         * class. prizeBigPic and card are typed Object because the sample holds null for both.
         */
        public static class PrizeBean {
            /**
             * id : 92635
             * prizeName : 卡密-1
             * prizeType : 5
             * prizeBigPic : null
             * card : null
             */

            private long id;
            private String prizeName;
            private int prizeType;
            private Object prizeBigPic;
            private Object card;

            /**
             * Like prizeRecordId, id is a long and reads 0 when it was never set.
             */
            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getPrizeName() {
                return prizeName;
            }

            public void setPrizeName(String prizeName) {
                this.prizeName = prizeName;
            }

            public int getPrizeType() {
                return prizeType;
            }

            public void setPrizeType(int prizeType) {
                this.prizeType = prizeType;
            }

            public Object getPrizeBigPic() {
                return prizeBigPic;
            }

            public void setPrizeBigPic(Object prizeBigPic) {
                this.prizeBigPic = prizeBigPic;
            }

            public Object getCard() {
                return card;
            }

            public void setCard(Object card) {
                this.card = card;
            }
        }
    }
}
