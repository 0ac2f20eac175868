/*
 * Store information response. Its content holds the store id and name, the enterprise name,
 * business, detailed address and a tradeInfo list of TradeInfoBean entries, all read-only.
 */
package com.calravik.qimi.bean;

import java.util.List;

/**
 * 门店信息
 */
public class StoreDetailInfoModel extends BaseModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String storeId;
        private String storeName;
        private String enterpriseName;
        private String business;
        private String detailedAddress;
        /**
         * Null unless it is filled, so callers that iterate over it must handle null.
         */
        private List<TradeInfoBean> tradeInfo;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getBusiness() {
            return business;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public List<TradeInfoBean> getTradeInfo() {
            return tradeInfo;
        }

        /**
         * Holds two strings, zhifuleixing and dianpufeilv, read through getters of the same names;
         * there are no setters.
         */
        public static class TradeInfoBean {

            private String zhifuleixing;
            private String dianpufeilv;

            public String getZhifuleixing() {
                return zhifuleixing;
            }

            public String getDianpufeilv() {
                return dianpufeilv;
            }
        }
    }
}
