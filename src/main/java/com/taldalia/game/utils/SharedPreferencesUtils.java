/*
 * Persists SDK account data and game data in Android SharedPreferences files and in encrypted
 * files. Accounts are kept as one '#'-joined list under "array" in "account_file_name", and each
 * account's details go in a separate preferences file named by the encoded account;
 * savePreferenceData writes both, and getAccountList and getUserInfo read them back. SelectPhone
 * lists are turned into JSON with Gson, non-ASCII characters are escaped, and the result is
 * encrypted through NativeUtils before it is written to a file or to the "config" preferences.
 * Reading decrypts it again. Typed values go to "lanjingling", announcement ids to
 * "ANNOUNCEMENT_ID_DB" and a per-account day to "ANNOUNCEMENT_NOTICE".
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtils {

    private static final  String TAG = "SharedPreferencesUtils";

    /**
     * Splits the stored list on '#' into one entry per account, oldest first, because
     * savePreferenceData appends new accounts at the end. With autologin the list is reversed so
     * the most recent account comes first, e.g. "a#b#c" gives [c, b, a]. Returns null rather than
     * an empty list when nothing is stored, so callers must check for null.
     */
    public static ArrayList getAccountList(Context context, boolean autologin) {
        String str_account_array = getAccountArray(context);
        ArrayList accountarraylist;
        if (!getAccountArray(context).equals("")) {
            String[] basearray = str_account_array.split("#");
            accountarraylist = new ArrayList();
            for (int i = 0; i <= (basearray.length) - 1; i++) {
                accountarraylist.add(basearray[i]);
            }
            if (autologin) {
                Collections.reverse(accountarraylist);
            }
            return accountarraylist;
        } else {
            return null;
        }
    }

    private static String setAccountList(ArrayList list) {
        String temp = "";
        for (int i = 0; i <= (list.size() - 1); i++) {
            temp += (list.get(i) + "");
        }
        if (!temp.equals("")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        return temp;
    }

    /**
     * Each account helper here reads the list through this method, so the stored value is always
     * passed through BaseUtil.decode before it is split or searched.
     */
    public static String getAccountArray(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("account_file_name", Context.MODE_PRIVATE);
        return BaseUtil.decode(sharedPreferences.getString("array", ""));
    }

    /**
     * Opens the per-account file whose name is the encoded account, the same name
     * savePreferenceData passes to saveUserInfo, and decodes each field. The nick name stored
     * under "nickName" is returned under the key "mnickName", so callers must read that key.
     */
    public static HashMap getUserInfo(Context context, String account) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(BaseUtil.encode(account.getBytes()), Context.MODE_PRIVATE);
        String act = sharedPreferences.getString("lelangf_account", "");
        String pw = sharedPreferences.getString("", "");
        String mPhoneNum = sharedPreferences.getString("phoneNum", "");
        String mLoginToken = sharedPreferences.getString("longinToken", "");
        String mUserName = sharedPreferences.getString("userName", "");
        String mLoginType = sharedPreferences.getString("loginType", "");
        String mNickName = sharedPreferences.getString("nickName", "");
        String mLoginTimes = sharedPreferences.getString("loginTimes", "");
        HashMap<String, String> arr = new HashMap<>();
        arr.put("lelangf_account", BaseUtil.decode(act));
        arr.put("", BaseUtil.decode(pw));
        arr.put("phoneNum", BaseUtil.decode(mPhoneNum));
        arr.put("longinToken", BaseUtil.decode(mLoginToken));
        arr.put("userName", BaseUtil.decode(mUserName));
        arr.put("loginType", BaseUtil.decode(mLoginType));
        arr.put("mnickName", BaseUtil.decode(mNickName));
        arr.put("loginTimes", BaseUtil.decode(mLoginTimes));
        Log.d("loginTimes2=", BaseUtil.decode(mLoginTimes));
        return arr;
    }

    /**
     * Records a login. The account is appended to the list in "account_file_name", or moved to the
     * end if it is already there, and that commit finishes before saveUserInfo writes the details
     * into the account's own file. Example: stored "a#b" plus "c" stores "a#b#c". A null account
     * or detail throws NullPointerException at getBytes.
     */
    public static void savePreferenceData(Context context, String account, String password, String phoneNum, String longinToken, String username, String logintype, String mNickname, String loginTimes) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("account_file_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();

        boolean isAccountcontain = false;
        String temp, array = account;
        if (!getAccountArray(context).equals("")) {
            if (getAccountArray(context).contains(account))
                isAccountcontain = true;

            if (isAccountcontain) {
                ArrayList arr = getAccountList(context, false);
                arr.remove(account);
                arr.add(account);
                temp = setAccountList(arr);
                array = new String(temp.getBytes());
            } else {
                array = getAccountArray(context) + "#" + account;
            }
        }

        LeLanLog.d("SharedPreferencesUtils savePreferenceData");

        // The whole list is encoded as one string, the inverse of the decode in getAccountArray.
        editor.putString("array", BaseUtil.encode(array.getBytes()));
        editor.commit();

        saveUserInfo(context, BaseUtil.encode((account.getBytes())), account, password, phoneNum, longinToken, username, logintype, mNickname, loginTimes);
    }

    /**
     * Encodes each field with BaseUtil.encode and commits synchronously into the file named
     * prefrencename; getUserInfo reads the same keys back and decodes them. Keys already in the
     * file that aren't written here are kept.
     */
    public static void saveUserInfo(Context mContext, String prefrencename, String userAccount, String userPwd,
                                    String phoneNum, String longinToken, String username, String logintype, String mNickname, String loginTimes) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(prefrencename, Context.MODE_PRIVATE).edit();

        editor.putString("lelangf_account", BaseUtil.encode(userAccount.getBytes()));
        editor.putString("", BaseUtil.encode(userPwd.getBytes()));
        editor.putString("phoneNum", BaseUtil.encode(phoneNum.getBytes()));
        editor.putString("longinToken", BaseUtil.encode(longinToken.getBytes()));
        editor.putString("userName", BaseUtil.encode(username.getBytes()));
        editor.putString("loginType", BaseUtil.encode(logintype.getBytes()));
        editor.putString("nickName", BaseUtil.encode(mNickname.getBytes()));
        editor.putString("loginTimes", BaseUtil.encode(loginTimes.getBytes()));

        LeLanLog.d("SharedPreferencesUtils saveUserInfo");

        editor.commit();

        LeLanLog.d("SharedPreferencesUtils saveUserInfo");

    }

    /**
     * Applies Gson, escapeNonAscii and encryption in that order and writes the result as UTF-8;
     * readbysd reverses these steps. Synchronized so that concurrent callers in this process don't
     * interleave writes to the shared .tmp file. Any exception is logged and swallowed, so callers
     * get no failure signal.
     */
    public static synchronized void storetosd(File file, List<SelectPhone> data) {
        if (null == file) {
            LeLanLog.e("storetosd file is null");
            return;
        }
        Gson gson = new Gson();
        OutputStream os = null;
        File tmpFile = null;
        try {
            String json = gson.toJson(data);
            // Encryption is skipped when the file has no name or the JSON is empty, and readbysd
            // applies the same test before it decrypts.
            if (!"".equals(file.getName()) && !TextUtils.isEmpty(json)) {
                json = NativeUtils.encryptString(escapeNonAscii(json));
            }
            if (json == null) {
                // 加密结果为空时跳过写入，保留已有文件
                LeLanLog.e("storetosd empty content, skip write: " + file.getName());
                return;
            }
            // 原子写入：先写 .tmp 再 rename，防止写入过程中崩溃丢失原文件
            tmpFile = new File(file.getAbsolutePath() + ".tmp");
            os = new FileOutputStream(tmpFile);
            os.write(json.getBytes("utf-8"));
            os.flush();
            os.close();
            // Setting os to null after the close stops the finally block from closing the stream a
            // second time.
            os = null;
            // File.renameTo reports failure only through its platform-dependent boolean result, so
            // the result has to be checked here.
            if (!tmpFile.renameTo(file)) {
                LeLanLog.e("storetosd rename failed, fallback: " + file.getName());
                // rename 失败时退回直接写入原文件
                os = new FileOutputStream(file);
                try {
                    os.write(json.getBytes("utf-8"));
                    os.flush();
                } finally {
                    os.close();
                }
                os = null;
                if (!tmpFile.delete()) {
                    LeLanLog.e("storetosd tmp clean failed: " + tmpFile.getName());
                    tmpFile = null;
                }
            }
        } catch (Exception e) {
            LeLanLog.e("storetosd error: " + e);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Removes a .tmp file left behind by a failure before or during the rename; after a
            // successful rename the .tmp path no longer exists.
            if (tmpFile != null && tmpFile.exists() && !tmpFile.delete()) {
                LeLanLog.e("storetosd tmp clean failed: " + tmpFile.getName());
            }
        }
    }

    /**
     * Reads the whole file, decrypts it and parses it back into the list that storetosd wrote. It
     * never returns null: a null file, an exception, or a null result from decryption or from
     * parsing all give an empty list.
     */
    public static List<SelectPhone> readbysd(File file) {

        List<SelectPhone> list = new ArrayList<SelectPhone>();

        Gson gson = new Gson();
        InputStream is = null;
        if (null == file) {
            LeLanLog.e("readbysd file is null");
            return list;
        }
        try {
            is = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Collects every chunk before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads is still decoded correctly.
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            String value = new String(bos.toByteArray(), "utf-8");
            if (!"".equals(file.getName()) && !TextUtils.isEmpty(value)) {
                value = NativeUtils.decryptString(value);
            }

            list = gson.fromJson(value,
                    new TypeToken<List<SelectPhone>>() {
                    }.getType());
        } catch (Exception e) {
            LeLanLog.e("readbysd e=" + e + ", file=" + file.getName());
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (list == null) {
            return new ArrayList<SelectPhone>();
        }
        return list;
    }

    /**
     * Each char of 128 or above is written as its UTF-16 code unit in four lowercase hex digits,
     * left-padded with zeros, e.g. 0xE9 gives "00e9". A surrogate pair becomes two separate
     * groups. The builder is only created at the first non-ASCII char and copies the ASCII run
     * before it, so an all-ASCII string is returned as is.
     */
    private static String escapeNonAscii(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = null;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) {
                if (sb != null) {
                    sb.append(c);
                }
                continue;
            }
            if (sb == null) {
                sb = new StringBuilder(str.length() + 64);
                sb.append(str, 0, i);
            }
            sb.append("");
            String hex = Integer.toHexString(c);
            int pad = 4 - hex.length();
            for (int p = 0; p < pad; p++) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb != null ? sb.toString() : str;
    }

    /**
     * Deletes key from the "lanjingling" file that getParam and setParam also use; commit writes
     * synchronously.
     */
    public static void removeParam(Context context, String key, Object object) {
        String fileName = "lanjingling";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Picks the typed getter from the simple class name of defaultObject, so the default must have
     * the type setParam stored. SharedPreferences throws ClassCastException when the stored value
     * has another type. A null default reads a String with null as fallback, and a default of any
     * other type, such as Double, returns null.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        String fileName = "lanjingling";
        String type = defaultObject != null ? defaultObject.getClass().getSimpleName() : "String";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return (String) sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            return sp.getInt(key, (int) defaultObject);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            return sp.getBoolean(key, (boolean) defaultObject);
        } else if ("Float".equals(type) || "float".equals(type)) {
            return sp.getFloat(key, (float) defaultObject);
        } else if ("Long".equals(type) || "long".equals(type)) {
            return sp.getLong(key, (long) defaultObject);
        }
        return null;
    }

    /**
     * Works like getParam. A null object goes through putString, which removes the key. A value of
     * any other type is not written, although commit still runs.
     */
    public static void setParam(Context context, String key, Object object) {
        String fileName = "lanjingling";
        String type = object != null ? object.getClass().getSimpleName() : "String";
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type) || "int".equals(type)) {
            editor.putInt(key, (int) object);
        } else if ("Boolean".equals(type) || "boolean".equals(type)) {
            editor.putBoolean(key, (boolean) object);
        } else if ("Float".equals(type) || "float".equals(type)) {
            editor.putFloat(key, (float) object);
        } else if ("Long".equals(type) || "long".equals(type)) {
            editor.putLong(key, (long) object);
        }
        editor.commit();
    }

    /**
     * Stored as a string set, so duplicates collapse and order is lost; apply writes to disk
     * asynchronously. A null list makes the HashSet constructor throw, which is caught, leaving
     * the stored set as it was.
     */
    public static void putAnnounceList(Context context, List<String> announceid) {
        try {
            Context mContext = context;
            SharedPreferences mSp = mContext.getSharedPreferences("ANNOUNCEMENT_ID_DB", Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSp.edit();
            mEditor.putStringSet("announce_id_list", new HashSet<>(announceid));
            mEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ids in the set's iteration order, or an empty list when none are stored. The
     * list is a new copy. If reading throws before the list is created, null is returned.
     */
    public static List<String> getAnnounceList(Context context) {
        Context mContext = context;
        List<String> announceid = null;
        try {
            SharedPreferences preferences = mContext.getSharedPreferences("ANNOUNCEMENT_ID_DB", Context.MODE_PRIVATE);
            Set<String> stringSet = preferences.getStringSet("announce_id_list", null);
            announceid = new ArrayList<>();
            if (stringSet != null) {
                announceid.addAll(stringSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return announceid;
    }

    /**
     * Saves the list as escaped, encrypted JSON under key in "config", which getSelectBean reads
     * back. Returns true only when a commit succeeds. A null context, null list or empty key is
     * rejected up front, and any exception, including one from encryption, gives false.
     */
    public static boolean putSelectBean(Context ctx, List<SelectPhone> list, String key) {
        if (ctx == null || list == null || TextUtils.isEmpty(key)) {
            LeLanLog.e("putSelectBean empty params, key=" + key);
            return false;
        }
        try {
            if (sp == null) {
                sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            String json = escapeNonAscii(new Gson().toJson(list));
            if (TextUtils.isEmpty(json)) {
                LeLanLog.e("putSelectBean empty json");
                return false;
            }
            String ciphertext = NativeUtils.encryptString(json);
            if (TextUtils.isEmpty(ciphertext)) {
                LeLanLog.e("putSelectBean encrypt empty");
                return false;
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, ciphertext);
            if (!editor.commit()) {
                // 提交失败时重试一次
                editor = sp.edit();
                editor.putString(key, ciphertext);
                if (!editor.commit()) {
                    LeLanLog.e("putSelectBean commit failed");
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            LeLanLog.e("putSelectBean error: " + e.getClass().getSimpleName());
            return false;
        }
    }
    /**
     * Decrypts the value under key and parses it as a SelectPhone list. A null context, an empty
     * key, a missing value, a null parse result and any exception all give an empty list, never
     * null.
     */
    public static List<SelectPhone> getSelectBean(Context ctx, String key) {
        List<SelectPhone> selectPhones = new ArrayList<>();
        if (ctx == null) {
            return selectPhones;
        }
        try {
            if (TextUtils.isEmpty(key)) {
                return selectPhones;
            }

            if (sp == null) {
                sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            Gson gson = new Gson();

            String cachedJson = sp.getString(key, null);
            if (!TextUtils.isEmpty(cachedJson)) {
                cachedJson = NativeUtils.decryptString(cachedJson);
            }
            selectPhones = gson.fromJson(cachedJson, new TypeToken<List<SelectPhone>>() {
            }.getType());
            if (selectPhones == null) {
                selectPhones = new ArrayList<>();
            }

        } catch (Exception e) {
            LeLanLog.e("getSelectBean error: " + e.getClass().getSimpleName());
            selectPhones = new ArrayList<>();
        }
        return selectPhones;
    }

    /**
     * Created lazily from whichever context first reaches putSelectBean or getSelectBean, then
     * reused for the "config" file. Creation is not synchronized, but getSharedPreferences returns
     * the same instance for the same name.
     */
    private static SharedPreferences sp;
    private static final String FILE_NAME = "lanjingling";

    /**
     * Stores the map as a JSON array holding a single object, e.g. {a=1} becomes [{"a":1}] under
     * key in "config". Entries that JSONObject.put rejects with JSONException, such as non-finite
     * numbers, are dropped silently. A key that isn't a String throws ClassCastException, which is
     * not caught.
     */
    public static void putHashMapData(Context context, String key, Map<String, Object> objmap) {
        JSONArray array = new JSONArray();
        Iterator iter;
        Map.Entry entry;
        JSONObject rowMap;
        iter = objmap.entrySet().iterator();
        rowMap = new JSONObject();
        while (iter.hasNext()) {
            entry = (Map.Entry) iter.next();
            try {
                rowMap.put((String) entry.getKey(), entry.getValue());
            } catch (JSONException e) {

            }
        }
        array.put(rowMap);
        SharedPreferences share = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(key, array.toString());
        editor.commit();

    }

    /**
     * Returns true when the value stored under the current account id is 0, the default when it is
     * absent, or differs from today's day of month. Only the day of month is compared, so the 5th
     * of March matches a 5 stored in February and gives false.
     */
    public static boolean isNoticeDay(Context ctx){
        SharedPreferences preferences = ctx.getSharedPreferences("ANNOUNCEMENT_NOTICE",Context.MODE_PRIVATE );
        int oldDay = preferences.getInt(LeLanSDK.getInstance().getLoginData().getData().getAccount_id(), 0);

        Calendar cal = Calendar.getInstance();
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        LeLanLog.d("SharedPreferencesUtils isNoticeDay spDay=" + oldDay );

        int month = cal.get(Calendar.MONTH) + 1;

        if(oldDay == 0 || (mDay != oldDay)){
            return true;
        }else {
            return false;
        }
    }
}
