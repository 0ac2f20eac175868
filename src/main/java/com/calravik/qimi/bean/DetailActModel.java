/*
 * Order detail response holding one ContentBean, passed between pages as a Serializable extra.
 * Both the outer model and ContentBean implement Serializable, so the whole content graph can be
 * written. BaseModel does not implement it, so code and msg are not serialized; after reading they
 * come from BaseModel's no-arg constructor.
 */
package com.calravik.qimi.bean;

import java.io.Serializable;

/**
 * 订单详情，退款页面通过getSerializableExtra读取
 */
public class DetailActModel extends BaseModel implements Serializable {

    /**
     * Null until setContent is called or the field is filled; getContent returns it unchecked.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Every field is a String, money and date included, so any parsing or formatting is left to
     * callers. tradeNo and equipmentNum have getters only.
     */
    public static class ContentBean implements Serializable {

        private String state;
        private String money;
        private String storeName;
        private String outTradeNo;
        private String tradeNo;
        private String tradeType;
        private String date;
        private String clientName;
        private String equipmentNum;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getEquipmentNum() {
            return equipmentNum;
        }
    }
}
