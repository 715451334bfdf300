package com.taldalia.tool;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131820586;
        private string() {

        }
    }

    public static final class xml {
        private xml() {
        }
        public static int taldalia_tool_file_paths = 2132017166;
    }
}
