/*
 * Response holder for a transaction listing. It carries a numeric status code, a message of
 * unspecified type, the summary count and amount as strings, and a list of per-transaction
 * entries. Each entry keeps amount, times, status, serial number, payment type, kind, count and
 * refund flag, all as strings with plain getters and setters. Nothing is validated or converted,
 * so callers must parse any numbers or dates themselves.
 */
package com.calravik.qimi.bean;

import java.util.List;

public class TurnoverModel {

    /**
     * A primitive int, so it reads as 0 when never set rather than null.
     */
    private int code;
    /**
     * Declared as Object, so callers must check its runtime type before treating it as text, and
     * it may be null.
     */
    private Object msg;
    private String transactionNumber;
    /**
     * Kept as text, so any arithmetic on the amount needs an explicit parse by the caller.
     */
    private String transactionAmount;
    /**
     * Stored by reference and null until it is set, so check for null before iterating.
     */
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getMsg() {
        return msg;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested, so entries exist independently of any enclosing response object.
     */
    public static class ContentBean {

        private String jiaoyijine;// 交易金额
        private String jiaoyidaoxushijian;// 交易倒序时间
        private String jiaoyizhuangtai;// 交易状态
        private String liushuihao;//流水号
        private String zhifuleixing;// 支付类型
        private String jiaoyishijian;// 交易时间
        private String leixing;// 类型
        private String bishu;// 笔数
        /**
         * Stored as a raw string, and nothing in this class interprets its values.
         */
        private String tuikuanbiaoshi;// 退款标识

        public String getJiaoyijine() {
            return jiaoyijine;
        }

        public void setJiaoyijine(String jiaoyijine) {
            this.jiaoyijine = jiaoyijine;
        }

        public String getLeixing() {
            return leixing;
        }

        public void setLeixing(String leixing) {
            this.leixing = leixing;
        }

        public String getJiaoyidaoxushijian() {
            return jiaoyidaoxushijian;
        }

        public void setJiaoyidaoxushijian(String jiaoyidaoxushijian) {
            this.jiaoyidaoxushijian = jiaoyidaoxushijian;
        }

        public String getJiaoyizhuangtai() {
            return jiaoyizhuangtai;
        }

        public void setJiaoyizhuangtai(String jiaoyizhuangtai) {
            this.jiaoyizhuangtai = jiaoyizhuangtai;
        }

        public String getLiushuihao() {
            return liushuihao;
        }

        public void setLiushuihao(String liushuihao) {
            this.liushuihao = liushuihao;
        }

        public String getZhifuleixing() {
            return zhifuleixing;
        }

        public void setZhifuleixing(String zhifuleixing) {
            this.zhifuleixing = zhifuleixing;
        }

        public String getJiaoyishijian() {
            return jiaoyishijian;
        }

        public void setJiaoyishijian(String jiaoyishijian) {
            this.jiaoyishijian = jiaoyishijian;
        }

        public String getBishu() {
            return bishu;
        }

        public void setBishu(String bishu) {
            this.bishu = bishu;
        }

        public String getTuikuanbiaoshi() {
            return tuikuanbiaoshi;
        }

        public void setTuikuanbiaoshi(String tuikuanbiaoshi) {
            this.tuikuanbiaoshi = tuikuanbiaoshi;
        }
    }
}
