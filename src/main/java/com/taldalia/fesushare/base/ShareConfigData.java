package com.taldalia.fesushare.base;

public class ShareConfigData {
    private int status;
    private boolean wxStatus;
    private boolean qqStatus;
    private String packageName;
    private String name;
    private String qrcode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(boolean wxStatus) {
        this.wxStatus = wxStatus;
    }

    public boolean isQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(boolean qqStatus) {
        this.qqStatus = qqStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
