/*
 * Read-only fields of a pushed payment-success message: order number, store, client, money, date
 * and trade type, all strings. It does not extend BaseModel, so it has no code or msg.
 */
package com.calravik.qimi.bean;

/**
 * 推送的收款成功消息
 */
public class ReceiverSucceedModel {

    private String outTradeNo;
    private String storeName;
    private String clientName;
    private String money;
    private String date;
    private String tradeType;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }

    public String getTradeType() {
        return tradeType;
    }
}
