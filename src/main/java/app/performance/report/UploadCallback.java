package app.performance.report;

import com.sy.perfermence.callback.ResultCallback;
import com.sy.perfermence.utils.LogUtil;

public class UploadCallback implements ResultCallback {
    @Override
    public void callBack(boolean status) {
        LogUtil.log("DataMakeTools", "upload performance data", status ? "success" : "failure");
    }
}
