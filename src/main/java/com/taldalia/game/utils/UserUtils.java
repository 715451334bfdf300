/*
 * Keeps a list of recently logged-in accounts in three stores: a SharedPreferences entry under
 * "selectphone", a dacb.nip file at the external storage root, and a backup dacb.nip in the app's
 * private files directory. Reads prefer the preferences entry, then the private backup, then the
 * external file. Writes to these three stores go through limitSize, so each holds at most eight
 * entries. The saveLoginData overloads put the new account first after dropping an entry with the
 * same account_id. keepLoginData merges the external john.data list and reconciles the stores,
 * while the remove and token methods edit entries in place. Most methods swallow exceptions and
 * return an empty list, null, false or "" instead of throwing.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号缓存：SharedPreferences、SD 卡与应用私有目录 files/account_cache/dacb.nip 三处。
 */
public class UserUtils {

    /**
     * Single shared instance created on the first getInstance call; the class holds no other
     * state, so all account data lives in the stores.
     */
    private static UserUtils userUtils;

    private UserUtils() {
    }

    public static UserUtils getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (userUtils == null) {
            synchronized (UserUtils.class) {
                if (userUtils == null) {
                    userUtils = new UserUtils();
                }
            }
        }
        return userUtils;
    }

    /**
     * 应用私有目录下的账号缓存文件。失败时返回 null，调用方需要判空。
     */
    private File getPrivateAccountCacheFile(Context context) {
        if (context == null) return null;
        File dir = new File(context.getFilesDir(), "account_cache");
        // mkdirs is tried only when the directory is missing; if it fails, null is returned so
        // readers and writers skip the private backup instead of using a path under a missing
        // directory.
        if (!dir.exists() && !dir.mkdirs()) {
            LeLanLog.e("getPrivateAccountCacheFile mkdir failed");
            return null;
        }
        return new File(dir, "dacb.nip");
    }

    /**
     * Returns an empty list when the context is null, the file is absent, the read yields null or
     * throws, so callers can call size() on the result without a null check.
     */
    private List<SelectPhone> getPrivateAccountInfoCache(Context context) {
        try {
            File file = getPrivateAccountCacheFile(context);
            if (file != null && file.exists()) {
                List<SelectPhone> list = SharedPreferencesUtils.readbysd(file);
                if (list != null) {
                    return list;
                }
            }
        } catch (Exception e) {
            LeLanLog.e("getPrivateAccountInfoCache error: " + e.getClass().getSimpleName());
        }
        return new ArrayList<>();
    }

    private boolean hasLoginToken(List<SelectPhone> list) {
        return list != null && list.size() > 0 && list.get(0) != null && !TextUtils.isEmpty(list.get(0).getToken());
    }

    /**
     * Returns the head of getSelecPhoneList, which the saveLoginData overloads fill with the most
     * recently saved account; null when no store has entries or the lookup throws.
     */
    public SelectPhone getFirstUser(Activity activity) {
        try {
            List<SelectPhone> datas = getSelecPhoneList(activity);
            return datas != null && datas.size() > 0 ? datas.get(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 黑金用户标记：已登录时取登录数据，否则取缓存中的首个账号
     */
    public static boolean isBlackGoldUser(Context context) {
        try {
            int isBlackGoldUser;
            // The app cache (preferences, then private backup) is consulted first; the external
            // file is read only when that comes back empty.
            List<SelectPhone> cached = UserUtils.getInstance().getAppAccountInfoCache(context);
            if (cached.size() == 0) {
                cached = UserUtils.getInstance().getLocalAccountInfoCache();
            }
            SelectPhone selectPhone = cached.size() > 0 ? cached.get(0) : null;
            // With no cached account the result is false even when a login token is set in memory.
            if (selectPhone == null) {
                return false;
            }
            // With an in-memory token the flag comes from the current login response instead of
            // the cached entry; in both branches only the value 1 counts as true, and any
            // exception along the way yields false.
            if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                isBlackGoldUser = LeLanSDK.getInstance().getLoginData().getData().getIs_black_gold_user();
            } else {
                isBlackGoldUser = selectPhone.getIsBlackGoldUser();
            }
            return isBlackGoldUser == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<SelectPhone> getSelecPhoneList(Activity activity) {
        try {
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            List<SelectPhone> datas = getAppAccountInfoCache(activity);
            TaldaLiaLog.d("sddata=" + sddata + ", datas=" + datas);
            // The external file is read even when the app cache wins; it is then used only for the
            // log line above.
            if (datas.size() > 0) {
                return datas;
            }
            if (sddata.size() > 0) {
                return sddata;
            }
        } catch (Exception e) {
        }
        return new ArrayList<SelectPhone>();
    }

    /**
     * app 缓存在前，SD 卡缓存追加在后。
     */
    public List<SelectPhone> allSelectPhones(Activity activity) {
        try {
            List<SelectPhone> sd = getLocalAccountInfoCache();
            List<SelectPhone> sp = getAppAccountInfoCache(activity);
            // Inserting at index sp.size() appends, so app entries keep their order and external
            // ones follow; an account stored in both appears twice, and getThisUser finds the app
            // copy first because it scans from the front.
            sp.addAll(sp.size(), sd);
            return sp;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public List<SelectPhone> getAppAccountInfoCache(Context context) {
        try {
            // A non-empty preferences list wins outright; the private backup is read only when
            // preferences are empty or null, so the two are never merged here.
            List<SelectPhone> spData = SharedPreferencesUtils.getSelectBean(context, "selectphone");
            if (spData != null && spData.size() > 0) {
                return spData;
            }
            List<SelectPhone> priv = getPrivateAccountInfoCache(context);
            if (priv.size() > 0) {
                return priv;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            LeLanLog.e("getAppAccountInfoCache error: " + e.getClass().getSimpleName());
            return new ArrayList<>();
        }
    }

    public void updateAppAccountInfoCache(Context context, List<SelectPhone> selectPhoneList) {
        try {
            // limitSize turns a null list into an empty one, so a null argument stores an empty
            // list instead of skipping the write.
            List<SelectPhone> limited = limitSize(selectPhoneList);
            if (context != null && limited != null) {
                boolean ok = SharedPreferencesUtils.putSelectBean(context, limited, "selectphone");
                // A false result is only logged; callers receive no signal that the write failed.
                if (!ok) {
                    LeLanLog.e("updateAppAccountInfoCache putSelectBean failed");
                }
            }
        } catch (Exception e) {
            LeLanLog.e("updateAppAccountInfoCache error: " + e.getClass().getSimpleName());
        }
    }

    public List<SelectPhone> getLocalAccountInfoCache() {
        try {
            List<SelectPhone> list = new ArrayList<>();
            // Same path as updateLocalAccountInfoCache writes; a missing file gives an empty list,
            // and a null read is turned into an empty list below.
            File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dacb.nip");
            if (cacheFile.exists()) {
                list = SharedPreferencesUtils.readbysd(cacheFile);
            }
            return list != null ? list : new ArrayList<SelectPhone>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void updateLocalAccountInfoCache(List<SelectPhone> selectPhoneList) {
        try {
            List<SelectPhone> limited = limitSize(selectPhoneList);
            if (limited != null) {
                File sdCarch = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dacb.nip");
                // If createNewFile fails, the error is printed and the exists check below skips
                // the write, so nothing is stored.
                if (!sdCarch.exists()) {
                    try {
                        sdCarch.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (sdCarch.exists()) {
                    SharedPreferencesUtils.storetosd(sdCarch, limited);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 限制缓存最大容量。
     */
    private List<SelectPhone> limitSize(List<SelectPhone> selectPhoneList) {
        try {
            if (selectPhoneList != null) {
                int length = selectPhoneList.size();
                // With a cap of 8, a list of 5 is returned as the same object, a list of exactly 8
                // is copied whole, and a list of 10 is copied into a new list holding indices 0 to
                // 7, dropping the two tail entries.
                int limitnumber = 8;
                if (length < limitnumber) return selectPhoneList;
                List<SelectPhone> newSelectPhoneList = new ArrayList<>();
                for (int i = 0; i < selectPhoneList.size(); i++) {
                    if (i < limitnumber) {
                        newSelectPhoneList.add(selectPhoneList.get(i));
                    }
                }
                return newSelectPhoneList;
            }
            return new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public SelectPhone getThisUser(Activity activity, String account_id) {
        try {
            List<SelectPhone> datas = allSelectPhones(activity);
            for (int i = 0; i < datas.size(); i++) {
                SelectPhone selectPhone = datas.get(i);
                // Matching needs a non-null account_id; since allSelectPhones puts app entries
                // first, an account present in both stores resolves to its app copy.
                if (account_id != null && account_id.equals(selectPhone.getAccount_id())) {
                    return selectPhone;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 判断用户是否实名认证
     */
    public void judgeRealNameStatus(final QueryRealNameInfoListener listener) {
        // With no token in memory the listener is called with null right away on the calling
        // thread; otherwise the token and listener are handed to AsynchronousOperationUtil.
        if (TextUtils.isEmpty(LeLanConfig.login_token)) {
            listener.queryRealNameResult(null);
        } else {
            AsynchronousOperationUtil.queryRealNameInfo(LeLanConfig.login_token, listener);
        }
    }

    //保存上次登录成功的账号信息
    public void saveLoginData(Context context, LoginData.DataBean data) {
        try {
            // Only name, account id, user type, token, display name and the ts value as login_time
            // are copied from the login response; other SelectPhone fields, such as the black-gold
            // flag, stay unset on this entry.
            SelectPhone selectPhone = new SelectPhone();
            selectPhone.setName(data.getName());
            selectPhone.setAccount_id(data.getAccount_id());
            selectPhone.setUser_type(data.getUser_type());
            selectPhone.setToken(data.getToken());
            selectPhone.setShow_name(data.getShow_name());
            selectPhone.setLogin_time(data.getTs());
            List<SelectPhone> datas = getAppAccountInfoCache(context);
            // Removes at most one earlier entry with the same account_id, then inserts at index 0,
            // so the list is ordered most recent first; TextUtils.equals treats two null ids as
            // equal, so an entry without an id replaces another entry without an id.
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.equals(datas.get(i).getAccount_id(), selectPhone.getAccount_id())) {
                    datas.remove(datas.get(i));
                    break;
                }
            }
            datas.add(0, selectPhone);
            updateAppAccountInfoCache(context, datas);

            // The external cache gets the same dedupe-and-prepend treatment; both branches leave
            // the new entry first. This overload does not touch the private backup.
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (sddata.size() > 0) {
                for (int i = 0; i < sddata.size(); i++) {
                    if (TextUtils.equals(sddata.get(i).getAccount_id(), selectPhone.getAccount_id())) {
                        sddata.remove(sddata.get(i));
                        break;
                    }
                }
                sddata.add(0, selectPhone);
            } else {
                sddata.add(selectPhone);
            }
            updateLocalAccountInfoCache(sddata);
        } catch (Exception e) {
        }
    }

    public String getLoginToken(Context context) {
        String token = "";
        try {
            // The in-memory token wins; otherwise the first app-cache entry supplies it, and the
            // result is "" rather than null when neither has a token or a lookup throws.
            if (!TextUtils.isEmpty(LeLanConfig.login_token)) {
                return LeLanConfig.login_token;
            }
            List<SelectPhone> cache = UserUtils.getInstance().getAppAccountInfoCache(context);
            if (cache != null && cache.size() > 0) {
                SelectPhone local = cache.get(0);
                token += TextUtils.isEmpty(local.getToken()) ? "" : local.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 把 SD 卡 john.data 中的账号并入 SD 卡缓存，再与 app 缓存互相同步
     */
    public void keepLoginData(Context context) {
        try {
            List<SelectPhone> list_phone = new ArrayList<SelectPhone>();
            // john.data is read, entries with an empty show name get their name copied into it,
            // and the file is rewritten with that change only if it still exists.
            File sdNewFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/john.data");
            if (sdNewFile.exists()) {
                list_phone = SharedPreferencesUtils.readbysd(sdNewFile);
            }
            // A null read becomes an empty list so the size checks below can run.
            if (list_phone == null) {
                list_phone = new ArrayList<SelectPhone>();
            } else if (list_phone.size() > 0) {
                List<SelectPhone> all = new ArrayList<SelectPhone>();
                for (int k = 0; k < list_phone.size(); k++) {
                    SelectPhone user = list_phone.get(k);
                    if (TextUtils.isEmpty(user.getShow_name())) {
                        user.setShow_name(user.getName());
                    }
                    all.add(user);
                }
                list_phone = all;
                File data = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/john.data");
                if (data.exists()) {
                    SharedPreferencesUtils.storetosd(data, all);
                }
            }
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (list_phone.size() > 0) {
                if (sddata.size() > 0) {
                    List<SelectPhone> addALL = new ArrayList<SelectPhone>();
                    addALL.addAll(list_phone);
                    // Entries from john.data whose account_id already appears in the external
                    // cache are removed from the copy as element objects; the rest are appended
                    // after existing entries. For example, john.data [A,B] and cache [B,C] give
                    // [B,C,A].
                    for (int k = 0; k < list_phone.size(); k++) {
                        for (int v = 0; v < sddata.size(); v++) {
                            if (TextUtils.equals(list_phone.get(k).getAccount_id(), sddata.get(v).getAccount_id())) {
                                addALL.remove(list_phone.get(k));
                            }
                        }
                    }
                    sddata.addAll(addALL);
                } else {
                    sddata.addAll(list_phone);
                }
            }

            // Written through limitSize, so the merged list is cut to its first eight entries
            // before the app cache is compared with it.
            updateLocalAccountInfoCache(sddata);

            List<SelectPhone> spData = getAppAccountInfoCache(context);
            List<SelectPhone> localData = getLocalAccountInfoCache();

            //判断app缓存是否为空，若为空直接覆盖
            if (spData.size() == 0) {
                // Each store fills the other when it is empty; when both are empty nothing further
                // is written.
                if (localData.size() > 0) {
                    updateAppAccountInfoCache(context, localData);
                }
            } else if (localData.size() == 0) {
                updateLocalAccountInfoCache(spData);
            } else {
                // Example: app [A,B] and external [B,C]; coverData collects the external B,
                // removeAll drops it, and both stores receive [A,B,C], keeping the app's copy of
                // B.
                List<SelectPhone> coverData = new ArrayList<SelectPhone>();
                //1. 对比账号
                for (int m = 0; m < spData.size(); m++) {
                    for (int n = 0; n < localData.size(); n++) {
                        if (TextUtils.equals(spData.get(m).getAccount_id(), localData.get(n).getAccount_id())) {
                            coverData.add(localData.get(n));
                        }
                    }
                }
                //2.与app 缓存的不重复的信息合并
                localData.removeAll(coverData);
                spData.addAll(localData);

                //3.更新设备本地缓存和app缓存
                updateLocalAccountInfoCache(spData);
                updateAppAccountInfoCache(context, spData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除缓存数据用户
     */
    public void removeLocalUser(SelectPhone user) {
        try {
            // Only the first entry matching the account_id is removed from the external cache, and
            // it is rewritten whenever it had entries, even if nothing matched.
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (sddata.size() > 0) {
                for (int n = 0; n < sddata.size(); n++) {
                    if (TextUtils.equals(sddata.get(n).getAccount_id(), user.getAccount_id())) {
                        sddata.remove(sddata.get(n));
                        break;
                    }
                }
                updateLocalAccountInfoCache(sddata);
            }
            List<SelectPhone> list_phone = new ArrayList<SelectPhone>();
            File sdNewFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/john.data");
            if (sdNewFile.exists()) {
                list_phone = SharedPreferencesUtils.readbysd(sdNewFile);
            }
            // john.data gets the same single-match removal and is written back only while the file
            // exists.
            if (list_phone != null && list_phone.size() > 0) {
                for (int n = 0; n < list_phone.size(); n++) {
                    if (TextUtils.equals(list_phone.get(n).getAccount_id(), user.getAccount_id())) {
                        list_phone.remove(list_phone.get(n));
                        break;
                    }
                }
                if (sdNewFile.exists()) {
                    SharedPreferencesUtils.storetosd(sdNewFile, list_phone);
                }
            }
        } catch (Exception e) {
        }
    }

    //移除缓存内的用户数据
    public void removeAppUser(Activity activity, SelectPhone user) {
        try {
            List<SelectPhone> datas = getAppAccountInfoCache(activity);
            if (datas != null && datas.size() > 0) {
                for (int i = 0; i < datas.size(); i++) {
                    if (TextUtils.equals(datas.get(i).getAccount_id(), user.getAccount_id())) {
                        datas.remove(datas.get(i));
                        break;
                    }
                }
            }
            // The filtered list is also written to the private backup so the removed account does
            // not come back through the fallback read in getAppAccountInfoCache when preferences
            // are empty.
            updateAppAccountInfoCache(activity, datas);
            // 同步删除私有目录中的备份
            updatePrivateAccountInfoCache(activity, datas);
        } catch (Exception e) {
            LeLanLog.e("removeAppUser error: " + e.getClass().getSimpleName());
        }
    }

    /**
     * 把当前用户的 token 刷新到 app/local 两层缓存中。
     */
    public void updateUserToken(Activity activity, String old_token, String new_token) {
        try {
            // Every entry holding old_token is changed in each store, not just the first; a null
            // old_token changes nothing, yet both stores are still rewritten.
            List<SelectPhone> datas = getAppAccountInfoCache(activity);
            for (int i = 0; i < datas.size(); i++) {
                if (old_token != null && old_token.equals(datas.get(i).getToken())) {
                    datas.get(i).setToken(new_token);
                }
            }

            updateAppAccountInfoCache(activity, datas);
            List<SelectPhone> sddata = getLocalAccountInfoCache();

            for (int i = 0; i < sddata.size(); i++) {
                if (old_token != null && old_token.equals(sddata.get(i).getToken())) {
                    sddata.get(i).setToken(new_token);
                }
            }
            updateLocalAccountInfoCache(sddata);
        } catch (Exception e) {
        }
    }

    public void saveLoginData(Context context, SelectPhone data) {
        if (context == null || data == null) {
            LeLanLog.e("saveLoginData empty params");
            return;
        }
        // An empty token is only logged; the entry is still saved to every store.
        if (TextUtils.isEmpty(data.getToken())) {
            LeLanLog.e("saveLoginData token empty, account_id=" + data.getAccount_id());
        }

        // Step 1: SharedPreferences 缓存（失败不抛错，继续走下一层）
        List<SelectPhone> merged = null;
        // If reading or merging throws, merged falls back to a one-element list holding data, so
        // the writes below still store the new account.
        try {
            merged = new ArrayList<>();
            merged.addAll(getAppAccountInfoCache(context));
            for (int i = 0; i < merged.size(); i++) {
                SelectPhone existing = merged.get(i);
                if (existing == null) continue;
                // sameAccount never matches an empty or null id, so an entry without an id is kept
                // alongside the new one instead of being replaced.
                if (sameAccount(existing.getAccount_id(), data.getAccount_id())) {
                    // Removal is by index and the loop breaks at once, so indices shifted by the
                    // removal are never visited.
                    merged.remove(i);
                    break;
                }
            }
            merged.add(0, data);
        } catch (Exception e) {
            LeLanLog.e("saveLoginData merge app cache error: " + e.getClass().getSimpleName());
            merged = new ArrayList<>();
            merged.add(data);
        }
        try {
            // Each store is written in its own try block, so a failure in one does not stop the
            // later stores from being updated.
            updateAppAccountInfoCache(context, merged);
        } catch (Exception e) {
            LeLanLog.e("saveLoginData app cache error: " + e.getClass().getSimpleName());
        }

        // Step 2: SD 卡缓存
        try {
            List<SelectPhone> sddata = getLocalAccountInfoCache();
            if (sddata.size() > 0) {
                for (int i = 0; i < sddata.size(); i++) {
                    SelectPhone existing = sddata.get(i);
                    if (existing == null) continue;
                    if (sameAccount(existing.getAccount_id(), data.getAccount_id())) {
                        sddata.remove(i);
                        break;
                    }
                }
                sddata.add(0, data);
            } else {
                sddata.add(data);
            }
            updateLocalAccountInfoCache(sddata);
        } catch (Exception e) {
            LeLanLog.e("saveLoginData local cache error: " + e.getClass().getSimpleName());
        }

        // Step 3: 私有目录备份
        updatePrivateAccountInfoCache(context, merged);
    }

    private boolean sameAccount(String account1, String account2) {
        // Example: ("42","42") is true, while ("","") and (null,null) are false, unlike the
        // TextUtils.equals checks in the other methods.
        return !TextUtils.isEmpty(account1)
                && !TextUtils.isEmpty(account2)
                && account1.equals(account2);
    }

    /**
     * 写入私有目录的备份，写后检查文件是否非空。
     */
    private void updatePrivateAccountInfoCache(Context context, List<SelectPhone> list) {
        try {
            List<SelectPhone> limited = limitSize(list);
            File file = getPrivateAccountCacheFile(context);
            if (file != null && limited != null) {
                // The write reports nothing here, so file existence and a non-zero length are the
                // only signs it landed; a failure is logged, never thrown to callers such as
                // saveLoginData.
                SharedPreferencesUtils.storetosd(file, limited);
                if (!file.exists() || file.length() <= 0) {
                    LeLanLog.e("updatePrivateAccountInfoCache file not written");
                }
            } else {
                LeLanLog.e("updatePrivateAccountInfoCache file unavailable");
            }
        } catch (Exception e) {
            LeLanLog.e("updatePrivateAccountInfoCache error: " + e.getClass().getSimpleName());
        }
    }
}
