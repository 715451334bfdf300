package org.cocos2dx.lib;

public final class R {
    private R() {}

    public static final class string {
        private string(){}

        static public int go = 2131821355;
        static public int search = 2131821357;
        static public int send = 2131821358;
        static public int next = 2131821356;
        static public int done = 2131821354;

    }
}
