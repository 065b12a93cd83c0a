package com.daltavio.cn.ZhongyuYun.event;

/**
 * An action for the prize-task screen: COMMIT_CUSTOM_BY_WECHAT_PUBLIC, COMMIT_CUSTOM_BY_LAUNCHER_APP_DETAIL, PRIZE_TASK_DIALOG_SHOW or PRIZE_TASK_DIALOG_CLOSE, with its parameter.
 */
public class PrizeTaskActionEvent {

    private final String type;
    /**
     * Its form depends on type; neither field is checked.
     */
    private final String param;

    public PrizeTaskActionEvent(String type, String param) {
        this.type = type;
        this.param = param;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
