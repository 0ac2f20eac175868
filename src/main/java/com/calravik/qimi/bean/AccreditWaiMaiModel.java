/*
 * Adds a shop logo and address to the inherited code and msg; both fields are read-only here.
 */
package com.calravik.qimi.bean;

/**
 * 外卖平台授权信息，已绑定时msg为店铺名称
 */
public class AccreditWaiMaiModel extends BaseModel {

    private String shopLogo;
    private String shopAddress;

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopAddress() {
        return shopAddress;
    }
}
