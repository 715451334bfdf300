/*
 * Holds the response to a login call: an int code, a message and a nested DataBean with account
 * and session values, which in turn holds an ActivationDateBean with a status and a msg. No class
 * here checks, converts or links the values; each one only stores what its setters receive.
 * Callers therefore read code and message themselves before they use data. Unset ints read as 0,
 * and unset strings and nested objects read as null.
 */
package com.taldalia.game.bean;

public class LoginData {


    /**
     * Result code kept exactly as received; it is 0 if setCode is never called, because the field
     * has no initializer.
     */
    private int code;
    private String message;
    /**
     * Null until setData runs. getData then returns that same reference, so a change made through
     * the returned object is visible here too.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Builds the text of data through its own toString by concatenation, so a null payload
        // prints as the word null instead of throwing.
        return "LoginData{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Account and session values of one login result. Flags come in two shapes: is_real,
     * is_reg_login and isRedAct are booleans, while is_bind, is_card and is_black_gold_user are
     * ints that this class never interprets.
     */
    public static class DataBean {

        private String bind_phone;
        private String phone_number;
        private String token;
        private String ts;
        /**
         * The explicit false is the same as Java's default for a boolean field, so an object never
         * passed to setIs_real reports false.
         */
        private boolean is_real = false;
        private int is_bind;

        /**
         * Starts false like is_real, and only setIs_reg_login changes it.
         */
        private boolean is_reg_login = false;
        private String account_id;
        private String name;
        private String user_type;
        private String tick;
        private int is_card;
        private String password_rsa;
        private int age;
        private String birthday;
        private int douyin_login_type;
        private String show_name;
        private String help_link;
        private String active_code_extension;
        private int is_black_gold_user;

        /**
         * The field is named activationDateBean, but its accessors are getActivationData and
         * setActivationData, so bean-style property lookup sees a property called activationData
         * rather than one named after this field.
         */
        private ActivationDateBean activationDateBean;

        /**
         * The field name already starts with is, so its getter is isRedAct() and its setter is
         * setRedAct, which makes the bean property name redAct.
         */
        private boolean isRedAct;
        private String redActId;


        public String getAccount_id() {
            return account_id;
        }

        public ActivationDateBean getActivationData() {
            return activationDateBean;
        }

        public String getActive_code_extension() {
            return active_code_extension;
        }

        public int getAge() {
            return age;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getDouyin_login_type() {
            return douyin_login_type;
        }

        public String getHelp_link() {
            return help_link;
        }

        /**
         * Returns the raw int; a caller that treats it as a flag must choose its own meaning for 0
         * and non-zero, since nothing here does.
         */
        public int getIs_bind() {
            return is_bind;
        }

        public int getIs_black_gold_user() {
            return is_black_gold_user;
        }

        public int getIs_card() {
            return is_card;
        }

        public String getName() {
            return name;
        }

        public String getPassword_rsa() {
            return password_rsa;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public String getRedActId() {
            return redActId;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getTick() {
            return tick;
        }

        public String getToken() {
            return token;
        }

        public String getTs() {
            return ts;
        }

        public String getUser_type() {
            return user_type;
        }

        /**
         * The is prefix added to the field name gives isIs_real; bean introspection strips one is
         * and reports the property as is_real.
         */
        public boolean isIs_real() {
            return is_real;
        }

        public boolean isIs_reg_login() {
            return is_reg_login;
        }

        public boolean isRedAct() {
            return isRedAct;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setActivationData(ActivationDateBean activationDateBean) {
            this.activationDateBean = activationDateBean;
        }

        public void setActive_code_extension(String active_code_extension) {
            this.active_code_extension = active_code_extension;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setDouyin_login_type(int douyin_login_type) {
            this.douyin_login_type = douyin_login_type;
        }

        public void setHelp_link(String help_link) {
            this.help_link = help_link;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

        public void setIs_black_gold_user(int is_black_gold_user) {
            this.is_black_gold_user = is_black_gold_user;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public void setIs_reg_login(boolean is_reg_login) {
            this.is_reg_login = is_reg_login;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassword_rsa(String password_rsa) {
            this.password_rsa = password_rsa;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        /**
         * Writes the isRedAct field; the parameter drops the is prefix to match the getter
         * isRedAct().
         */
        public void setRedAct(boolean redAct) {
            isRedAct = redAct;
        }

        public void setRedActId(String redActId) {
            this.redActId = redActId;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setTick(String tick) {
            this.tick = tick;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "is_real=" + is_real +
                    ", token='" + token +
                    ts +
                    "', phone_number='" + phone_number + '\'' +
                    ", account_id='" + account_id + '\'' +
                    ", name='" + name + '\'' +
                    ", user_type='" + user_type + '\'' +
                    ", tick='" + tick + '\'' +
                    ", is_reg_login=" + is_reg_login +
                    ", is_card=" + is_card +
                    ", password_rsa='" + password_rsa + '\'' +
                    ", age=" + age +
                    ", bind_phone='" + bind_phone + '\'' +
                    ", isRedAct=" + isRedAct +
                    ", redActId='" + redActId + '\'' +
                    ", show_name='" + show_name + '\'' +
                    ", activationDateBean=" + activationDateBean +
                    ", help_link='" + help_link + '\'' +
                    ", active_code_extension='" + active_code_extension + '\'' +
                    ", is_black_gold_user=" + is_black_gold_user +
                    ", birthday='" + birthday;
        }

        /**
         * Keeps status and msg as plain text; status is not parsed into a number or an enum here.
         */
        public static class ActivationDateBean {
            private String status;
            private String msg;

            public String getMsg() {
                return msg;
            }


            public String getStatus() {
                return status;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            @Override
            public String toString() {
                return "ActivationDateBean{" +
                        "status=" + status +
                        ", msg='" + msg;
            }
        }
    }
}
