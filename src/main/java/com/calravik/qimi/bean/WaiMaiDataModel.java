/*
 * Mutable bean for one takeaway order from a push message, with twelve String fields and a getter
 * and setter for each. Money, fees, counts and the isOnline flag are all kept as text, so callers
 * parse or compare them as strings. Nothing here validates or converts values, and the class does
 * not extend BaseModel.
 */
package com.calravik.qimi.bean;

/**
 * 外卖订单，推送消息中的外卖数据
 */
public class WaiMaiDataModel {

    private String createTime;
    private String name;
    private String orderId;
    /**
     * dayCount is text too, so sorting on it as a string puts 10 before 9.
     */
    private String dayCount;
    private String takeawayChanne;
    private String storeName;
    private String groups;
    /**
     * Kept as text such as 25.00, so adding it to deliverFee needs parsing first.
     */
    private String totalMoney;
    private String address;
    private String tell;
    /**
     * A String, not a boolean, so a check must compare the text with equals rather than test a
     * truth value.
     */
    private String isOnline;
    private String deliverFee;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public String getTakeawayChanne() {
        return takeawayChanne;
    }

    public void setTakeawayChanne(String takeawayChanne) {
        this.takeawayChanne = takeawayChanne;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(String deliverFee) {
        this.deliverFee = deliverFee;
    }
}
