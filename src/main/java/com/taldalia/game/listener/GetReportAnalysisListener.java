package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportAnalysisBean;

public interface GetReportAnalysisListener {
    void getReportAnalysisSuccess(ReportAnalysisBean body);
    void getReportAnalysisFail(String message);
}
