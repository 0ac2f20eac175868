/*
 * Payment result response that can travel in an intent as a Parcelable. Its content carries the
 * order number, date, money, store, client and state. The parcel of QrPayModel holds only content,
 * nested through writeParcelable, so the writeToParcel and Parcel constructor of ContentBean fix
 * the data order. The inherited code and msg are not written, so they read back as 0 and null.
 */
package com.calravik.qimi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付结果，放在intent中传给收款成功页面
 */
public class QrPayModel extends BaseModel implements Parcelable {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Parcelable {

        private String outTradeNo;
        private String date;
        private String money;
        private String storeName;
        private String clientName;
        /**
         * state has a setter but no getter here, yet it is still parceled.
         */
        private String state;

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setState(String state) {
            this.state = state;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the six strings in field order, and the Parcel constructor reads them in the same
         * order. A new field must be added at the same spot in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.outTradeNo);
            dest.writeString(this.date);
            dest.writeString(this.money);
            dest.writeString(this.storeName);
            dest.writeString(this.clientName);
            dest.writeString(this.state);
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            this.outTradeNo = in.readString();
            this.date = in.readString();
            this.money = in.readString();
            this.storeName = in.readString();
            this.clientName = in.readString();
            this.state = in.readString();
        }

        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable stores the class name before the content, or a null marker when content is
     * null, so a null content reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.content, flags);
    }

    public QrPayModel() {
    }

    protected QrPayModel(Parcel in) {
        // The class loader of ContentBean is passed so the class name stored by writeParcelable
        // can be resolved when reading.
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
    }

    /**
     * Lets Parcel rebuild the model from an intent extra; newArray only allocates.
     */
    public static final Creator<QrPayModel> CREATOR = new Creator<QrPayModel>() {
        @Override
        public QrPayModel createFromParcel(Parcel source) {
            return new QrPayModel(source);
        }

        @Override
        public QrPayModel[] newArray(int size) {
            return new QrPayModel[size];
        }
    };
}
