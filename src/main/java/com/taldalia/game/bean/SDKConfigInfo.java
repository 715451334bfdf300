/*
 * Holds an SDK configuration response whose only nested content is a captcha block of three
 * strings named reg, sms and login. Besides code and message it keeps an isSuccess flag that
 * starts false and changes only through setSuccess. Nothing here derives that flag from code.
 */
package com.taldalia.game.bean;

public class SDKConfigInfo {

    /**
     * Bean-style tools see this as a property named success, taken from isSuccess() and
     * setSuccess, not one named isSuccess.
     */
    private boolean isSuccess = false;
    private int code;
    private String message;
    private DataBean data;


    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        // Builds the text of data through its own toString, so a null data prints as null.
        return "SDKConfigInfo{" +
                "isSuccess=" + isSuccess +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Wraps only the captcha block. Its toString comes before the field it prints, which Java
     * allows because members may be declared in any order.
     */
    public static class DataBean {
        @Override
        public String toString() {
            return "DataBean{" +
                    "captcha=" + captcha +
                    '}';
        }

        private CaptchaBean captcha;

        public CaptchaBean getCaptcha() {
            return captcha;
        }

        public void setCaptcha(CaptchaBean captcha) {
            this.captcha = captcha;
        }

        /**
         * Holds the three captcha values as text; none is converted, so any meaning of their
         * contents is up to the caller.
         */
        public static class CaptchaBean {

            private String reg;
            private String sms;
            private String login;

            public String getLogin() {
                return login;
            }

            public String getReg() {
                return reg;
            }

            public String getSms() {
                return sms;
            }

            public void setLogin(String login) {
                this.login = login;
            }

            public void setReg(String reg) {
                this.reg = reg;
            }

            public void setSms(String sms) {
                this.sms = sms;
            }

            @Override
            public String toString() {
                return "CaptchaBean{" +
                        "reg='" + reg + '\'' +
                        ", sms='" + sms + '\'' +
                        ", login='" + login;
            }
        }
    }
}
