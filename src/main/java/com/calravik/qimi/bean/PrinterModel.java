/*
 * Mutable holder for one receipt's text: amount, order number, time, pay type, store name and user
 * name. Every value is a String, so this class does no formatting or checks of its own. It does
 * not extend BaseModel, so it has no code or msg.
 */
package com.calravik.qimi.bean;

/**
 * 蓝牙打印的收款小票数据
 */
public class PrinterModel {

    /**
     * The amount is kept as text exactly as set; e.g. 12.50 stays 12.50.
     */
    private String moneyStr;
    private String orderNum;
    private String orderTime;
    private String paytype;
    private String storaName;
    private String userName;

    public String getMoneyStr() {
        return moneyStr;
    }

    public void setMoneyStr(String moneyStr) {
        this.moneyStr = moneyStr;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getStoraName() {
        return storaName;
    }

    public void setStoraName(String storaName) {
        this.storaName = storaName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
