/*
 * Holds the response code and msg that the other models extend; no setters.
 */
package com.calravik.qimi.bean;

public class BaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
