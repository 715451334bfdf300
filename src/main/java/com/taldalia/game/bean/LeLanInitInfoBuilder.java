package com.taldalia.game.bean;

import java.util.List;

/**
 * Builds a LeLanInitInfo; a value not set keeps the no-argument constructor's default.
 */
public class LeLanInitInfoBuilder {
    private int code = 0;
    private String message = "";
    private boolean result = false;
    private String lelanLogo = "";
    private String lelanSuspension = "";
    private String leLanUserProtocol = "";
    private String leLanHelp = "hidden";
    private String leLanCardauthname = "hidden";
    private String leLanAuthName = "";
    private String leLanAuthPay = "";
    private String leLanBindPhone = "";
    private String leLanAccountReg = "";
    private String leLanPayWarning = "";
    private String leLanFirstPage = "";
    private String leLanMainTain = "";
    private String leLanNotice = "";
    private String leLanMainTainBrief = "";
    private String leLanNoticeBrief = "";
    private String leLanKfQQNumber = "";
    private String leLanNoCodeBrief = "";
    private String lelanOneKeyLogin = "";
    private String lelanIsForceUp = "";
    private String lelanDownLoadUrl = "";
    private String lelanUpMemo = "";
    private String lelanVisitor = "";
    private String lelanVisitorPay = "";
    private String lelanVisitorDuration = "";
    private int lelanNonageDuration = 0;
    private String lelanNonage_time_st;
    private String lelanNonage_time_end;
    private String lelanAdult = "";
    private String lelanCaptcha = "";
    private String lelanCaptchaCommon = "";
    private String lelanWechatAuth = "";
    private String lelanQqAuth = "";
    private String lelanBindPhoneGift = "";
    private String lelanAuthNameDuration = "";
    private String lelanActiveCode = "";
    private String lelanInternalExperience = "";
    private String lelanProtocolVersion = "";
    private String lelanPaySdk = "";
    private String lelanTS;
    private List<ProtocolBean> lelanProtocolbeans;
    private String lelanDefaultHelpLink;
    private String lelanLegalAgreement = "";
    private String lelanQrcodeAuthLogin = "";
    private String lelanRandStr = "";

    public LeLanInitInfoBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public LeLanInitInfoBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LeLanInitInfoBuilder setResult(boolean result) {
        this.result = result;
        return this;
    }

    public LeLanInitInfoBuilder setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
        return this;
    }

    public LeLanInitInfoBuilder setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
        return this;
    }

    public LeLanInitInfoBuilder setLelanHelp(String leLanHelp) {
        this.leLanHelp = leLanHelp;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        return this;
    }

    public LeLanInitInfoBuilder setLeLanOneKeyLogin(String lelanOneKeyLogin) {
        this.lelanOneKeyLogin = lelanOneKeyLogin;
        return this;
    }

    public LeLanInitInfoBuilder setLelanIsForceUp(String lelanIsForceUp) {
        this.lelanIsForceUp = lelanIsForceUp;
        return this;
    }

    public LeLanInitInfoBuilder setLelanDownLoadUrl(String lelanDownLoadUrl) {
        this.lelanDownLoadUrl = lelanDownLoadUrl;
        return this;
    }

    public LeLanInitInfoBuilder setLelanUpMemo(String lelanUpMemo) {
        this.lelanUpMemo = lelanUpMemo;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitor(String lelanVisitor) {
        this.lelanVisitor = lelanVisitor;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitorPay(String lelanVisitorPay) {
        this.lelanVisitorPay = lelanVisitorPay;
        return this;
    }

    public LeLanInitInfoBuilder setLelanVisitorDuration(String lelanVisitorDuration) {
        this.lelanVisitorDuration = lelanVisitorDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanNonageDuration(int lelanNonageDuration) {
        this.lelanNonageDuration = lelanNonageDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanNonage_time_st(String lelanNonage_time_st) {
        this.lelanNonage_time_st = lelanNonage_time_st;
        return this;
    }

    public LeLanInitInfoBuilder setLelanNonage_time_end(String lelanNonage_time_end) {
        this.lelanNonage_time_end = lelanNonage_time_end;
        return this;
    }

    public LeLanInitInfoBuilder setLelanAdult(String lelanAdult) {
        this.lelanAdult = lelanAdult;
        return this;
    }

    public LeLanInitInfoBuilder setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
        return this;
    }

    public LeLanInitInfoBuilder setLelanCaptchaCommon(String lelanCaptchaCommon) {
        this.lelanCaptchaCommon = lelanCaptchaCommon;
        return this;
    }

    public LeLanInitInfoBuilder setLelanWechatAuth(String lelanWechatAuth) {
        this.lelanWechatAuth = lelanWechatAuth;
        return this;
    }

    public LeLanInitInfoBuilder setLelanQqAuth(String lelanQqAuth) {
        this.lelanQqAuth = lelanQqAuth;
        return this;
    }

    public LeLanInitInfoBuilder setLelanBindPhoneGift(String lelanBindPhoneGift) {
        this.lelanBindPhoneGift = lelanBindPhoneGift;
        return this;
    }

    public LeLanInitInfoBuilder setLelanAuthNameDuration(String lelanAuthNameDuration) {
        this.lelanAuthNameDuration = lelanAuthNameDuration;
        return this;
    }

    public LeLanInitInfoBuilder setLelanActiveCode(String lelanActiveCode) {
        this.lelanActiveCode = lelanActiveCode;
        return this;
    }

    public LeLanInitInfoBuilder setLelanInternalExperience(String lelanInternalExperience) {
        this.lelanInternalExperience = lelanInternalExperience;
        return this;
    }

    public LeLanInitInfoBuilder setLelanProtocolVersion(String lelanProtocolVersion) {
        this.lelanProtocolVersion = lelanProtocolVersion;
        return this;
    }

    public LeLanInitInfoBuilder setLelanPaySdk(String lelanPaySdk) {
        this.lelanPaySdk = lelanPaySdk;
        return this;
    }

    public LeLanInitInfoBuilder setLelanTS(String lelanTS) {
        this.lelanTS = lelanTS;
        return this;
    }

    public LeLanInitInfoBuilder setLelanProtocolBeans(List<ProtocolBean> lelanProtocolbeans) {
        this.lelanProtocolbeans = lelanProtocolbeans;
        return this;
    }

    public LeLanInitInfoBuilder setLelanDefalutHelpLink(String lelanDefaultHelpLink) {
        this.lelanDefaultHelpLink = lelanDefaultHelpLink;
        return this;
    }

    public LeLanInitInfoBuilder setLelanLegalAgreement(String lelanLegalAgreement) {
        this.lelanLegalAgreement = lelanLegalAgreement;
        return this;
    }

    public LeLanInitInfoBuilder setLelanQrcodeAuthLogin(String lelanQrcodeAuthLogin) {
        this.lelanQrcodeAuthLogin = lelanQrcodeAuthLogin;
        return this;
    }

    public LeLanInitInfo createLeLanInitInfo() {
        return new LeLanInitInfo(code, message, result, lelanLogo, lelanSuspension, leLanUserProtocol, leLanHelp, leLanCardauthname, leLanAuthName, leLanAuthPay, leLanBindPhone, leLanAccountReg, leLanPayWarning, leLanFirstPage, leLanMainTain, leLanNotice, leLanMainTainBrief, leLanNoticeBrief, leLanKfQQNumber, leLanNoCodeBrief, lelanOneKeyLogin, lelanIsForceUp, lelanDownLoadUrl, lelanUpMemo, lelanVisitor, lelanVisitorPay, lelanVisitorDuration, lelanNonageDuration, lelanNonage_time_st, lelanNonage_time_end, lelanAdult, lelanCaptcha, lelanCaptchaCommon, lelanWechatAuth, lelanQqAuth, lelanBindPhoneGift, lelanAuthNameDuration, lelanActiveCode, lelanInternalExperience, lelanProtocolVersion, lelanPaySdk, lelanTS, lelanProtocolbeans, lelanDefaultHelpLink, lelanLegalAgreement, lelanQrcodeAuthLogin, lelanRandStr);
    }
}
