/*
 * Response whose content lists entries, each pairing a takeOutType with its takeOutSwitch; both
 * are read-only strings.
 */
package com.calravik.qimi.bean;

import java.util.List;

/**
 * 各外卖平台的开关状态
 */
public class WaiMaiOpenCloseModel extends BaseModel {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String takeOutType;
        private String takeOutSwitch;

        public String getTakeOutType() {
            return takeOutType;
        }

        public String getTakeOutSwitch() {
            return takeOutSwitch;
        }
    }
}
