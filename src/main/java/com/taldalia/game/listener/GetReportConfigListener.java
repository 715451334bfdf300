package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportBean;

public interface GetReportConfigListener {
    void getReportConfigSuccess(ReportBean body);
    void getReportConfgFail(String msg);
}
