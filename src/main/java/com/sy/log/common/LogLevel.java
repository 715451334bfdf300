package com.sy.log.common;

public enum LogLevel {
    HTTP_RESPONESE_NORMAL,
    HTTP_RESPONSE_ERROR,
    EXCEPTION
}
