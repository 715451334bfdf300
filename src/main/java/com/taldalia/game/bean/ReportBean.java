package com.taldalia.game.bean;

import java.util.List;

public class ReportBean {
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
        private List<FieldList> field_list;
        private List<FilterFieldList> filter_field_list;

        public List<FieldList> getField_list() {
            return field_list;
        }

        public List<FilterFieldList> getFilter_field_list() {
            return filter_field_list;
        }

        public static class FieldList {
            private String field_name;
            private List<Child> child;

            public String getField_name() {
                return field_name;
            }

            public List<Child> getChild() {
                return child;
            }

            public static class Child {
                private String field_key;
                private String field_name;

                public String getField_key() {
                    return field_key;
                }

                public String getField_name() {
                    return field_name;
                }
            }
        }

        public static class FilterFieldList {
            private String filter_field_key;
            private String filter_field_name;
            private String filter_field_val;

            public String getFilter_field_key() {
                return filter_field_key;
            }

            public String getFilter_field_name() {
                return filter_field_name;
            }

            public String getFilter_field_val() {
                return filter_field_val;
            }
        }
    }
}
