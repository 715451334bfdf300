/*
 * Turns the text of server responses into the SDK's response beans, with one static method per
 * kind of response, each returning Object. Nearly every method follows one path: reject empty
 * input, parse with org.json, copy the root "code" and "message" (or "msg") into two shared static
 * fields, then branch on a success code of 0 or, for some responses, 1. On success the bean is
 * either filled field by field from the "data" object or built whole by Gson from the same text;
 * on failure it carries only code and message. Empty input and parse failures give null, an empty
 * JSONObject or a bare bean depending on the method, so callers must check the returned type.
 */
package com.taldalia.game.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.bean.UploadExBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.UserProtocolBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.debug.DebugExceptionLogHelper;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONConversion
{
  // Code and message of the most recently parsed response
  private static int code = 1000;
  /**
   * Both fields start at 1000 and "fail". Every method here that gets far enough to read the root
   * object overwrites both, except jsonConverToUploadEx, which updates only message. They
   * therefore hold the last parsed response across all callers and threads, not a per-call result.
   */
  private static String message = "fail";
  
  /**
   * Passes text through StringUtils.decodeUnicodeEscapes. The login parsers apply it only to the
   * name and show_name fields; every other string field is stored as org.json returns it.
   */
  private static String decodeJsonText(String text)
  {
    return StringUtils.decodeUnicodeEscapes(text);
  }
  
  /**
   * Success here is code 0. In that case Gson maps the whole response text onto QrCodeInfo, so its
   * field names must match the JSON keys. Any other code yields a bare QrCodeInfo holding only
   * code and message. Empty or null input returns null, and text that is not a JSON object returns
   * an empty JSONObject rather than a bean.
   */
  public static Object getQrCodeInfo(String param)
  {
    boolean isEmpty = TextUtils.isEmpty(param);
    Object result = null;
    if (!isEmpty)
    {
      // Created before parsing so the catch block has an object to return; it never receives any
      // data.
      JSONObject param_json = new JSONObject();
      QrCodeInfo param_bean = new QrCodeInfo();
      try
      {
        JSONObject object = new JSONObject(param);
        code = object.optInt("code");
        message = object.optString("message");
        if (code == 0)
        {
          // Parses the same text a second time, now with Gson; the org.json pass above only reads
          // code and message to pick the branch.
          result = (QrCodeInfo)new Gson().fromJson(param, QrCodeInfo.class);
        }
        else
        {
          param_bean.setCode(code);
          param_bean.setMessage(message);
          result = param_bean;
        }
        return result;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion getQrCodeInfo JSONException ", e);
        return param_json;
      }
    } else {
        return null;
    }
  }
  
  /**
   * Converts an account login response. Code 0 builds a LoginData whose DataBean copies each login
   * field from "data"; missing keys give the org.json defaults of "" for strings, 0 for ints and
   * false for booleans. Any other code still returns a LoginData with code and message, plus a
   * DataBean holding only help_link when "data" is an object. Empty input gives null, and
   * malformed JSON gives an empty JSONObject.
   */
  public static Object jsonConverToAccountLogin(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      LoginData loginData = new LoginData();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          // optJSONObject returns null when "data" is absent or is not an object, for example
          // "data": [] or "data": "". That case takes the else branch and leaves the data bean
          // unset.
          JSONObject data = root.optJSONObject("data");
          if ((data != null) && (!data.equals("")))
          {
            loginData.setCode(code);
            loginData.setMessage(message);
            LoginData.DataBean dataBean = new LoginData.DataBean();
            dataBean.setAccount_id(data.optString("account_id"));
            dataBean.setIs_real(data.optBoolean("is_real"));
            // name and show_name are the only fields run through decodeJsonText. The bind-aware
            // login parser further down decodes the same pair.
            dataBean.setName(decodeJsonText(data.optString("name")));
            dataBean.setPhone_number(data.optString("phone_number"));
            dataBean.setTick(data.optString("tick"));
            dataBean.setTs(data.optString("ts"));
            dataBean.setToken(data.optString("token"));
            dataBean.setUser_type(data.optString("user_type"));
            dataBean.setIs_reg_login(data.optBoolean("is_reg_login"));
            dataBean.setIs_card(data.optInt("is_card"));
            dataBean.setPassword_rsa(data.optString("password_rsa"));
            dataBean.setAge(data.optInt("age"));
            dataBean.setBind_phone(data.optString("bind_phone"));
            dataBean.setShow_name(decodeJsonText(data.optString("show_name")));
            dataBean.setHelp_link(data.optString("help_link"));
            dataBean.setIs_black_gold_user(data.optInt("is_black_gold_user"));
            dataBean.setBirthday(data.optString("birthday"));
            loginData.setData(dataBean);
          }
          else
          {
            loginData.setCode(code);
            loginData.setMessage(message);
          }
          result = loginData;
        }
        else
        {
          loginData.setMessage(message);
          loginData.setCode(code);
          // On failure the response may still carry a "data" object, and help_link is the only
          // field copied from it.
          JSONObject data = root.optJSONObject("data");
          if ((data != null) && (!data.equals("")))
          {
            LoginData.DataBean helpBean = new LoginData.DataBean();
            helpBean.setHelp_link(data.optString("help_link"));
            loginData.setData(helpBean);
          }
          result = loginData;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        // The fallback is a fresh empty JSONObject, not a LoginData, so code that casts the result
        // to LoginData must check instanceof first.
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Reads only code and message into an Allbackinfo, whatever the code is. There is no success
   * branch and "data" is ignored. Empty input gives null, and malformed JSON gives an empty
   * JSONObject.
   */
  public static Object jsonConverToAllbackinfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      Allbackinfo allbackinfo = new Allbackinfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        allbackinfo.setCode(code);
        allbackinfo.setMessage(message);
        result = allbackinfo;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Success for announcements is code 1, not 0 as in most parsers here. On code 1 with a "data"
   * object, every announcement field is copied: ints through optInt, defaulting to 0, and strings
   * through optString, defaulting to "". Other codes, or code 1 without data, give an Announcement
   * holding only code and message.
   */
  public static Object jsonConverToAnnouncement(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      Announcement announcement = new Announcement();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        // This write happens before the branch, so LeLanConfig.AnnouncementCode receives every
        // parsed code, failures included. For example, a response with code 0 stores 0 there and
        // then takes the else branch. If the JSON itself fails to parse, the previous value stays.
        LeLanConfig.AnnouncementCode = code;
        if (code == 1)
        {
          LeLanLog.d("JSONConversion jsonConverToAnnouncement code=" + code);
          LeLanLog.d("JSONConversion jsonConverToAnnouncement message=" + message);
          JSONObject data = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonConverToAnnouncement data=" + data);
          if (data != null)
          {
            announcement.setCode(code);
            announcement.setMessage(message);
            announcement.setId(data.optInt("id"));
            announcement.setTitle(data.optString("title"));
            announcement.setContent(data.optString("content"));
            announcement.setBlackGoldContent(data.optString("black_gold_content"));
            announcement.setBannerUrl(data.optString("banner_url"));
            announcement.setButtonName(data.optString("button_name"));
            announcement.setButtonUrl(data.optString("button_url"));
            announcement.setPopUpTimeType(data.optInt("pop_up_time_type"));
            announcement.setPopUpTime(data.optString("pop_up_time"));
            announcement.setPopUpRate(data.optInt("pop_up_rate"));
            announcement.setIsJump(data.optInt("is_jump"));
            announcement.setIsUse(data.optInt("is_use"));
          }
          else
          {
            announcement.setCode(code);
            announcement.setMessage(message);
          }
          result = announcement;
        }
        else
        {
          announcement.setCode(code);
          announcement.setMessage(message);
          result = announcement;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAnnouncement JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * On code 0 this always yields an Antiaddiction with code and message, and attaches a DataBean
   * holding age only if "data" is an object. A missing "age" key becomes 0, which the caller
   * cannot tell apart from an explicit age of 0.
   */
  public static Object jsonConverToAntiaddiction(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      // dataObject is never reassigned in this method, so the catch always returns this empty
      // JSONObject.
      JSONObject dataObject = new JSONObject();
      Antiaddiction antiaddiction = new Antiaddiction();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          JSONObject data = root.optJSONObject("data");
          antiaddiction.setCode(code);
          antiaddiction.setMessage(message);
          if (data != null)
          {
            LeLanLog.d("JSONConversion jsonConverToLeLanInfo data.optInt(\"age\")=" + data.optInt("age"));
            Antiaddiction.DataBean dataBean = new Antiaddiction.DataBean();
            dataBean.setAge(data.optInt("age"));
            antiaddiction.setData(dataBean);
          }
          result = antiaddiction;
        }
        else
        {
          antiaddiction.setCode(code);
          antiaddiction.setMessage(message);
          result = antiaddiction;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = dataObject;
      }
    }
    return result;
  }
  
  /**
   * On code 0 this copies age, is_real and help_link when "data" exists. For failures, the codes
   * 2210, 2207 and 2225 each take a different subset of "data": surplus_cnt with help_link; age
   * with is_real and help_link; or help_link alone. Any other failure code gives only code and
   * message. For example, {"code":2225,"message":"m","data":{"help_link":"h"}} returns code 2225
   * with a DataBean whose only field set is help_link "h".
   */
  public static Object jsonConverToAuthentication(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject dataObject = new JSONObject();
      AuthenticationInfo authInfo = new AuthenticationInfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          // dataObject serves as both the fallback and the parsed "data", so what the catch
          // returns depends on where the failure happens. It is the empty JSONObject if the root
          // fails to parse; otherwise it is whatever optJSONObject("data") gave, which may be
          // null.
          dataObject = json.optJSONObject("data");
          if (dataObject != null)
          {
            authInfo.setCode(code);
            authInfo.setMessage(message);
            AuthenticationInfo.DataBean dataBean = new AuthenticationInfo.DataBean();
            dataBean.setAge(dataObject.optInt("age"));
            dataBean.setIs_real(dataObject.optBoolean("is_real"));
            dataBean.setHelp_link(dataObject.optString("help_link"));
            authInfo.setData(dataBean);
          }
          else
          {
            authInfo.setCode(code);
            authInfo.setMessage(message);
          }
          result = authInfo;
        }
        else
        {
          authInfo.setCode(code);
          authInfo.setMessage(message);
          // Code 2210 is the only branch that reads surplus_cnt. Code 2207 reads the same three
          // fields as the success path.
          if (code == 2210)
          {
            dataObject = json.optJSONObject("data");
            AuthenticationInfo.DataBean dataBean = new AuthenticationInfo.DataBean();
            dataBean.setSurplus_cnt(dataObject.optInt("surplus_cnt"));
            dataBean.setHelp_link(dataObject.optString("help_link"));
            authInfo.setData(dataBean);
          }
          else if (code == 2207)
          {
            dataObject = json.optJSONObject("data");
            AuthenticationInfo.DataBean dataBean = new AuthenticationInfo.DataBean();
            dataBean.setAge(dataObject.optInt("age"));
            dataBean.setIs_real(dataObject.optBoolean("is_real"));
            dataBean.setHelp_link(dataObject.optString("help_link"));
            authInfo.setData(dataBean);
          }
          else if (code == 2225)
          {
            dataObject = json.optJSONObject("data");
            AuthenticationInfo.DataBean dataBean = new AuthenticationInfo.DataBean();
            dataBean.setHelp_link(dataObject.optString("help_link"));
            authInfo.setData(dataBean);
          }
          result = authInfo;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = dataObject;
      }
    }
    return result;
  }
  
  /**
   * On code 0 this copies phone_number from "data" when present; other codes give code and message
   * only. Unlike most parsers here, there is no empty check. An empty string goes straight to the
   * JSONObject constructor, which throws, and the catch returns the empty JSONObject instead of
   * null.
   */
  public static Object jsonConverToBindphone(String param)
  {
    JSONObject json = new JSONObject();
    Bindphone bindphone = new Bindphone();
    try
    {
      JSONObject root = new JSONObject(param);
      code = root.optInt("code");
      message = root.optString("message");
      if (code == 0)
      {
        LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          JSONObject data = root.optJSONObject("data");
          if (data != null)
          {
            bindphone.setCode(code);
            bindphone.setMessage(message);
            Bindphone.DataBean dataBean = new Bindphone.DataBean();
            dataBean.setPhone_number(data.optString("phone_number"));
            bindphone.setData(dataBean);
          }
          else
          {
            bindphone.setCode(code);
            bindphone.setMessage(message);
          }
          return bindphone;
      }
      else
      {
        bindphone.setCode(code);
        bindphone.setMessage(message);
        return bindphone;
      }
    }
    catch (Exception e)
    {
      DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
      return json;
    }
  }
  
  /**
   * Login parse in which success is code 1. bindLogin marks a bind login: it sets
   * douyin_login_type to 2 (1 otherwise), and it makes the account fields copy even when is_bind
   * is not 1. Failure codes keep only code, message and an optional help_link, the same as
   * jsonConverToAccountLogin.
   */
  public static Object jsonConverToDouYinLogin(String jsonString, boolean bindLogin)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      LoginData loginData = new LoginData();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code == 1)
        {
          LeLanLog.d("JSONConversion jsonConverToDouYinLogin code=" + code);
          LeLanLog.d("JSONConversion jsonConverToDouYinLogin message=" + message);
          JSONObject data = root.optJSONObject("data");
          if ((data != null) && (!TextUtils.isEmpty(data.toString())))
          {
            // A successful response that carries data is reported as code 0, not the server's 1,
            // which matches the success code jsonConverToAccountLogin produces. Without data, the
            // server's code 1 is kept, so callers may see either 0 or 1 on success depending on
            // whether data arrived.
            loginData.setCode(0);
            loginData.setMessage(message);
            LoginData.DataBean dataBean = new LoginData.DataBean();
            dataBean.setDouyin_login_type(bindLogin ? 2 : 1);
            dataBean.setIs_bind(data.optInt("is_bind"));
            // Account fields come from the nested "taldalia_login_data" object, and only when the
            // account is already bound (is_bind 1) or this is a bind login. An unbound plain login
            // yields a data bean holding just is_bind and the login type.
            if ((dataBean.getIs_bind() == 1) || (bindLogin))
            {
              // If taldalia_login_data is missing or is not an object, the bean keeps only is_bind
              // and the login type, even on the bind path.
              JSONObject loginJson = data.optJSONObject("taldalia_login_data");
              if (loginJson != null)
              {
                dataBean.setAccount_id(loginJson.optString("account_id"));
                dataBean.setIs_real(loginJson.optBoolean("is_real"));
                dataBean.setName(decodeJsonText(loginJson.optString("name")));
                dataBean.setPhone_number(loginJson.optString("phone_number"));
                dataBean.setTick(loginJson.optString("tick"));
                dataBean.setTs(loginJson.optString("ts"));
                dataBean.setToken(loginJson.optString("token"));
                dataBean.setUser_type(loginJson.optString("user_type"));
                dataBean.setIs_reg_login(loginJson.optBoolean("is_reg_login"));
                dataBean.setIs_card(loginJson.optInt("is_card"));
                dataBean.setPassword_rsa(loginJson.optString("password_rsa"));
                dataBean.setAge(loginJson.optInt("age"));
                dataBean.setBind_phone(loginJson.optString("bind_phone"));
                dataBean.setShow_name(decodeJsonText(loginJson.optString("show_name")));
                dataBean.setHelp_link(loginJson.optString("help_link"));
                dataBean.setIs_black_gold_user(loginJson.optInt("is_black_gold_user"));
                dataBean.setBirthday(loginJson.optString("birthday"));
              }
            }
            loginData.setData(dataBean);
          }
          else
          {
            loginData.setCode(code);
            loginData.setMessage(message);
          }
          result = loginData;
        }
        else
        {
          loginData.setMessage(message);
          loginData.setCode(code);
          JSONObject data = root.optJSONObject("data");
          if ((data != null) && (!data.equals("")))
          {
            LoginData.DataBean helpBean = new LoginData.DataBean();
            helpBean.setHelp_link(data.optString("help_link"));
            loginData.setData(helpBean);
          }
          result = loginData;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonConverToDouYinLogin JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Parses the init response into a LeLanInitInfo through LeLanInitInfoBuilder. On code 0 the
   * result is rewritten to code 1, message "success" and result true, with every config value
   * copied from "data". On other codes it carries the server's code and message with result false.
   * Empty input, or any exception during parsing, leaves info null, so this method returns null
   * rather than an empty JSONObject.
   */
  public static Object jsonConverToLeLanInfo(String param)
  {
    LeLanInitInfo info = null;
    if (!TextUtils.isEmpty(param))
    {
      JSONObject dataJ = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(param);
        code = root.optInt("code");
        message = root.optString("message");
        LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
        LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
        JSONObject data = root.optJSONObject("data");
        if ((code == 0) && (!data.equals("")))
        {
          ArrayList<ProtocolBean> list = new ArrayList<>();
          try
          {
            // optString turns the "agreement" value into text, whether it is a real array or a
            // string holding one, and JSONArray parses that text again. A missing key gives "",
            // which fails to parse and leaves the list empty.
            String savaLink = data.optString("agreement");
            JSONArray json = new JSONArray(savaLink);
            for (int i = 0; i < json.length(); i++)
            {
              // Each entry needs type, url and an int version, and getString or getInt throws on a
              // missing key. With entries [A, B without url, C], the list keeps only A, and C is
              // never read.
              JSONObject t = (JSONObject) json.get(i);
              String type = t.getString("type");
              int version = t.getInt("version");
              String url = t.getString("url");
              list.add(new ProtocolBean(type, url, version));
            }
          }
          catch (Exception e)
          {
            // A malformed agreement list leaves the protocol list as parsed so far
          }
          LeLanInitInfoBuilder builder = new LeLanInitInfoBuilder();
          // Almost every value, flags included, is copied as a string through optString, so absent
          // keys arrive as "" rather than null. nonage_duration is the only one read as an int,
          // giving 0 when absent. The agreement list parsed above is attached as the protocol
          // beans.
          info = builder.setCode(1).setMessage("success").setResult(true).setLelanLogo(data.optString("logo"))
              .setLelanSuspension(data.optString("suspension"))
              .setLeLanUserProtocol(data.optString("user_protocol"))
              .setLeLanAuthName(data.optString("auth_name"))
              .setLeLanAuthPay(data.optString("auth_pay"))
              .setLeLanBindPhone(data.optString("bind_phone"))
              .setLeLanAccountReg(data.optString("account_reg"))
              .setLeLanPayWarning(data.optString("pay_warning"))
              .setLeLanFirstPage(data.optString("first_page"))
              .setLeLanMainTain(data.optString("maintain")).setLeLanNotice(data.optString("notice"))
              .setLeLanMainTainBrief(data.optString("maintain_brief"))
              .setLeLanNoticeBrief(data.optString("notice_brief"))
              .setLeLanKfQQNumber(data.optString("kf_qq_number"))
              .setLeLanNoCodeBrief(data.optString("no_code_brief"))
              .setLeLanCardauthname(data.optString("card_auth_name"))
              .setLelanHelp(data.optString("help"))
              .setLeLanOneKeyLogin(data.optString("one_key_login"))
              .setLelanIsForceUp(data.optString("is_force_up"))
              .setLelanDownLoadUrl(data.optString("download_url"))
              .setLelanUpMemo(data.optString("up_memo"))
              .setLelanVisitor(data.optString("visitor"))
              .setLelanVisitorPay(data.optString("visitor_pay"))
              .setLelanVisitorDuration(data.optString("visitor_duration"))
              .setLelanNonageDuration(data.optInt("nonage_duration"))
              .setLelanNonage_time_st(data.optString("nonage_time_st"))
              .setLelanNonage_time_end(data.optString("nonage_time_end"))
              .setLelanAdult(data.optString("adult")).setLelanCaptcha(data.optString("captcha"))
              .setLelanCaptchaCommon(data.optString("captcha_common"))
              .setLelanWechatAuth(data.optString("wechat_auth"))
              .setLelanQqAuth(data.optString("qq_auth"))
              .setLelanAuthNameDuration(data.optString("auth_name_duration"))
              .setLelanBindPhoneGift(data.optString("bind_phone_gift"))
              .setLelanActiveCode(data.optString("activation_test"))
              .setLelanInternalExperience(data.optString("internal_experience"))
              .setLelanProtocolVersion(data.optString("protocol_version"))
              .setLelanPaySdk(data.optString("pay_sdk")).setLelanTS(data.optString("ts"))
              .setLelanProtocolBeans(list)
              .setLelanDefalutHelpLink(data.optString("default_help_link"))
              .setLelanLegalAgreement(data.optString("legal_agreement"))
              .setLelanQrcodeAuthLogin(data.optString("qrcode_auth_login")).createLeLanInitInfo();
        }
        else
        {
          // Any code other than 0, such as -1, yields result false with the server's own code and
          // message and no config fields.
          LeLanInitInfoBuilder builder = new LeLanInitInfoBuilder();
          info = builder.setCode(code).setMessage(message).setResult(false).createLeLanInitInfo();
        }
      }
      catch (Exception e2)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e2);
      }
    }
    return info;
  }

  /**
   * On code 0 this copies age, card_id, card_name and is_real from "data" when present into a
   * RealName DataBean; other codes keep only code and message.
   */
  public static Object jsonConverToRealNameinfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      RealName realName = new RealName();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          JSONObject data = json.optJSONObject("data");
          if (data != null)
          {
            realName.setCode(code);
            realName.setMessage(message);
            RealName.DataBean dataBean = new RealName.DataBean();
            dataBean.setAge(data.optInt("age"));
            dataBean.setCard_id(data.optString("card_id"));
            dataBean.setCard_name(data.optString("card_name"));
            dataBean.setIs_real(data.optBoolean("is_real"));
            realName.setData(dataBean);
          }
          else
          {
            realName.setCode(code);
            realName.setMessage(message);
          }
          result = realName;
        }
        else
        {
          realName.setCode(code);
          realName.setMessage(message);
          result = realName;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * On code 0 this copies the new token from "data" into a RefreshToken.DataBean. Without "data",
   * no DataBean is attached, so this method leaves getData unset.
   */
  public static Object jsonConverToRefreshToken(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      RefreshToken refreshToken = new RefreshToken();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          JSONObject dataJSON = json.optJSONObject("data");
          if (dataJSON != null)
          {
            refreshToken.setCode(code);
            refreshToken.setMessage(message);
            RefreshToken.DataBean dataBean = new RefreshToken.DataBean();
            dataBean.setToken(dataJSON.optString("token"));
            refreshToken.setData(dataBean);
          }
          else
          {
            refreshToken.setCode(code);
            refreshToken.setMessage(message);
          }
          result = refreshToken;
        }
        else
        {
          refreshToken.setCode(code);
          refreshToken.setMessage(message);
          result = refreshToken;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Code 0 with "data" yields a DataBean holding only captcha. Every other case carries only code
   * and message.
   */
  public static Object jsonConverToRegister(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      RegisterInfo info = new RegisterInfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToRegister code=" + code);
          LeLanLog.d("JSONConversion jsonConverToRegister message=" + message);
          JSONObject data = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonConverToRegister data=" + data);
          if (data != null)
          {
            info.setCode(code);
            info.setMessage(message);
            RegisterInfo.DataBean dataBean = new RegisterInfo.DataBean();
            dataBean.setCaptcha(data.optString("captcha"));
            info.setData(dataBean);
          }
          else
          {
            info.setCode(code);
            info.setMessage(message);
          }
          result = info;
        }
        else
        {
          info.setCode(code);
          info.setMessage(message);
          result = info;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * This response uses a boolean "success" key rather than a code, and a missing key reads as
   * false. Both branches build the same UploadExBean from success and message, and "data" is only
   * logged. The shared static code is left as it was; only message changes.
   */
  public static Object jsonConverToUploadEx(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      UploadExBean uploadExBean = new UploadExBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        boolean success = json.optBoolean("success");
        message = json.optString("message");
        if (success)
        {
          LeLanLog.d("JSONConversion jsonConverToUploadEx code=" + success);
          LeLanLog.d("JSONConversion jsonConverToUploadEx message=" + message);
          JSONObject data = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + data);
          uploadExBean.setSuccess(success);
          uploadExBean.setMessage(message);
          result = uploadExBean;
        }
        else
        {
          uploadExBean.setSuccess(success);
          uploadExBean.setMessage(message);
          result = uploadExBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAnnouncement JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }

  /**
   * Every parsed response gets code and message at once, and code 0 with "data" adds pay_type.
   * Empty or null input returns null, and malformed JSON returns an empty JSONObject.
   */
  public static Object jsonConverToWebPayInit(String param)
  {
    if (!TextUtils.isEmpty(param))
    {
      JSONObject dataJ = new JSONObject();
      WebPayInit init = new WebPayInit();
      try
      {
        JSONObject object = new JSONObject(param);
        code = object.optInt("code");
        message = object.optString("message");
        init.setCode(code);
        init.setMessage(message);
        if (code == 0)
        {
          JSONObject data = object.optJSONObject("data");
          if (data != null)
          {
            WebPayInit.DataBean bean = new WebPayInit.DataBean();
            bean.setPay_type(data.optString("pay_type"));
            init.setMessage(message);
            init.setCode(code);
            init.setData(bean);
          }
          else
          {
            init.setCode(code);
            init.setMessage(message);
          }
          return init;
        }
        else
        {
          init.setCode(code);
          init.setMessage(message);
          return init;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        return dataJ;
      }
    } else {
        return null;
    }
  }

  /**
   * On code 0 this copies password from "data" into a ResetPwdInfo.DataBean when present; other
   * codes keep only code and message.
   */
  public static Object jsonConverToresetpwd(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      ResetPwdInfo resetPwdInfo = new ResetPwdInfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + code);
          LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + message);
          JSONObject data = json.optJSONObject("data");
          if (data != null)
          {
            resetPwdInfo.setCode(code);
            resetPwdInfo.setMessage(message);
            ResetPwdInfo.DataBean dataBean = new ResetPwdInfo.DataBean();
            dataBean.setPassword(data.optString("password"));
            resetPwdInfo.setData(dataBean);
          }
          else
          {
            resetPwdInfo.setCode(code);
            resetPwdInfo.setMessage(message);
          }
          result = resetPwdInfo;
        }
        else
        {
          resetPwdInfo.setCode(code);
          resetPwdInfo.setMessage(message);
          result = resetPwdInfo;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion converToUser JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Unlike most parsers here, empty input and parse failure both return a fresh AppLogBean with no
   * code or message set, rather than null or a JSONObject, so the result is an AppLogBean in every
   * case. Code 0 maps the whole text with Gson; other codes copy only code and message.
   */
  public static Object jsonToAppLogBean(String jsonString)
  {
    AppLogBean appLogBean = new AppLogBean();
    if (TextUtils.isEmpty(jsonString)) {
      return appLogBean;
    }
    new JSONObject();
    try
    {
      JSONObject json = new JSONObject(jsonString);
      code = json.optInt("code");
      message = json.optString("message");
      if (code != 0)
      {
        appLogBean.setCode(code);
        appLogBean.setMessage(message);
        return appLogBean;
      }
      return new Gson().fromJson(jsonString, AppLogBean.class);
    }
    catch (Exception e)
    {
      DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAppLogBean JSONException ", e);
      return appLogBean;
    }
  }
  
  /**
   * Same shape as jsonToAppLogBean: empty input or a parse or Gson failure returns an empty
   * AppUpdateBean. Code 0 maps the full text with Gson, and any other code keeps only code and
   * message.
   */
  public static Object jsonToAppUpdateBean(String jsonString)
  {
    AppUpdateBean appUpdateBean = new AppUpdateBean();
    if (TextUtils.isEmpty(jsonString)) {
      return appUpdateBean;
    }
    try
    {
      JSONObject object = new JSONObject(jsonString);
      code = object.optInt("code");
      message = object.optString("message");
      if (code != 0)
      {
        appUpdateBean.setCode(code);
        appUpdateBean.setMessage(message);
        return appUpdateBean;
      }
      return new Gson().fromJson(jsonString, AppUpdateBean.class);
    }
    catch (Exception e)
    {
      DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAppUpdateBean JSONException ", e);
      return appUpdateBean;
    }
  }
  
  /**
   * Code 0 hands the whole text to Gson for a CouponBean; other codes give a CouponBean with only
   * code and message. Empty input gives null, and malformed JSON or a Gson mapping error gives an
   * empty JSONObject.
   */
  public static Object jsonToCouponInfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      CouponBean couponBean = new CouponBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code != 0)
        {
          couponBean.setCode(code);
          couponBean.setMessage(message);
          result = couponBean;
        }
        else
        {
          result = (CouponBean)new Gson().fromJson(jsonString, CouponBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion getQrCodeInfo JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * On code 0 a DataBean is always attached. It holds captcha when "data" is present and is left
   * unset otherwise, so on success getData is set even without data.
   */
  public static Object jsonToNumberVerifyCode(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      NumberVerifyInfo numberVerifyInfo = new NumberVerifyInfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          JSONObject data = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + data);
          NumberVerifyInfo.DataBean dataBean = new NumberVerifyInfo.DataBean();
          numberVerifyInfo.setCode(code);
          numberVerifyInfo.setMessage(message);
          if (data != null) {
            dataBean.setCaptcha(data.optString("captcha"));
          }
          numberVerifyInfo.setData(dataBean);
          result = numberVerifyInfo;
        }
        else
        {
          numberVerifyInfo.setCode(code);
          numberVerifyInfo.setMessage(message);
          result = numberVerifyInfo;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAnnouncement JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Same split as jsonToCouponInfo: Gson builds ReportAnalysisBean from the full text on code 0,
   * and other codes keep only code and message.
   */
  public static Object jsonToReportAnalysis(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      ReportAnalysisBean reportAnalysisBean = new ReportAnalysisBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code != 0)
        {
          reportAnalysisBean.setCode(code);
          reportAnalysisBean.setMessage(message);
          result = reportAnalysisBean;
        }
        else
        {
          result = (ReportAnalysisBean)new Gson().fromJson(jsonString, ReportAnalysisBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToReportConfig JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Same Gson split for ReportBean. Here a failure is logged through LeLanLog.e rather than the
   * debug exception helper, and the empty JSONObject is still returned.
   */
  public static Object jsonToReportConfig(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      ReportBean reportBean = new ReportBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code != 0)
        {
          reportBean.setCode(code);
          reportBean.setMessage(message);
          result = reportBean;
        }
        else
        {
          result = (ReportBean)new Gson().fromJson(jsonString, ReportBean.class);
        }
      }
      catch (Exception e)
      {
        LeLanLog.e("JSONConversion jsonToReportConfig JSONException " + e.toString());
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Code 0 lets Gson map the full text onto UserBean; any other code gives a UserBean holding only
   * code and message.
   */
  public static Object jsonToRoleInfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      UserBean userBean = new UserBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code != 0)
        {
          userBean.setCode(code);
          userBean.setMessage(message);
          result = userBean;
        }
        else
        {
          result = (UserBean)new Gson().fromJson(jsonString, UserBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetSettingConfig JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * On code 0 an SDKConfigInfo always gets a DataBean. The captcha sub-bean is attached only when
   * "data" exists, and its reg, sms and login strings are filled only when "data" contains a
   * "captcha" object.
   */
  public static Object jsonToSDKConfig(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      SDKConfigInfo sdkConfigInfo = new SDKConfigInfo();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          JSONObject dataJSON = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonToSDKConfig data=" + dataJSON);
          SDKConfigInfo.DataBean dataBean = new SDKConfigInfo.DataBean();
          SDKConfigInfo.DataBean.CaptchaBean captchaBean = new SDKConfigInfo.DataBean.CaptchaBean();
          sdkConfigInfo.setCode(code);
          sdkConfigInfo.setMessage(message);
          if (dataJSON != null)
          {
            // optString on an object value returns its JSON text, so this re-parses "data" into a
            // fresh object with the same content as dataJSON.
            String captcha = json.optString("data");
            JSONObject captchaData = new JSONObject(captcha).optJSONObject("captcha");
            LeLanLog.d("JSONConversion jsonToSDKConfig captchaData=" + captchaData);
            if (captchaData != null)
            {
              captchaBean.setReg(captchaData.optString("reg"));
              captchaBean.setSms(captchaData.optString("sms"));
              captchaBean.setLogin(captchaData.optString("login"));
            }
            dataBean.setCaptcha(captchaBean);
          }
          sdkConfigInfo.setData(dataBean);
          result = sdkConfigInfo;
        }
        else
        {
          sdkConfigInfo.setCode(code);
          sdkConfigInfo.setMessage(message);
          result = sdkConfigInfo;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAnnouncement JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * On code 0 a DataBean with num and duration is always attached, each 0 when "data" or the key
   * is missing. For example, {"code":0,"data":{"num":3}} gives num 3 and duration 0.
   */
  public static Object jsonToSDKOnlineTime(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      SDKTimeBean sdkTimeBean = new SDKTimeBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          JSONObject dataJSON = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + dataJSON);
          SDKTimeBean.DataBean dataBean = new SDKTimeBean.DataBean();
          sdkTimeBean.setCode(code);
          sdkTimeBean.setMessage(message);
          if (dataJSON != null)
          {
            dataBean.setNum(dataJSON.optInt("num"));
            dataBean.setDuration(dataJSON.optInt("duration"));
          }
          sdkTimeBean.setData(dataBean);
          result = sdkTimeBean;
        }
        else
        {
          sdkTimeBean.setCode(code);
          sdkTimeBean.setMessage(message);
          result = sdkTimeBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToAnnouncement JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Gson maps the full text to TimeBean on code 0; other codes keep only code and message. Empty
   * input gives null, and failures give an empty JSONObject.
   */
  public static Object jsonToTimeListInfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      TimeBean listInfo = new TimeBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code != 0)
        {
          listInfo.setCode(code);
          listInfo.setMessage(message);
          result = listInfo;
        }
        else
        {
          result = (TimeBean)new Gson().fromJson(jsonString, TimeBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToTimeListInfo JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * This check reads its message from "msg", not "message". Gson maps the text onto
   * ActiveCodeStatusBean for every code. On a non-zero code, code and message are then set from
   * the org.json values, so a failure bean may also carry any other fields Gson found.
   */
  public static Object jsonToVerActiveCode(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        ActiveCodeStatusBean bean = new Gson().fromJson(jsonString, ActiveCodeStatusBean.class);
        if (code != 0)
        {
          bean.setCode(code);
          bean.setMessage(message);
        }
        result = bean;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerActiveCode JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Same Gson-first pattern as jsonToVerActiveCode, for ActiveCodeLoginStatusBean, again taking
   * the message from "msg".
   */
  public static Object jsonToVerActiveCodeLogin(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        ActiveCodeLoginStatusBean bean = new Gson().fromJson(jsonString, ActiveCodeLoginStatusBean.class);
        if (code != 0)
        {
          bean.setCode(code);
          bean.setMessage(message);
        }
        result = bean;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerActiveCode JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * On code 0 a DataBean is always attached. When "data" is present, it holds activity_status and
   * an ActivityInfoBean filled from the nested activity_info object.
   */
  public static Object jsonToVerCheckActStatus(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject dataObject = new JSONObject();
      RedActStatusBean redActStatusBean = new RedActStatusBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          // dataObject is reassigned here. The catch below therefore returns the response's "data"
          // object, or null, for failures after this line, and the empty JSONObject only for
          // failures before it.
          dataObject = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonToVerCheckActStatus data=" + dataObject);
          RedActStatusBean.DataBean dataBean = new RedActStatusBean.DataBean();
          redActStatusBean.setCode(code);
          redActStatusBean.setMessage(message);
          if (dataObject != null)
          {
            dataBean.setActivity_status(dataObject.optBoolean("activity_status"));
            String capt = json.optString("data");
            LeLanLog.d("JSONConversion jsonToVerCheckActStatus capt=" + capt);
            JSONObject activityJson = new JSONObject(capt).optJSONObject("activity_info");
            LeLanLog.d("JSONConversion jsonToVerCheckActStatus info=" + activityJson.toString());
            RedActStatusBean.DataBean.ActivityInfoBean info = new RedActStatusBean.DataBean.ActivityInfoBean();
            info.setId(activityJson.optString("id"));
            info.setStart_at(activityJson.optString("start_at"));
            info.setStop_at(activityJson.optString("stop_at"));
            info.setWithdraw_deadline(activityJson.optString("withdraw_deadline"));
            info.setName(activityJson.optString("name"));
            dataBean.setActivity_info(info);
          }
          redActStatusBean.setData(dataBean);
          result = redActStatusBean;
        }
        else
        {
          redActStatusBean.setCode(code);
          redActStatusBean.setMessage(message);
          result = redActStatusBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVersionUpdate JSONException ", e);
        result = dataObject;
      }
    }
    return result;
  }
  
  /**
   * Zone status succeeds only on code 1, and only then does Gson build a CheckStatusBean from the
   * full text. Any other code, 0 included, gives a bare bean; for example,
   * {"code":0,"message":"x"} returns a CheckStatusBean with code 0 and message "x".
   */
  public static Object jsonToVerCheckZoneStatus(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      CheckStatusBean statusBean = new CheckStatusBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code != 1)
        {
          statusBean.setCode(code);
          statusBean.setMessage(message);
          result = statusBean;
        }
        else
        {
          result = (CheckStatusBean)new Gson().fromJson(jsonString, CheckStatusBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetSettingConfig JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Reads the message from "msg". Code 0 maps the full text onto DeviceIdBean with Gson; other
   * codes give a bare DeviceIdBean.
   */
  public static Object jsonToVerGetDeviceId(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      DeviceIdBean deviceIdBean = new DeviceIdBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        if (code != 0)
        {
          deviceIdBean.setCode(code);
          deviceIdBean.setMessage(message);
          result = deviceIdBean;
        }
        else
        {
          result = (DeviceIdBean)new Gson().fromJson(jsonString, DeviceIdBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetDeviceId JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Like jsonToVerCheckZoneStatus, success is code 1; RhSettingConfigBean is built by Gson only
   * then, and every other code gives a bean holding only code and message.
   */
  public static Object jsonToVerGetSettingConfig(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      RhSettingConfigBean configBean = new RhSettingConfigBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code != 1)
        {
          configBean.setCode(code);
          configBean.setMessage(message);
          result = configBean;
        }
        else
        {
          result = (RhSettingConfigBean)new Gson().fromJson(jsonString, RhSettingConfigBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetSettingConfig JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Gson-first pattern: the bean is always mapped from the text, and code plus the "msg" value are
   * written over it only on a non-zero code.
   */
  public static Object jsonToVerGetUserProtocol(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        UserProtocolBean bean = new Gson().fromJson(jsonString, UserProtocolBean.class);
        if (code != 0)
        {
          bean.setCode(code);
          bean.setMessage(message);
        }
        result = bean;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetUserProtocol JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Same Gson-first pattern for PayOrderBean, with the message read from "msg"; on code 0 the bean
   * is exactly what Gson mapped.
   */
  public static Object jsonToVerPaySubmit(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        PayOrderBean orderBean = new Gson().fromJson(jsonString, PayOrderBean.class);
        if (code != 0)
        {
          orderBean.setCode(code);
          orderBean.setMessage(message);
        }
        result = orderBean;
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerPaySubmit JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Both branches map the text with Gson. The non-zero branch then sets code and message from
   * "code" and "msg", so both outcomes are SphereMsgStatusBean instances.
   */
  public static Object jsonToVerRedSphereMsgStatus(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("msg");
        if (code == 0)
        {
          result = (SphereMsgStatusBean)new Gson().fromJson(jsonString, SphereMsgStatusBean.class);
        }
        else
        {
          result = (SphereMsgStatusBean)new Gson().fromJson(jsonString, SphereMsgStatusBean.class);
          ((SphereMsgStatusBean)result).setCode(code);
          ((SphereMsgStatusBean)result).setMessage(message);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerRedSphereMsgStatus JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * Start zone succeeds on code 1, when Gson builds StartZoneBean from the full text. Other codes,
   * 0 included, give a bare bean with code and message.
   */
  public static Object jsonToVerStartZone(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject json = new JSONObject();
      StartZoneBean startZoneBean = new StartZoneBean();
      try
      {
        JSONObject root = new JSONObject(jsonString);
        code = root.optInt("code");
        message = root.optString("message");
        if (code != 1)
        {
          startZoneBean.setCode(code);
          startZoneBean.setMessage(message);
          result = startZoneBean;
        }
        else
        {
          result = (StartZoneBean)new Gson().fromJson(jsonString, StartZoneBean.class);
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVerGetSettingConfig JSONException ", e);
        result = json;
      }
    }
    return result;
  }
  
  /**
   * On code 0 a DataBean is always attached, with oauth_str set when "data" is present; other
   * codes keep only code and message.
   */
  public static Object jsonToVerZfbAuthinfo(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      ZfbAuthInfoBean zfbAuthInfoBean = new ZfbAuthInfoBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          JSONObject dataJSON = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + dataJSON);
          ZfbAuthInfoBean.DataBean dataBean = new ZfbAuthInfoBean.DataBean();
          zfbAuthInfoBean.setCode(code);
          zfbAuthInfoBean.setMessage(message);
          if (dataJSON != null) {
            dataBean.setOauth_str(dataJSON.optString("oauth_str"));
          }
          zfbAuthInfoBean.setData(dataBean);
          result = zfbAuthInfoBean;
        }
        else
        {
          zfbAuthInfoBean.setCode(code);
          zfbAuthInfoBean.setMessage(message);
          result = zfbAuthInfoBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVersionUpdate JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * On code 0 a DataBean is always attached; when "data" is present it gets avatar, nick_name and
   * user_id, each "" if its key is absent.
   */
  public static Object jsonToVerZfbBinding(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      ZfbBindingBean zfbBindingBean = new ZfbBindingBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 0)
        {
          JSONObject dataJSON = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + dataJSON);
          ZfbBindingBean.DataBean dataBean = new ZfbBindingBean.DataBean();
          zfbBindingBean.setCode(code);
          zfbBindingBean.setMessage(message);
          if (dataJSON != null)
          {
            dataBean.setAvatar(dataJSON.optString("avatar"));
            dataBean.setNick_name(dataJSON.optString("nick_name"));
            dataBean.setUser_id(dataJSON.optString("user_id"));
          }
          zfbBindingBean.setData(dataBean);
          result = zfbBindingBean;
        }
        else
        {
          zfbBindingBean.setCode(code);
          zfbBindingBean.setMessage(message);
          result = zfbBindingBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVersionUpdate JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
  
  /**
   * Version update succeeds on code 1, and then a DataBean is always attached. When "data" is
   * present, the bean is filled with cdn_url, cdn_md5, is_force, update_content, is_show and
   * sdk_version, with is_force and is_show defaulting to 0. Any other code gives only code and
   * message.
   */
  public static Object jsonToVersionUpdate(String jsonString)
  {
    boolean isEmpty = TextUtils.isEmpty(jsonString);
    Object result = null;
    if (!isEmpty)
    {
      JSONObject fallback = new JSONObject();
      UpdateBean updateBean = new UpdateBean();
      try
      {
        JSONObject json = new JSONObject(jsonString);
        code = json.optInt("code");
        message = json.optString("message");
        if (code == 1)
        {
          JSONObject dataJSON = json.optJSONObject("data");
          LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + dataJSON);
          UpdateBean.DataBean dataBean = new UpdateBean.DataBean();
          updateBean.setCode(code);
          updateBean.setMessage(message);
          if (dataJSON != null)
          {
            dataBean.setCdn_url(dataJSON.optString("cdn_url"));
            dataBean.setCdn_md5(dataJSON.optString("cdn_md5"));
            dataBean.setIs_force(dataJSON.optInt("is_force"));
            dataBean.setUpdate_content(dataJSON.optString("update_content"));
            dataBean.setIs_show(dataJSON.optInt("is_show"));
            dataBean.setSdk_version(dataJSON.optString("sdk_version"));
          }
          updateBean.setData(dataBean);
          result = updateBean;
        }
        else
        {
          updateBean.setCode(code);
          updateBean.setMessage(message);
          result = updateBean;
        }
      }
      catch (Exception e)
      {
        DebugExceptionLogHelper.logDebugException("JSONConversion jsonToVersionUpdate JSONException ", e);
        result = fallback;
      }
    }
    return result;
  }
}
