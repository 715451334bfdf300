/*
 * Holds the SDK start-up settings as one mutable object: a status code, a message and a success
 * flag, plus many display switches, texts, links and limits, nearly all kept as strings. An
 * instance is either built empty, where the no-arg constructor fills in defaults, or filled at
 * once through the all-argument constructor, and only some fields also have setters. Every getter
 * returns its field as stored except the one-key-login getter, which prefers the ali_status held
 * by the RhSettingUtil singleton whenever that singleton has a bean with data. toString renders
 * the stored fields as one text for logging.
 */
package com.taldalia.game.bean;

import com.taldalia.game.utils.RhSettingUtil;

import java.util.List;

/**
 * Switch fields are plain strings, not booleans, and the only switch values this class produces
 * itself are "display" and "hidden", so callers compare text. An unset field reads as "" or null
 * depending on which constructor built the object.
 */
public class LeLanInitInfo {
    //状态码
    private int code;
    //返回信息
    private String message;
    //是否成功
    private boolean result;
    //logo
    private String lelanLogo;
    //悬浮窗显示状态
    private String lelanSuspension;
    //用户协议
    private String leLanUserProtocol;
    //帮助中心
    private String leLanHelp;
    //实名认证标题
    private String leLanCardauthname;
    //实名认证
    private String leLanAuthName;
    //实名认证弹出
    private String leLanAuthPay;
    //绑手机
    private String leLanBindPhone;
    //快速注册
    private String leLanAccountReg;
    //充值提示语
    private String leLanPayWarning;
    //辅助登录页面跳转首页
    private String leLanFirstPage;
    //是否显示SDK维护窗口
    private String leLanMainTain;
    //是否显示SDK公告窗口
    private String leLanNotice;
    //维护窗口简要内容
    private String leLanMainTainBrief;
    //公告窗口内容简要
    private String leLanNoticeBrief;
    //SDK维护窗口客服QQ号
    private String leLanKfQQNumber;
    //parentcode简要
    private String leLanNoCodeBrief;
    //是否显示一键登录
    private String lelanOneKeyLogin;
    //是否强制更新
    private String lelanIsForceUp;
    //升级地址
    private String lelanDownLoadUrl;
    //升级提示
    private String lelanUpMemo;
    //游客登录
    private String lelanVisitor;
    //游客支付
    private String lelanVisitorPay;
    //游客登录限时时长
    private String lelanVisitorDuration;
    //未成年累计时长
    private int lelanNonageDuration;
    //未成年登录限制时间开始
    private String lelanNonage_time_st;
    //未成年登录限制时间结束
    private String lelanNonage_time_end;
    //成年认证对未成年阻塞
    private String lelanAdult;
    //数美验证码
    private String lelanCaptcha;
    //验证码地区
    private String lelanCaptchaCommon;
    //微信授权登录
    private String lelanWechatAuth;
    //qq授权登录
    private String lelanQqAuth;
    //绑定手机号领取礼包
    private String lelanBindPhoneGift;
    //实名认证多久展现
    private String lelanAuthNameDuration;
    //兑换码大礼包
    private String lelanActiveCode;
    //内测期间开启
    private String lelanInternalExperience;
    //协议版本号
    private String lelanProtocolVersion;
    // pay的sdk类型
    private String lelanPaySdk;
    //超级app多协议
    private List<ProtocolBean> lelanProtocolbeans;
    //协议时间戳
    private String lelanTS;
    //帮助中心默认链接
    private String lelanDefaultHelpLink;
    //注册时注册协议and隐私保护政策
    private String lelanLegalAgreement;
    // app的扫码授权登录
    private String lelanQrcodeAuthLogin;
    // 随机字符串
    private String lelanRandStr;


    /**
     * Presets most string fields to "" so their getters return empty text rather than null.
     * leLanHelp and leLanCardauthname are the exceptions and start as "hidden". The fields this
     * constructor skips stay null: lelanNonage_time_st, lelanNonage_time_end, lelanProtocolbeans,
     * lelanTS and lelanDefaultHelpLink. code stays 0 and result stays false, so callers must still
     * null-check those five getters.
     */
    public LeLanInitInfo() {
        this.message = "";
        this.lelanLogo = "";
        this.lelanSuspension = "";
        this.leLanUserProtocol = "";
        // These two start as "hidden" rather than empty, so an object that is never filled reports
        // "hidden" for help and for the real-name title instead of an empty string.
        this.leLanHelp = "hidden";
        this.leLanCardauthname = "hidden";
        this.leLanAuthName = "";
        this.leLanAuthPay = "";
        this.leLanBindPhone = "";
        this.leLanAccountReg = "";
        this.leLanPayWarning = "";
        this.leLanFirstPage = "";
        this.leLanMainTain = "";
        this.leLanNotice = "";
        this.leLanMainTainBrief = "";
        this.leLanNoticeBrief = "";
        this.leLanKfQQNumber = "";
        this.leLanNoCodeBrief = "";
        this.lelanOneKeyLogin = "";
        this.lelanIsForceUp = "";
        this.lelanDownLoadUrl = "";
        this.lelanUpMemo = "";
        this.lelanVisitor = "";
        this.lelanVisitorPay = "";
        this.lelanVisitorDuration = "";
        // This is the same as the int default. Unlike lelanVisitorDuration and
        // lelanAuthNameDuration, which are strings, this duration is numeric, so 0 here means no
        // value was set.
        this.lelanNonageDuration = 0;
        this.lelanAdult = "";
        this.lelanCaptcha = "";
        this.lelanCaptchaCommon = "";
        this.lelanWechatAuth = "";
        this.lelanQqAuth = "";
        this.lelanBindPhoneGift = "";
        this.lelanAuthNameDuration = "";
        this.lelanActiveCode = "";
        this.lelanInternalExperience = "";
        this.lelanProtocolVersion = "";
        this.lelanPaySdk = "";
        this.lelanLegalAgreement = "";
        this.lelanQrcodeAuthLogin = "";
        this.lelanRandStr = "";
    }

    /**
     * Only setCode and the full constructor assign code, so an object built empty and never set
     * reports 0.
     */
    public int getCode() {
        return code;
    }

    public String getLeLanAccountReg() {
        return leLanAccountReg;
    }

    public String getLeLanAuthName() {
        return leLanAuthName;
    }

    public String getLeLanAuthPay() {
        return leLanAuthPay;
    }

    public String getLeLanBindPhone() {
        return leLanBindPhone;
    }

    public String getLeLanCardauthname() {
        return leLanCardauthname;
    }

    public String getLeLanFirstPage() {
        return leLanFirstPage;
    }

    public String getLeLanHelp() {
        return leLanHelp;
    }

    public String getLeLanKfQQNumber() {
        return leLanKfQQNumber;
    }

    public String getLeLanMainTain() {
        return leLanMainTain;
    }

    public String getLeLanMainTainBrief() {
        return leLanMainTainBrief;
    }

    public String getLeLanNoCodeBrief() {
        return leLanNoCodeBrief;
    }

    public String getLeLanNotice() {
        return leLanNotice;
    }

    public String getLeLanNoticeBrief() {
        return leLanNoticeBrief;
    }

    public String getLeLanPayWarning() {
        return leLanPayWarning;
    }

    public String getLeLanUserProtocol() {
        return leLanUserProtocol;
    }

    public String getLelanActiveCode() {
        return lelanActiveCode;
    }

    public String getLelanAdult() {
        return lelanAdult;
    }

    public String getLelanAuthNameDuration() {
        return lelanAuthNameDuration;
    }

    public String getLelanBindPhoneGift() {
        return lelanBindPhoneGift;
    }

    public String getLelanCaptcha() {
        return lelanCaptcha;
    }

    public String getLelanCaptchaCommon() {
        return lelanCaptchaCommon;
    }

    public String getLelanDefaultHelpLink() {
        return lelanDefaultHelpLink;
    }

    public String getLelanDownLoadUrl() {
        return lelanDownLoadUrl;
    }

    public String getLelanInternalExperience() {
        return lelanInternalExperience;
    }

    /**
     * This field, like lelanDownLoadUrl, lelanUpMemo, the visitor fields, lelanAdult, lelanPaySdk,
     * lelanLegalAgreement, lelanQrcodeAuthLogin and the other fields without a setter, is assigned
     * in this class only by a constructor. After construction it keeps that value.
     */
    public String getLelanIsForceUp() {
        return lelanIsForceUp;
    }

    public String getLelanLegalAgreement() {
        return lelanLegalAgreement;
    }

    public String getLelanLogo() {
        return lelanLogo;
    }

    /**
     * Returns an int, unlike the other duration getters, and gives 0 after the no-arg constructor.
     */
    public int getLelanNonageDuration() {
        return lelanNonageDuration;
    }

    /**
     * Null after the no-arg constructor, because neither that constructor nor any setter assigns
     * it. The same holds for lelanNonage_time_st.
     */
    public String getLelanNonage_time_end() {
        return lelanNonage_time_end;
    }

    public String getLelanNonage_time_st() {
        return lelanNonage_time_st;
    }

    /**
     * The stored field is only a fallback. When RhSettingUtil.getInstance() has a bean whose
     * getData() is non-null, the answer comes solely from ali_status, and whatever
     * setLelanOneKeyLogin stored is ignored. For example, ali_status 1 gives "display" and
     * ali_status 0 gives "hidden", even if the field holds "display". With no bean or no data, the
     * field is returned, which is "" after the no-arg constructor.
     */
    public String getLelanOneKeyLogin() {
        //oneKeyLogin 是否显示一键登录最终结果以接口的为准
        if (RhSettingUtil.getInstance().getBean() != null &&
                RhSettingUtil.getInstance().getBean().getData() != null) {
            // Only exactly 1 maps to "display"; 0, 2 or any other number yields "hidden".
            return RhSettingUtil.getInstance().getBean().getData().getAli_status() == 1 ?
                    "display" : "hidden";
        }
        // Reached when the singleton has no bean, or the bean has no data, so the locally stored
        // value decides.
        return lelanOneKeyLogin;
    }

    public String getLelanPaySdk() {
        return lelanPaySdk;
    }

    public String getLelanProtocolVersion() {
        return lelanProtocolVersion;
    }

    /**
     * Returns the field itself, so changes a caller makes to this list are seen by this object.
     * The result is null after the no-arg constructor, and no setter exists to replace it.
     */
    public List<ProtocolBean> getLelanProtocolbeans() {
        return lelanProtocolbeans;
    }

    public String getLelanQqAuth() {
        return lelanQqAuth;
    }

    public String getLelanQrcodeAuthLogin() {
        return lelanQrcodeAuthLogin;
    }

    public String getLelanRandStr() {
        return lelanRandStr;
    }

    public String getLelanSuspension() {
        return lelanSuspension;
    }

    public String getLelanTS() {
        return lelanTS;
    }

    public String getLelanUpMemo() {
        return lelanUpMemo;
    }

    public String getLelanVisitor() {
        return lelanVisitor;
    }

    public String getLelanVisitorDuration() {
        return lelanVisitorDuration;
    }

    public String getLelanVisitorPay() {
        return lelanVisitorPay;
    }

    public String getLelanWechatAuth() {
        return lelanWechatAuth;
    }

    /**
     * Gives "" rather than null after the no-arg constructor, until setMessage stores something
     * else.
     */
    public String getMessage() {
        return message;
    }

    /**
     * result is kept apart from code, and nothing in this class derives one from the other, so a
     * caller can set them to disagree.
     */
    public boolean isResult() {
        return result;
    }

    /**
     * Setters store their argument as given, with no null or format check, so passing null
     * replaces the "" default and the matching getter then returns null.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setLeLanAccountReg(String leLanAccountReg) {
        this.leLanAccountReg = leLanAccountReg;
    }

    public void setLeLanAuthName(String leLanAuthName) {
        this.leLanAuthName = leLanAuthName;
    }

    public void setLeLanAuthPay(String leLanAuthPay) {
        this.leLanAuthPay = leLanAuthPay;
    }

    public void setLeLanBindPhone(String leLanBindPhone) {
        this.leLanBindPhone = leLanBindPhone;
    }

    public void setLeLanCardauthname(String leLanCardauthname) {
        this.leLanCardauthname = leLanCardauthname;
    }

    public void setLeLanFirstPage(String leLanFirstPage) {
        this.leLanFirstPage = leLanFirstPage;
    }

    /**
     * Overwrites the "hidden" preset from the no-arg constructor.
     */
    public void setLeLanHelp(String leLanHelp) {
        this.leLanHelp = leLanHelp;
    }

    public void setLeLanKfQQNumber(String leLanKfQQNumber) {
        this.leLanKfQQNumber = leLanKfQQNumber;
    }

    public void setLeLanMainTain(String leLanMainTain) {
        this.leLanMainTain = leLanMainTain;
    }

    public void setLeLanMainTainBrief(String leLanMainTainBrief) {
        this.leLanMainTainBrief = leLanMainTainBrief;
    }

    public void setLeLanNoCodeBrief(String leLanNoCodeBrief) {
        this.leLanNoCodeBrief = leLanNoCodeBrief;
    }

    public void setLeLanNotice(String leLanNotice) {
        this.leLanNotice = leLanNotice;
    }

    public void setLeLanNoticeBrief(String leLanNoticeBrief) {
        this.leLanNoticeBrief = leLanNoticeBrief;
    }

    public void setLeLanPayWarning(String leLanPayWarning) {
        this.leLanPayWarning = leLanPayWarning;
    }

    public void setLeLanUserProtocol(String leLanUserProtocol) {
        this.leLanUserProtocol = leLanUserProtocol;
    }

    public void setLelanActiveCode(String lelanActiveCode) {
        this.lelanActiveCode = lelanActiveCode;
    }

    public void setLelanCaptcha(String lelanCaptcha) {
        this.lelanCaptcha = lelanCaptcha;
    }

    public void setLelanCaptchaCommon(String lelanCaptchaCommon) {
        this.lelanCaptchaCommon = lelanCaptchaCommon;
    }

    public void setLelanInternalExperience(String lelanInternalExperience) {
        this.lelanInternalExperience = lelanInternalExperience;
    }

    public void setLelanLogo(String lelanLogo) {
        this.lelanLogo = lelanLogo;
    }

    public void setLelanNonageDuration(int lelanNonageDuration) {
        this.lelanNonageDuration = lelanNonageDuration;
    }

    /**
     * The value stored here is what getLelanOneKeyLogin returns only while the RhSettingUtil
     * singleton has no bean or no data. toString always prints the stored value.
     */
    public void setLelanOneKeyLogin(String lelanOneKeyLogin) {
        this.lelanOneKeyLogin = lelanOneKeyLogin;
    }

    public void setLelanQqAuth(String lelanQqAuth) {
        this.lelanQqAuth = lelanQqAuth;
    }

    public void setLelanRandStr(String lelanRandStr) {
        this.lelanRandStr = lelanRandStr;
    }

    public void setLelanSuspension(String lelanSuspension) {
        this.lelanSuspension = lelanSuspension;
    }

    public void setLelanWechatAuth(String lelanWechatAuth) {
        this.lelanWechatAuth = lelanWechatAuth;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }


    /**
     * Reads the fields directly, not through the getters, so lelanOneKeyLogin appears as stored. A
     * log line may therefore show "" while getLelanOneKeyLogin reports "display" from ali_status.
     * String.valueOf turns a null protocol list into the text "null" instead of throwing.
     */
    @Override
    public String toString() {
        return "LeLanInitInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", lelanLogo='" + lelanLogo + '\'' +
                ", lelanSuspension='" + lelanSuspension + '\'' +
                ", leLanUserProtocol='" + leLanUserProtocol + '\'' +
                ", leLanAuthName='" + leLanAuthName + "" + leLanAuthPay + '\'' +
                ", leLanBindPhone='" + leLanBindPhone + '\'' +
                ", leLanAccountReg='" + leLanAccountReg + '\'' +
                ", leLanPayWarning='" + leLanPayWarning + '\'' +
                ", leLanFirstPage='" + leLanFirstPage + '\'' +
                ", leLanMainTain='" + leLanMainTain + "" + leLanNotice + '\'' +
                ", leLanMainTainBrief='" + leLanMainTainBrief + '\'' +
                ", leLanNoticeBrief='" + leLanNoticeBrief + "" + leLanKfQQNumber + "" + leLanNoCodeBrief + '\'' +
                ", lelanOneKeyLogin='" + lelanOneKeyLogin + '\'' +
                ", lelanIsForceUp='" + lelanIsForceUp + '\'' +
                ", lelanDownLoadUrl='" + lelanDownLoadUrl + '\'' +
                ", lelanUpMemo='" + lelanUpMemo + '\'' +
                ", lelanVisitor='" + lelanVisitor + '\'' +
                ", lelanVisitorPay='" + lelanVisitorPay + '\'' +
                ", lelanVisitorDuration='" + lelanVisitorDuration + '\'' +
                ", lelanNonageDuration='" + lelanNonageDuration + '\'' +
                ", lelanNonage_time_st='" + lelanNonage_time_st + '\'' +
                ", lelanNonage_time_end='" + lelanNonage_time_end + '\'' +
                ", lelanAdult='" + lelanAdult + '\'' +
                ", lelanCaptcha='" + lelanCaptcha + '\'' +
                ", lelanCaptchaCommon='" + lelanCaptchaCommon + '\'' +
                ", lelanWechatAuth='" + lelanWechatAuth + '\'' +
                ", lelanQqAuth='" + lelanQqAuth + '\'' +
                ", lelanBindPhoneGift='" + lelanBindPhoneGift + '\'' +
                ", lelanAuthNameDuration='" + lelanAuthNameDuration + '\'' +
                ", lelanActiveCode='" + lelanActiveCode + '\'' +
                ", lelanInternalExperience='" + lelanInternalExperience + '\'' +
                ", lelanProtocolVersion='" + lelanProtocolVersion + '\'' +
                ", lelanPaySdk='" + lelanPaySdk + '\'' +
                ", lelanTS='" + lelanTS + '\'' +
                ", lelanProtocolbeans='" + String.valueOf(lelanProtocolbeans) + '\'' +
                ", lelanDefaultHelpLink='" + lelanDefaultHelpLink + '\'' +
                ", lelanLegalAgreement='" + lelanLegalAgreement + '\'' +
                ", lelanQrcodeAuthLogin='" + lelanQrcodeAuthLogin + '\'' +
                ", lelanRandStr='" + lelanRandStr;
    }

    /**
     * Copies each argument as given, applying none of the no-arg defaults, so any null passed
     * stays null and leLanHelp is not preset to "hidden". The parameters follow the order toString
     * prints them, not the field declarations; for instance, lelanTS comes before
     * lelanProtocolbeans. Many neighbouring parameters are Strings, so the compiler cannot catch
     * two swapped arguments.
     */
    public LeLanInitInfo(int code, String message, boolean result, String lelanLogo, String lelanSuspension, String leLanUserProtocol, String leLanHelp, String leLanCardauthname, String leLanAuthName, String leLanAuthPay, String leLanBindPhone, String leLanAccountReg, String leLanPayWarning, String leLanFirstPage, String leLanMainTain, String leLanNotice, String leLanMainTainBrief, String leLanNoticeBrief, String leLanKfQQNumber, String leLanNoCodeBrief, String lelanOneKeyLogin, String lelanIsForceUp, String lelanDownLoadUrl, String lelanUpMemo, String lelanVisitor, String lelanVisitorPay, String lelanVisitorDuration, int lelanNonageDuration, String lelanNonage_time_st, String lelanNonage_time_end, String lelanAdult, String lelanCaptcha, String lelanCaptchaCommon, String lelanWechatAuth, String lelanQqAuth, String lelanBindPhoneGift, String lelanAuthNameDuration, String lelanActiveCode, String lelanInternalExperience, String lelanProtocolVersion, String lelanPaySdk, String lelanTS, List<ProtocolBean> lelanProtocolbeans, String lelanDefaultHelpLink, String lelanLegalAgreement, String lelanQrcodeAuthLogin, String lelanRandStr) {
        this.code = code;
        this.message = message;
        this.result = result;
        this.lelanLogo = lelanLogo;
        this.lelanSuspension = lelanSuspension;
        this.leLanUserProtocol = leLanUserProtocol;
        this.leLanHelp = leLanHelp;
        this.leLanCardauthname = leLanCardauthname;
        this.leLanAuthName = leLanAuthName;
        this.leLanAuthPay = leLanAuthPay;
        this.leLanBindPhone = leLanBindPhone;
        this.leLanAccountReg = leLanAccountReg;
        this.leLanPayWarning = leLanPayWarning;
        this.leLanFirstPage = leLanFirstPage;
        this.leLanMainTain = leLanMainTain;
        this.leLanNotice = leLanNotice;
        this.leLanMainTainBrief = leLanMainTainBrief;
        this.leLanNoticeBrief = leLanNoticeBrief;
        this.leLanKfQQNumber = leLanKfQQNumber;
        this.leLanNoCodeBrief = leLanNoCodeBrief;
        this.lelanOneKeyLogin = lelanOneKeyLogin;
        this.lelanIsForceUp = lelanIsForceUp;
        this.lelanDownLoadUrl = lelanDownLoadUrl;
        this.lelanUpMemo = lelanUpMemo;
        this.lelanVisitor = lelanVisitor;
        this.lelanVisitorPay = lelanVisitorPay;
        this.lelanVisitorDuration = lelanVisitorDuration;
        this.lelanNonageDuration = lelanNonageDuration;
        this.lelanNonage_time_st = lelanNonage_time_st;
        this.lelanNonage_time_end = lelanNonage_time_end;
        this.lelanAdult = lelanAdult;
        this.lelanCaptcha = lelanCaptcha;
        this.lelanCaptchaCommon = lelanCaptchaCommon;
        this.lelanWechatAuth = lelanWechatAuth;
        this.lelanQqAuth = lelanQqAuth;
        this.lelanBindPhoneGift = lelanBindPhoneGift;
        this.lelanAuthNameDuration = lelanAuthNameDuration;
        this.lelanActiveCode = lelanActiveCode;
        this.lelanInternalExperience = lelanInternalExperience;
        this.lelanProtocolVersion = lelanProtocolVersion;
        this.lelanPaySdk = lelanPaySdk;
        this.lelanTS = lelanTS;
        // The list is stored by reference, so later changes to the caller's list show through
        // getLelanProtocolbeans.
        this.lelanProtocolbeans = lelanProtocolbeans;
        this.lelanDefaultHelpLink = lelanDefaultHelpLink;
        this.lelanLegalAgreement = lelanLegalAgreement;
        this.lelanQrcodeAuthLogin = lelanQrcodeAuthLogin;
        // After this constructor no field is defaulted, unlike the empty constructor, which leaves
        // only five reference fields null.
        this.lelanRandStr = lelanRandStr;
    }
}
