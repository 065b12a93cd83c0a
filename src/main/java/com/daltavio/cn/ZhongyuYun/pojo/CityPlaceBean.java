package com.daltavio.cn.ZhongyuYun.pojo;

/**
 * The place (city) and operator of a phone number, cached in the app's database (FinalDb table of
 * this class, keyed by id).
 */
public class CityPlaceBean {

    /**
     * id is the table's key. The other fields become columns named after them.
     */
    private int id;
    private String number;
    private String place;
    private String operator;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
