/*
 * Models an activity list result: an int result code, untyped errorCode and errorMessage, a
 * recordCount and a list of DatasBean activities. Each activity carries its timing, state, limit
 * and prize settings, a list of ConditionsBean entries that each have a PrizeBean field, and a
 * list of TscRelsBean entries. Values are only stored and returned, except in getNeworkUrl, which
 * builds a page address from pageUrl and activityId without changing either field. Several fields
 * are typed Object or List<?>, so readers have to check or cast what they get back.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import com.daltavio.cn.ZhongyuYun.util.LogUtil;

import java.util.List;

/**
 * recordCount and datas are set separately, and nothing here keeps recordCount equal to the size
 * of datas.
 */
public class IsActivitiesResultBean {

    private int result;
    /**
     * errorCode and errorMessage accept any Object, so code reading them must test the runtime
     * type before casting.
     */
    private Object errorCode;
    private Object errorMessage;
    private int recordCount;
    /**
     * datas is held by reference: getDatas returns the stored list itself, and the field is null
     * until something assigns it.
     */
    private List<DatasBean> datas;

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

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Describes one activity; all its int and long fields default to 0, so a 0 read back cannot be
     * told apart from a value that was never set.
     */
    public static class DatasBean {

        private long activityId;
        private String activityName;
        private String activityLogo;
        /**
         * startTime and endTime are plain longs; nothing here compares them or checks that the
         * start comes first.
         */
        private long startTime;
        private long endTime;
        private String content;
        private int prizeMethod;
        private int activityTimeState;
        private int activityState;
        private Object period;
        /**
         * dayLimit and totalLimit are only stored; nothing in this class counts usage against
         * them.
         */
        private int dayLimit;
        private int prizeType;
        private int prizeOverlay;
        private String shareModes;
        private String tscType;
        private int scoreCost;
        /**
         * pageUrl keeps the address exactly as it was set; getNeworkUrl derives the final form
         * from it on each call.
         */
        private String pageUrl;
        private Object customCode;
        private int totalLimit;
        private String activityPlayerType;
        private int prizeTime;
        private String remark;
        private int prizeAlone;
        /**
         * timeLimits is a List<?>, so its elements come back as Object, and nothing but null can
         * be added through that type.
         */
        private List<?> timeLimits;
        private List<ConditionsBean> conditions;
        private List<TscRelsBean> tscRels;

        // Page URL with the activity id appended as a query parameter, upgraded to https
        public String getNeworkUrl(){
            // The method works on a local copy of the reference, so pageUrl itself is never
            // changed and each call starts again from the raw value; calling twice does not append
            // activityId twice.
            String url = pageUrl;
            String separator;
            // An address that already has a query string continues it with &; otherwise ? starts
            // one.
            if(url != null && url.contains("?"))
                separator = "&";
            else
                separator = "?";

            // Example: a pageUrl of the form http:<path> with no ? and an activityId of 42 becomes
            // http:<path>?activityId=42 here, then https:<path>?activityId=42 after the step
            // below; the long is written in decimal.
            url = url + separator + "activityId=" + activityId;

            // Only an address that begins with http: is rewritten; one already on https: or on any
            // other scheme passes through unchanged.
            if(url.startsWith("http:"))
                url = url.replace("http:", "https:");

            // This log call runs on every invocation after the URL is complete, and it does not
            // affect the returned value.
            LogUtil.logError("topic", "activityId:"+activityId);
            return url;
        }
        public long getActivityId() {
            return activityId;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityLogo() {
            return activityLogo;
        }

        public void setActivityLogo(String activityLogo) {
            this.activityLogo = activityLogo;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPrizeMethod() {
            return prizeMethod;
        }

        public void setPrizeMethod(int prizeMethod) {
            this.prizeMethod = prizeMethod;
        }

        public int getActivityTimeState() {
            return activityTimeState;
        }

        public void setActivityTimeState(int activityTimeState) {
            this.activityTimeState = activityTimeState;
        }

        public int getActivityState() {
            return activityState;
        }

        public void setActivityState(int activityState) {
            this.activityState = activityState;
        }

        public Object getPeriod() {
            return period;
        }

        public void setPeriod(Object period) {
            this.period = period;
        }

        public int getDayLimit() {
            return dayLimit;
        }

        public void setDayLimit(int dayLimit) {
            this.dayLimit = dayLimit;
        }

        public int getPrizeType() {
            return prizeType;
        }

        public void setPrizeType(int prizeType) {
            this.prizeType = prizeType;
        }

        public int getPrizeOverlay() {
            return prizeOverlay;
        }

        public void setPrizeOverlay(int prizeOverlay) {
            this.prizeOverlay = prizeOverlay;
        }

        public String getShareModes() {
            return shareModes;
        }

        public void setShareModes(String shareModes) {
            this.shareModes = shareModes;
        }

        public String getTscType() {
            return tscType;
        }

        public void setTscType(String tscType) {
            this.tscType = tscType;
        }

        public int getScoreCost() {
            return scoreCost;
        }

        public void setScoreCost(int scoreCost) {
            this.scoreCost = scoreCost;
        }

        public String getPageUrl() {
            return pageUrl;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public Object getCustomCode() {
            return customCode;
        }

        public void setCustomCode(Object customCode) {
            this.customCode = customCode;
        }

        public int getTotalLimit() {
            return totalLimit;
        }

        public void setTotalLimit(int totalLimit) {
            this.totalLimit = totalLimit;
        }

        public String getActivityPlayerType() {
            return activityPlayerType;
        }

        public void setActivityPlayerType(String activityPlayerType) {
            this.activityPlayerType = activityPlayerType;
        }

        public int getPrizeTime() {
            return prizeTime;
        }

        public void setPrizeTime(int prizeTime) {
            this.prizeTime = prizeTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getPrizeAlone() {
            return prizeAlone;
        }

        public void setPrizeAlone(int prizeAlone) {
            this.prizeAlone = prizeAlone;
        }

        public List<?> getTimeLimits() {
            return timeLimits;
        }

        public void setTimeLimits(List<?> timeLimits) {
            this.timeLimits = timeLimits;
        }

        public List<ConditionsBean> getConditions() {
            return conditions;
        }

        public void setConditions(List<ConditionsBean> conditions) {
            this.conditions = conditions;
        }

        public List<TscRelsBean> getTscRels() {
            return tscRels;
        }

        public void setTscRels(List<TscRelsBean> tscRels) {
            this.tscRels = tscRels;
        }

        /**
         * One condition of an activity, pairing a targetQty and a sendValue with a single prize.
         * Its tscRelId is typed Object, while TscRelsBean stores tscRelId as a String, so linking
         * a condition to a TscRelsBean entry needs a type check or a conversion first.
         */
        public static class ConditionsBean {

            private long id;
            private int targetQty;
            private int sendValue;
            private PrizeBean prize;
            private Object tscRelId;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getTargetQty() {
                return targetQty;
            }

            public void setTargetQty(int targetQty) {
                this.targetQty = targetQty;
            }

            public int getSendValue() {
                return sendValue;
            }

            public void setSendValue(int sendValue) {
                this.sendValue = sendValue;
            }

            public PrizeBean getPrize() {
                return prize;
            }

            public void setPrize(PrizeBean prize) {
                this.prize = prize;
            }

            public Object getTscRelId() {
                return tscRelId;
            }

            public void setTscRelId(Object tscRelId) {
                this.tscRelId = tscRelId;
            }

            /**
             * The prize attached to a condition; its prizeType is a separate field from the
             * prizeType on DatasBean, and nothing copies or compares the two.
             */
            public static class PrizeBean {

                private long id;
                private String prizeName;
                private int prizeType;
                private Object card;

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

                public Object getCard() {
                    return card;
                }

                public void setCard(Object card) {
                    this.card = card;
                }
            }
        }

        /**
         * One entry of an activity's tscRels list. tscRelId and tscRelName are Strings, while
         * validTscQty and the two openPrize counts are typed Object, so a count may come back as
         * any type or as null and needs checking before use in arithmetic.
         */
        public static class TscRelsBean {

            private String tscRelId;
            private String tscRelName;
            private Object validTscQty;
            private Object openPrizeDoneNum;
            private Object openPrizeRestNum;

            public String getTscRelId() {
                return tscRelId;
            }

            public void setTscRelId(String tscRelId) {
                this.tscRelId = tscRelId;
            }

            public String getTscRelName() {
                return tscRelName;
            }

            public void setTscRelName(String tscRelName) {
                this.tscRelName = tscRelName;
            }

            public Object getValidTscQty() {
                return validTscQty;
            }

            public void setValidTscQty(Object validTscQty) {
                this.validTscQty = validTscQty;
            }

            public Object getOpenPrizeDoneNum() {
                return openPrizeDoneNum;
            }

            public void setOpenPrizeDoneNum(Object openPrizeDoneNum) {
                this.openPrizeDoneNum = openPrizeDoneNum;
            }

            public Object getOpenPrizeRestNum() {
                return openPrizeRestNum;
            }

            public void setOpenPrizeRestNum(Object openPrizeRestNum) {
                this.openPrizeRestNum = openPrizeRestNum;
            }
        }
    }
}
