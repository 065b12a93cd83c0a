/*
 * Stores the values for one entry, an int type, two int resource fields, a Class<?> and a
 * timeRemaining string, with a get and set pair for each and no logic of its own.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class MyCenterBean extends Base {
    /**
     * These fields have no access modifier, so code in the same package can read and write them
     * without the accessors.
     */
    int type;
    int leftIconListResource;
    int titleListResource;
    /**
     * Any Class<?> is accepted; nothing here checks which class is stored.
     */
    Class<?> activityClass;

    String timeRemaining;

    public String getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(String timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLeftIconListResource() {
        return leftIconListResource;
    }

    public void setLeftIconListResource(int leftIconListResource) {
        this.leftIconListResource = leftIconListResource;
    }

    public int getTitleListResource() {
        return titleListResource;
    }

    public void setTitleListResource(int titleListResource) {
        this.titleListResource = titleListResource;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

}
