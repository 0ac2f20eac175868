/*
 * Today's takeaway statistics response. Its content holds the order list plus rows, dateCount and
 * dateMoney as strings. The order entries are DataBean, whose body adds nothing to TestEleMe, and
 * TodayStatisticsAdapter renders them by reading order id, time and income.
 */
package com.calravik.qimi.bean;

import java.util.List;

/**
 * 今日外卖统计
 */
public class TotalStatisticsModel extends BaseModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<DataBean> data;
        private String rows;
        private String dateCount;
        private String dateMoney;

        public List<DataBean> getData() {
            return data;
        }

        public String getRows() {
            return rows;
        }

        public String getDateCount() {
            return dateCount;
        }

        public String getDateMoney() {
            return dateMoney;
        }

        /**
         * 订单的字段与TestEleMe相同
         */
        public static class DataBean extends TestEleMe {
        }
    }
}
