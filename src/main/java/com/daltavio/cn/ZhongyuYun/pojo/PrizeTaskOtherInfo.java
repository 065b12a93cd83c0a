package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * One row of the prize task screen's "other tasks" list. What a row shows is built with the task
 * list (ActivitiesListWithStateResultBean.DatasBean) and read by its adapter, which are not in the
 * build yet; until then it holds nothing.
 */
public class PrizeTaskOtherInfo {
}
