/*
 * Maps a list reply of activities together with each activity's play state. The top level carries
 * a result code, an error code and message of any type, a record count and the list of DatasBean
 * entries. Each DatasBean nests one PlayStateBean of counters, a list of ConditionsBean each with
 * its PrizeBean, and a list of TscRelsBean. A DatasBean also carries the task's app list:
 * setAppInfoList supplies it, initOtherInfoList then turns each app into a PrizeTaskOtherInfo
 * through an OtherInfoBuilder, and getPrizeTaskOtherInfoList and isMore serve the screen. Apart
 * from that method, every member simply stores or returns a field.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

import com.daltavio.cn.ZhongyuYun.common.OtherInfoBuilder;
import com.daltavio.cn.ZhongyuYun.pojo.Params.AppDownloadInfoResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply. result is an int code and recordCount a separate int, and nothing here keeps
 * recordCount equal to the size of datas.
 */
public class ActivitiesListWithStateResultBean {

    private int result;
    /**
     * errorCode and errorMessage are typed Object, so they take any value, including null; callers
     * must check the runtime type before casting.
     */
    private Object errorCode;
    private Object errorMessage;
    private int recordCount;
    /**
     * Null until setDatas is called; getDatas returns the stored reference as is, with no
     * empty-list default.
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
     * One activity: its id, name, logo, time window, and prize and limit settings as ints and
     * strings, plus the nested play state, conditions and relation list and the app fields used by
     * the prize-task screen.
     */
    public static class DatasBean {

        /**
         * The id and the start and end times are long, so values beyond the int range are kept
         * whole; nothing here checks that startTime comes before endTime.
         */
        private long activityId;
        private String activityName;
        private String activityLogo;
        private long startTime;
        private long endTime;
        private String content;
        /**
         * The prize and limit settings (prizeMethod, the two state fields, dayLimit, prizeType,
         * prizeOverlay, scoreCost, totalLimit, prizeTime, prizeAlone) are plain ints that read 0
         * until set, and no method here compares them with PlayStateBean's counters.
         */
        private int prizeMethod;
        private int activityTimeState;
        private int activityState;
        /**
         * period, customCode and remark are Object, so any value fits; read them with an
         * instanceof check.
         */
        private Object period;
        private int dayLimit;
        private int prizeType;
        private int prizeOverlay;
        private String shareModes;
        private String tscType;
        private int scoreCost;
        private String pageUrl;
        private Object customCode;
        private int totalLimit;
        private String activityPlayerType;
        private int prizeTime;
        private Object remark;
        private int prizeAlone;
        /**
         * Null until setPlayState is called; every counter of the activity is reached through this
         * object, so callers must check it first.
         */
        private PlayStateBean playState;
        /**
         * Declared List<?>, so the element type is unknown here: reading gives Object, and adding
         * anything but null does not compile.
         */
        private List<?> timeLimits;
        /**
         * conditions and tscRels are null until set; neither getter supplies an empty list.
         */
        private List<ConditionsBean> conditions;
        private List<TscRelsBean> tscRels;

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

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getPrizeAlone() {
            return prizeAlone;
        }

        public void setPrizeAlone(int prizeAlone) {
            this.prizeAlone = prizeAlone;
        }

        public PlayStateBean getPlayState() {
            return playState;
        }

        public void setPlayState(PlayStateBean playState) {
            this.playState = playState;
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

        // prize: the "other" tasks (QTRWAZ) name their apps
        /** The ids of the task's apps. */
        private List<String> idList;
        /** The task's apps, as the server gives them, then as the download cache keeps them. */
        private ArrayList<AppDownloadInfoResultBean.ListBean> appInfoList;
        /** The apps' rows on the prize-task screen (built there, not kept). */
        private transient ArrayList<PrizeTaskOtherInfo> prizeTaskOtherInfoList;
        /** Whether the screen shows all the task's apps (else only the first). */
        private transient boolean more;

        /**
         * Read-only here: the class has a getter for idList but no setter, and no method here
         * assigns it.
         */
        public List<String> getIdList() {
            return idList;
        }

        /**
         * Returns the stored list itself, so initOtherInfoList and any caller work on the same
         * entries; null until setAppInfoList runs.
         */
        public ArrayList<AppDownloadInfoResultBean.ListBean> getAppInfoList() {
            return appInfoList;
        }

        /**
         * Must be called before initOtherInfoList, which walks this list. The reference is stored
         * as given, so later changes to the caller's list show through.
         */
        public void setAppInfoList(ArrayList<AppDownloadInfoResultBean.ListBean> appInfoList) {
            this.appInfoList = appInfoList;
        }

        /** Builds the rows of the task's apps with their download and install states. */
        public void initOtherInfoList(OtherInfoBuilder builder) {
            // Starts a fresh list on each call, so a second call drops the rows of the first
            // instead of adding to them.
            prizeTaskOtherInfoList = new ArrayList<>();
            // appInfoList must be set first: a null list throws NullPointerException here, while
            // an empty one leaves an empty row list.
            for (AppDownloadInfoResultBean.ListBean info : appInfoList) {
                // One row per app, in the list's order, and the builder is handed this activity as
                // well as the app; for three apps the row list ends with three entries, matching
                // index for index.
                prizeTaskOtherInfoList.add(builder.build(this, info));
            }
        }

        /**
         * Null until initOtherInfoList has run; afterwards it returns the list built by the latest
         * call.
         */
        public ArrayList<PrizeTaskOtherInfo> getPrizeTaskOtherInfoList() {
            return prizeTaskOtherInfoList;
        }

        /**
         * Reads false until setMore(true) is called, since a boolean field starts false.
         */
        public boolean isMore() {
            return more;
        }

        /**
         * Only stores the flag; nothing in this class reads it apart from isMore.
         */
        public void setMore(boolean more) {
            this.more = more;
        }

        /**
         * Counters for the activity's current state, all ints except openPrizeLimit (Object) and
         * signTodayDone (boolean); each unset int reads 0.
         */
        public static class PlayStateBean {

            private int currentPeriod;
            private int minPrizeTarget;
            private int validTscQty;
            /**
             * The today and total limit, done and rest counts are stored independently, and
             * nothing here derives rest from limit minus done. If a reply gives a limit of 5 and
             * done 2, getTodayRestQty still returns whatever rest value was set, not 3.
             */
            private int todayQtyLimit;
            private int todayDoneQty;
            private int todayRestQty;
            private int totalQtyLimit;
            private int totalDoneQty;
            private int totalRestQty;
            private int openPrizeLimitType;
            /**
             * Object, unlike the int counters around it, so a null or non-numeric value is kept;
             * callers must check the type.
             */
            private Object openPrizeLimit;
            private int openPrizeDoneNum;
            private int openPrizeRestNum;
            private int freeLotteryLimitType;
            private int freeLotteryRestNum;
            private int signTodayPeriod;
            private int signTodayNextval;
            /**
             * Reads false until setSignTodayDone(true) is called.
             */
            private boolean signTodayDone;

            public int getCurrentPeriod() {
                return currentPeriod;
            }

            public void setCurrentPeriod(int currentPeriod) {
                this.currentPeriod = currentPeriod;
            }

            public int getMinPrizeTarget() {
                return minPrizeTarget;
            }

            public void setMinPrizeTarget(int minPrizeTarget) {
                this.minPrizeTarget = minPrizeTarget;
            }

            public int getValidTscQty() {
                return validTscQty;
            }

            public void setValidTscQty(int validTscQty) {
                this.validTscQty = validTscQty;
            }

            public int getTodayQtyLimit() {
                return todayQtyLimit;
            }

            public void setTodayQtyLimit(int todayQtyLimit) {
                this.todayQtyLimit = todayQtyLimit;
            }

            public int getTodayDoneQty() {
                return todayDoneQty;
            }

            public void setTodayDoneQty(int todayDoneQty) {
                this.todayDoneQty = todayDoneQty;
            }

            public int getTodayRestQty() {
                return todayRestQty;
            }

            public void setTodayRestQty(int todayRestQty) {
                this.todayRestQty = todayRestQty;
            }

            public int getTotalQtyLimit() {
                return totalQtyLimit;
            }

            public void setTotalQtyLimit(int totalQtyLimit) {
                this.totalQtyLimit = totalQtyLimit;
            }

            public int getTotalDoneQty() {
                return totalDoneQty;
            }

            public void setTotalDoneQty(int totalDoneQty) {
                this.totalDoneQty = totalDoneQty;
            }

            public int getTotalRestQty() {
                return totalRestQty;
            }

            public void setTotalRestQty(int totalRestQty) {
                this.totalRestQty = totalRestQty;
            }

            public int getOpenPrizeLimitType() {
                return openPrizeLimitType;
            }

            public void setOpenPrizeLimitType(int openPrizeLimitType) {
                this.openPrizeLimitType = openPrizeLimitType;
            }

            public Object getOpenPrizeLimit() {
                return openPrizeLimit;
            }

            public void setOpenPrizeLimit(Object openPrizeLimit) {
                this.openPrizeLimit = openPrizeLimit;
            }

            public int getOpenPrizeDoneNum() {
                return openPrizeDoneNum;
            }

            public void setOpenPrizeDoneNum(int openPrizeDoneNum) {
                this.openPrizeDoneNum = openPrizeDoneNum;
            }

            public int getOpenPrizeRestNum() {
                return openPrizeRestNum;
            }

            public void setOpenPrizeRestNum(int openPrizeRestNum) {
                this.openPrizeRestNum = openPrizeRestNum;
            }

            public int getFreeLotteryLimitType() {
                return freeLotteryLimitType;
            }

            public void setFreeLotteryLimitType(int freeLotteryLimitType) {
                this.freeLotteryLimitType = freeLotteryLimitType;
            }

            public int getFreeLotteryRestNum() {
                return freeLotteryRestNum;
            }

            public void setFreeLotteryRestNum(int freeLotteryRestNum) {
                this.freeLotteryRestNum = freeLotteryRestNum;
            }

            public int getSignTodayPeriod() {
                return signTodayPeriod;
            }

            public void setSignTodayPeriod(int signTodayPeriod) {
                this.signTodayPeriod = signTodayPeriod;
            }

            public int getSignTodayNextval() {
                return signTodayNextval;
            }

            public void setSignTodayNextval(int signTodayNextval) {
                this.signTodayNextval = signTodayNextval;
            }

            public boolean isSignTodayDone() {
                return signTodayDone;
            }

            public void setSignTodayDone(boolean signTodayDone) {
                this.signTodayDone = signTodayDone;
            }
        }

        /**
         * One condition of the activity: a target quantity, a send value, the prize attached to it
         * and the id of a relation.
         */
        public static class ConditionsBean {

            private long id;
            private int targetQty;
            private int sendValue;
            private PrizeBean prize;
            /**
             * Same name and type as TscRelsBean.tscRelId, but nothing here links the two, so any
             * matching must be done by the caller.
             */
            private String tscRelId;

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

            public String getTscRelId() {
                return tscRelId;
            }

            public void setTscRelId(String tscRelId) {
                this.tscRelId = tscRelId;
            }

            /**
             * The prize of one condition. Its prizeType is a separate field from the activity's
             * prizeType and nothing keeps the two equal, and card is Object, so it can hold any
             * value.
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
         * One relation entry, keyed by the string tscRelId. Its quantity and prize counts are
         * Object, unlike the int counters of PlayStateBean, so a null or differently typed value
         * is kept and must be checked before use.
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
