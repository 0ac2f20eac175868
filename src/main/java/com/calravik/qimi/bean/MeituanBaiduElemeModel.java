/*
 * Takeaway order list response. Its content holds a page of order DataBeans, row and total
 * figures, and a per-type count list. Each DataBean and its WaiMaiItemBean items are Parcelable,
 * so an order can be put into an intent; the outer model, ContentBean and TypeListBean are not.
 * Parceling works only while each writeToParcel and its Parcel constructor handle the same fields
 * in the same order.
 */
package com.calravik.qimi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 美团、百度、饿了么外卖订单列表
 */
public class MeituanBaiduElemeModel extends BaseModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null unless it is filled, because nothing here initializes it.
         */
        private List<DataBean> data;
        /**
         * rows is a String while totalCount is an int, so callers must parse rows themselves.
         */
        private String rows;
        private int totalCount;
        /**
         * A boxed Double, so it can be null, unlike the int totalCount, which defaults to 0;
         * unboxing a null value throws NullPointerException.
         */
        private Double totalMoney;
        private List<TypeListBean> typeList;

        public List<DataBean> getData() {
            return data;
        }

        public String getRows() {
            return rows;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public Double getTotalMoney() {
            return totalMoney;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        /**
         * One order. Every field except waiMaiItem is a String, income and orderState included, so
         * no numeric checks happen here.
         */
        public static class DataBean implements Parcelable {

            private String serial;
            private String activeAt;
            private String name;
            private String tell;
            private String address;
            private String remarks;
            private String income;
            private String takeOutType;
            private String orderState;
            private List<WaiMaiItemBean> waiMaiItem;

            public String getSerial() {
                return serial;
            }

            public String getActiveAt() {
                return activeAt;
            }

            public String getName() {
                return name;
            }

            public String getTell() {
                return tell;
            }

            public String getAddress() {
                return address;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getIncome() {
                return income;
            }

            public String getTakeOutType() {
                return takeOutType;
            }

            public String getOrderState() {
                return orderState;
            }

            public List<WaiMaiItemBean> getWaiMaiItem() {
                return waiMaiItem;
            }

            /**
             * One line item of an order, with name, sum and price as strings, parceled in that
             * order.
             */
            public static class WaiMaiItemBean implements Parcelable {

                private String name;
                private String sum;
                private String price;

                public String getName() {
                    return name;
                }

                public String getSum() {
                    return sum;
                }

                public String getPrice() {
                    return price;
                }

                /**
                 * Returns 0 because no file descriptors are written.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Writes name, sum and price. The Parcel constructor below must read them back in
                 * exactly this order, or the values land in the wrong fields.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.name);
                    dest.writeString(this.sum);
                    dest.writeString(this.price);
                }

                public WaiMaiItemBean() {
                }

                protected WaiMaiItemBean(Parcel in) {
                    this.name = in.readString();
                    this.sum = in.readString();
                    this.price = in.readString();
                }

                /**
                 * createTypedArrayList in DataBean's Parcel constructor uses this to rebuild each
                 * item; newArray only allocates an empty array of the given size.
                 */
                public static final Creator<WaiMaiItemBean> CREATOR = new Creator<WaiMaiItemBean>() {
                    @Override
                    public WaiMaiItemBean createFromParcel(Parcel source) {
                        return new WaiMaiItemBean(source);
                    }

                    @Override
                    public WaiMaiItemBean[] newArray(int size) {
                        return new WaiMaiItemBean[size];
                    }
                };
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the nine strings in declaration order and then the item list. writeTypedList
             * stores the length first, or -1 for a null list.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.serial);
                dest.writeString(this.activeAt);
                dest.writeString(this.name);
                dest.writeString(this.tell);
                dest.writeString(this.address);
                dest.writeString(this.remarks);
                dest.writeString(this.income);
                dest.writeString(this.takeOutType);
                dest.writeString(this.orderState);
                dest.writeTypedList(this.waiMaiItem);
            }

            public DataBean() {
            }

            protected DataBean(Parcel in) {
                this.serial = in.readString();
                this.activeAt = in.readString();
                this.name = in.readString();
                this.tell = in.readString();
                this.address = in.readString();
                this.remarks = in.readString();
                this.income = in.readString();
                this.takeOutType = in.readString();
                this.orderState = in.readString();
                // Read last, to match writeToParcel. createTypedArrayList returns null when -1 was
                // written, so a null item list is still null after the round trip.
                this.waiMaiItem = in.createTypedArrayList(WaiMaiItemBean.CREATOR);
            }

            /**
             * Lets Parcel and intent extras rebuild a DataBean, and arrays of them through
             * newArray.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }

        /**
         * Pairs a type with its count, both as strings. It is not Parcelable, so it cannot travel
         * in an intent the way DataBean does.
         */
        public static class TypeListBean {

            private String type;
            private String count;

            public String getType() {
                return type;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
