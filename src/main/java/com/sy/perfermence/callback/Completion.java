package com.sy.perfermence.callback;

public interface Completion {
    void callBack(boolean status, String ts, Object exception);
}
