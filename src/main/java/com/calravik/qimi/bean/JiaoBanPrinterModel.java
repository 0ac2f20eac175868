/*
 * Shift-handover response whose content carries the shop name, user name, handover time, and the
 * total, WeChat and Alipay amounts, all as read-only strings.
 */
package com.calravik.qimi.bean;

/**
 * 交班数据，msg为交班状态
 */
public class JiaoBanPrinterModel extends BaseModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * The amounts are kept as text exactly as received, so nothing here computes the total or
     * checks it against the other two amounts.
     */
    public static class ContentBean {

        private String shopName;
        private String totalAmount;
        private String transferTime;
        private String userName;
        private String weChatAmount;
        private String aliPayAmount;

        public String getShopName() {
            return shopName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTransferTime() {
            return transferTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getWeChatAmount() {
            return weChatAmount;
        }

        public String getAliPayAmount() {
            return aliPayAmount;
        }
    }
}
