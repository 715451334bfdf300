package com.taldalia.game.bean;

public class Announcement {
    private int code;
    private String message;
    private int id;
    private String title;
    private String content;
    private String blackGoldContent;
    private String bannerUrl;
    private String buttonName;
    private String buttonUrl;
    private int popUpTimeType;
    private String popUpTime;
    private int popUpRate;
    private int isJump;
    private int isUse;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBlackGoldContent() {
        return blackGoldContent;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public int getPopUpTimeType() {
        return popUpTimeType;
    }

    public int getPopUpRate() {
        return popUpRate;
    }

    public int getIsJump() {
        return isJump;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBlackGoldContent(String blackGoldContent) {
        this.blackGoldContent = blackGoldContent;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public void setPopUpTimeType(int popUpTimeType) {
        this.popUpTimeType = popUpTimeType;
    }

    public void setPopUpTime(String popUpTime) {
        this.popUpTime = popUpTime;
    }

    public void setPopUpRate(int popUpRate) {
        this.popUpRate = popUpRate;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
