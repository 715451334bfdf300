package xcrash.obf;

import android.content.Context;

public class FileInfoReporter {
    private static final FileInfoReporter instance = new FileInfoReporter();

    public static FileInfoReporter getInstance() {
        return instance;
    }

    public void report(Context context, String soName, String md5Key) {
        ErrorReporter.getInstance().report(context, "FILE_INFO", soName, md5Key, "");
    }
}
