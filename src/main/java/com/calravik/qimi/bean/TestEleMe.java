/*
 * Plain data holder for one delivery order. Its fees, totals and times are stored as strings with
 * matching getters and setters, and its line items are a list of nested entries, each holding
 * name, price and sum strings. Nothing is parsed or checked, so numbers keep whatever text form
 * they arrive in, and any field stays null until it is set.
 */
package com.calravik.qimi.bean;

import java.util.List;

/**
 * 试饿了么外卖数据模型
 */

public class TestEleMe {

    private String activeAt;
    /**
     * The field is spelled arrivaTime, and its getter and setter use the same spelling, so any
     * mapping by property name must use it too.
     */
    private String arrivaTime;
    private String deliverFee;
    private String income;
    private String orderId;
    private String packageFee;
    private String rows;
    private String serviceFee;
    private String totalPrice;
    private String vipDeliveryFeeDiscount;
    /**
     * The setter stores the list reference as given, so the caller and this object share one list.
     * The field is null until it is set.
     */
    private List<WaiMaiItemBean> waiMaiItem;

    public String getActiveAt() {
        return activeAt;
    }

    public void setActiveAt(String activeAt) {
        this.activeAt = activeAt;
    }

    public String getArrivaTime() {
        return arrivaTime;
    }

    public void setArrivaTime(String arrivaTime) {
        this.arrivaTime = arrivaTime;
    }

    public String getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(String deliverFee) {
        this.deliverFee = deliverFee;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageFee() {
        return packageFee;
    }

    public void setPackageFee(String packageFee) {
        this.packageFee = packageFee;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getVipDeliveryFeeDiscount() {
        return vipDeliveryFeeDiscount;
    }

    public void setVipDeliveryFeeDiscount(String vipDeliveryFeeDiscount) {
        this.vipDeliveryFeeDiscount = vipDeliveryFeeDiscount;
    }

    /**
     * Returns the stored reference, which may be null, so callers must check before iterating.
     */
    public List<WaiMaiItemBean> getWaiMaiItem() {
        return waiMaiItem;
    }

    public void setWaiMaiItem(List<WaiMaiItemBean> waiMaiItem) {
        this.waiMaiItem = waiMaiItem;
    }

    /**
     * Static nested, so an entry can be created without an order instance.
     */
    public static class WaiMaiItemBean {

        private String name;
        private String price;
        private String sum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }
    }
}
