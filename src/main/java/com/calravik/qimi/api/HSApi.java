/*
 * Holds the request endpoint addresses as string constants. Most are built by appending a path to
 * one shared base address, so changing the base moves every derived endpoint at once. A few use
 * other hosts and are written out in full.
 */
package com.calravik.qimi.api;

/**
 * 请求相关
 */
public class HSApi {
    /**
     * The base address ends with a slash, so most appended paths start without one. Each
     * concatenation of constants is a compile-time constant, so other classes inline the value
     * when they are compiled.
     */
    public static final String MAIN_URL = "https://api.payservice.example/";//正式服务器
    public static final String LOGIN_URL = MAIN_URL + "user/login";//登录接口
    public static final String CREATQR = MAIN_URL + "oneCode/openPay.html";// 创建二维码(新)
    public static final String ISOPEN = "https://admin.payservice.example/shht/Configuration/getAuthorizationStatus";//是否开通美团饿了么
    public static final String REFUND = MAIN_URL + "refund/judge";//退款
    public static final String RESET_PASSWORD = MAIN_URL + "manager/updatePsd";// 重新设置密码接口
    public static final String TURNOVER_TIMER = MAIN_URL + "takeAway/totalOrderList";//定时请求新版本流水列表
    public static final String STORE_DETAILS = MAIN_URL + "manager/storeDetails";//店铺详情信息
    public static final String PAYINGSERCH = MAIN_URL + "paying/search";//查询支付结果
    public static final String AUTO_QUIRE = MAIN_URL + "takeAwayState";//自动查询外卖订单状态
    public static final String DETAILS_ORDER_INFOR = MAIN_URL + "manager/orderDetails";//订单详情
    public static final String eleme_shouquan_url = "https://admin.payservice.example/shht/Configuration/getAuthUrl";//饿了么授权地址
    public static final String OUT_LOGIN = MAIN_URL + "user/logout";//退出登录
    public static final String history_jaioyi_URL = MAIN_URL + "manager/billList";//交易流水历史
    public static final String SWITCH_OPENCLOSE = MAIN_URL + "takeAwaySwitch";//关闭或开启美团
    /**
     * Ends with an open query parameter, so the caller appends its value before making the
     * request.
     */
    public static final String meituan_shouquan_url = "https://open-erp.meituan.com/storemap?developerId=YOUR_DEVELOPER_ID&businessId=2&ePoiId=";//美团授权地址
    /**
     * Brace-delimited parameters are left in the text, and a caller must substitute them before
     * sending the request. Nothing in this class replaces them.
     */
    public static final String UNBIND_MEITUAN = "https://open-erp.meituan.com/releasebinding?signKey={signKey}&businessId={businessId}&appAuthToken={appAuthToken}";//美团解绑
    public static final String JIOABAN_PRINTER = MAIN_URL + "manager/relief";// 交班打印
    /**
     * Points to the same path as CREATQR_pin, so the two names share one endpoint.
     */
    public static final String oneCodePay    = MAIN_URL + "oneCode/qrPay.html";//一码付扫用户码收钱接口(仅支持支付宝)
    public static final String IS_HAVE_WAIMAI = MAIN_URL + "/switchAl";//是否有微信支付宝服务
    public static final String SCANWinXinUrl  = MAIN_URL + "pay/tabbyPay";//扫微信 以及  扫 支付宝 支付方式
    public static final String CREATQR_pin    = MAIN_URL + "oneCode/qrPay.html";//拼头二维码生成
    public static final String FAIL_ORDER_DETAILS   = MAIN_URL + "paying/failOrderDetails";//转账失败的订单详情
    public static final String elemUrl = MAIN_URL + "takeAway/elemeList";//获取饿了么的外卖数据
    public static final String paying_jsee_URL = MAIN_URL + "paying/see";//判断是否为扫微信 或者 是扫支付宝的URL
    /**
     * This is the only field that is not final, so it can be reassigned at runtime and is not
     * inlined into callers.
     */
    public static String KEDAXUNFEI_APPID = "YOUR_APP_ID";
}
