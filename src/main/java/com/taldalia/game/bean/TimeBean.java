package com.taldalia.game.bean;

import java.util.List;

public class TimeBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {
        private String open_at;
        private List<ReturnList> return_list;

        public String getOpen_at() {
            return open_at;
        }

        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public static class ReturnList {
            private String back_date;
            private List<BackList> back_list;

            public String getBack_date() {
                return back_date;
            }

            public List<BackList> getBack_list() {
                return back_list;
            }

            public static class BackList {
                private String back_timestamp;
                private String hour;

                public String getBack_timestamp() {
                    return back_timestamp;
                }

                public String getHour() {
                    return hour;
                }
            }
        }
    }
}
