/*
 * Mutable filter settings for the bill list: start and end time, order, two transaction-type
 * values and trade state, all strings. Parceling works only while writeToParcel and the Parcel
 * constructor name the same six fields in the same order.
 */
package com.calravik.qimi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账单筛选条件，在筛选页面和流水页面之间传递
 */
public class WithdrawParamModel implements Parcelable {

    /**
     * Start and end are kept as text, and nothing here checks that the start is not after the end.
     */
    private String startTime;
    private String endTime;
    private String order;
    private String transactionTypeWenXin;
    private String transactionTypeAliPay;
    private String tradeState;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTransactionTypeWenXin() {
        return transactionTypeWenXin;
    }

    public void setTransactionTypeWenXin(String transactionTypeWenXin) {
        this.transactionTypeWenXin = transactionTypeWenXin;
    }

    public String getTransactionTypeAliPay() {
        return transactionTypeAliPay;
    }

    public void setTransactionTypeAliPay(String transactionTypeAliPay) {
        this.transactionTypeAliPay = transactionTypeAliPay;
    }

    public String getTradeState() {
        return tradeState;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is startTime, endTime, order, the two transaction types, then tradeState. A
        // null string is written as null and reads back as null.
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.order);
        dest.writeString(this.transactionTypeWenXin);
        dest.writeString(this.transactionTypeAliPay);
        dest.writeString(this.tradeState);
    }

    public WithdrawParamModel() {
    }

    /**
     * Reads in the same order as writeToParcel; e.g. swapping the first two lines would put the
     * end time into startTime.
     */
    protected WithdrawParamModel(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.order = in.readString();
        this.transactionTypeWenXin = in.readString();
        this.transactionTypeAliPay = in.readString();
        this.tradeState = in.readString();
    }

    /**
     * Parcel and intent extras use this to rebuild the filter; newArray only allocates.
     */
    public static final Creator<WithdrawParamModel> CREATOR = new Creator<WithdrawParamModel>() {
        @Override
        public WithdrawParamModel createFromParcel(Parcel source) {
            return new WithdrawParamModel(source);
        }

        @Override
        public WithdrawParamModel[] newArray(int size) {
            return new WithdrawParamModel[size];
        }
    };
}
