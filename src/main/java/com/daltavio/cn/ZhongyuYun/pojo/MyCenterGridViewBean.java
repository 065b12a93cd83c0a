/*
 * Holds the settings for one grid cell: an icon and a text value as ints, two display flags, a
 * target Class and a login flag. Values are fixed through the six-argument constructor and can be
 * changed later by setters. There is no no-argument constructor, so every instance starts with all
 * six values supplied.
 */
package com.daltavio.cn.ZhongyuYun.pojo;

public class MyCenterGridViewBean {

    /**
     * These fields have package access, so code in the same package can read or change them
     * without going through the accessors.
     */
    int iconResource ;
    int textResource ;
    boolean isShowIconTag ;
    boolean isShowRedDot ;
    /**
     * Any class may be stored here, including null, because nothing checks it.
     */
    Class<?> activityClass ;
    boolean isMustLogin ;

    public MyCenterGridViewBean(int iconResource , int textResource , boolean isShowIconTag , boolean isShowRedDot ,
                                Class<?> activityClass , boolean isMustLogin){
        this.activityClass = activityClass ;
        this.iconResource = iconResource;
        this.textResource = textResource;
        this.isShowIconTag = isShowIconTag ;
        this.isShowRedDot = isShowRedDot ;
        this.isMustLogin = isMustLogin;
    }


    public boolean isMustLogin() {
        return isMustLogin;
    }

    public void setMustLogin(boolean mustLogin) {
        isMustLogin = mustLogin;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public int getIconResource() {
        return iconResource;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public int getTextResource() {
        return textResource;
    }

    public void setTextResource(int textResource) {
        this.textResource = textResource;
    }

    public boolean isShowIconTag() {
        return isShowIconTag;
    }

    public void setShowIconTag(boolean showIconTag) {
        isShowIconTag = showIconTag;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }
}
