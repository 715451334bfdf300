/*
 * Holds a paged list response: code, message, a top-level ts string and a Data page with total,
 * page_num, page_size and a list of ReturnList rows. Each row carries server, level, money, power
 * and day-count values for one named entry. Only ReturnList is Serializable; the envelope and the
 * page are not. Values are stored as set, and the paging numbers are never checked against the
 * list size.
 */
package com.taldalia.game.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean {

    private int code;
    private String message;
    private Data data;
    /**
     * This ts sits beside code and message, outside data.
     */
    private String ts;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getTs() {
        return ts;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ts;
    }

    public static class Data {

        /**
         * Paging numbers are kept as received: total is not recomputed from return_list, and
         * page_num is not checked against total and page_size.
         */
        private int total;
        private int page_num;
        private int page_size;
        /**
         * Null until setReturn_list runs, and no empty list is created here, so callers that
         * iterate it must check for null first.
         */
        private List<ReturnList> return_list;

        public int getPage_num() {
            return page_num;
        }

        public int getPage_size() {
            return page_size;
        }

        /**
         * Returns the stored list itself, so adding or removing items through it changes this Data
         * object.
         */
        public List<ReturnList> getReturn_list() {
            return return_list;
        }

        public int getTotal() {
            return total;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public void setReturn_list(List<ReturnList> return_list) {
            this.return_list = return_list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Uses the list's own toString, which calls toString on each ReturnList row.
            return "Data{" +
                    "total=" + total +
                    ", page_num=" + page_num +
                    ", page_size=" + page_size +
                    ", return_list=" + return_list +
                    '}';
        }

        /**
         * Serialization works because every field is a String, int or long. No serialVersionUID is
         * declared, so the JVM computes one from the class structure, and adding or changing
         * fields changes that value.
         */
        public static class ReturnList implements Serializable {

            private String logout_date;
            private String product_name;
            private String srv_id;
            private int rid;
            private String reg_at;
            private int lev;
            /**
             * lev, money, power, open_day and loss_day are ints with no range checks, so none can
             * hold a value above 2147483647.
             */
            private int money;
            private int power;
            private int open_day;
            private int loss_day;
            private String name;
            private String srv_name;

            /**
             * u_id is a long while rid is an int, so an id above 2147483647 fits only in u_id.
             */
            private long u_id;

            public int getLev() {
                return lev;
            }

            public String getLogout_date() {
                return logout_date;
            }

            public int getLoss_day() {
                return loss_day;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public int getOpen_day() {
                return open_day;
            }

            public int getPower() {
                return power;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getReg_at() {
                return reg_at;
            }

            public int getRid() {
                return rid;
            }

            public String getSrv_id() {
                return srv_id;
            }

            public String getSrv_name() {
                return srv_name;
            }

            public long getU_id() {
                return u_id;
            }

            public void setLev(int lev) {
                this.lev = lev;
            }

            public void setLogout_date(String logout_date) {
                this.logout_date = logout_date;
            }

            public void setLoss_day(int loss_day) {
                this.loss_day = loss_day;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpen_day(int open_day) {
                this.open_day = open_day;
            }

            public void setPower(int power) {
                this.power = power;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setReg_at(String reg_at) {
                this.reg_at = reg_at;
            }

            public void setRid(int rid) {
                this.rid = rid;
            }

            public void setSrv_id(String srv_id) {
                this.srv_id = srv_id;
            }

            public void setSrv_name(String srv_name) {
                this.srv_name = srv_name;
            }

            public void setU_id(long u_id) {
                this.u_id = u_id;
            }

            @Override
            public String toString() {
                return "ReturnList{" +
                        "logout_date='" + logout_date + '\'' +
                        ", product_name='" + product_name +
                        srv_id +
                        rid +
                        ", reg_at='" + reg_at +
                        lev +
                        ", money=" + money +
                        ", power=" + power +
                        ", open_day=" + open_day +
                        ", loss_day=" + loss_day +
                        ", name='" + name +
                        srv_name;
            }
        }
    }
}
