/*
 * Login response whose content carries the user's name, store id, user number and type, and three
 * code strings. The outer code and msg come from BaseModel.
 */
package com.calravik.qimi.bean;

public class LoginModel extends BaseModel {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Every field is a read-only String, userType included, so callers must compare it as text,
     * not as a number.
     */
    public static class ContentBean {

        private String name;
        private String storeId;
        private String userNumber;
        private String userType;
        private String verifyCode;
        private String aliCode;
        private String wecharCode;

        public String getName() {
            return name;
        }

        public String getStoreId() {
            return storeId;
        }

        public String getUserNumber() {
            return userNumber;
        }

        public String getUserType() {
            return userType;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getAliCode() {
            return aliCode;
        }

        public String getWecharCode() {
            return wecharCode;
        }
    }
}
