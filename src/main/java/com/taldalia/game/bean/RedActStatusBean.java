package com.taldalia.game.bean;

public class RedActStatusBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private boolean activity_status;
        private ActivityInfoBean activity_info;

        public boolean isActivity_status() {
            return activity_status;
        }

        public ActivityInfoBean getActivity_info() {
            return activity_info;
        }

        public void setActivity_status(boolean activity_status) {
            this.activity_status = activity_status;
        }

        public void setActivity_info(ActivityInfoBean activity_info) {
            this.activity_info = activity_info;
        }

        public static class ActivityInfoBean {
            private String id;
            private String name;
            private String start_at;
            private String stop_at;
            private String withdraw_deadline;

            public String getId() {
                return id;
            }

            public String getStart_at() {
                return start_at;
            }

            public String getStop_at() {
                return stop_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }

            public void setStop_at(String stop_at) {
                this.stop_at = stop_at;
            }

            public void setWithdraw_deadline(String withdraw_deadline) {
                this.withdraw_deadline = withdraw_deadline;
            }
        }
    }
}
