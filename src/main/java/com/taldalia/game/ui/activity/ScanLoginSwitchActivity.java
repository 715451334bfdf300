/*
 * Confirms a QR-code scan login and lets the player pick a saved account from a drop-down. When
 * the intent carries "content", initview() sets LeLanSDK.scanStatus and builds a parameter map
 * holding the QR content, the channel ids, the extension and a remember flag; it publishes that
 * map as LeLanSDK.scanMap, and the remember checkbox keeps the map up to date. On confirm,
 * scanLoginConfirm() logs in with the chosen account's token if that account differs from
 * "currentAccount". Otherwise it hands the map to ScanUtils for scan verification. The
 * switch-other-account link opens SMSRegister and closes this screen, and the back key is ignored.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.OnMultiClickListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.SpinerPopWindow;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ScanUtils;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.XCDropDownListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ScanLoginSwitchActivity
 * @Description:
 * 切换账号列表扫码登录界面
 */
public class ScanLoginSwitchActivity extends BaseActivity {

    private static final String TAG = "ScanLoginSwitchActivity";
    private Context mContext = this;
    private  TextView mGameName,mLoginConfirm,mSwitchOtherAccount;
    private ImageView mClose;
    private CheckBox mRememberCheckbox;
    /**
     * Shared by reference with LeLanSDK.scanMap once assigned, so later puts, such as the remember
     * flag, are seen through both names.
     */
    private Map<String,String> hashmap = new HashMap<>();
    private String content;
    private String scanExtension;
    private SpinerPopWindow<SelectPhone> mSpinerPopWindow;
    private XCDropDownListView dropDownListView;
    /**
     * The account id the scan began with; scanLoginConfirm() compares the selected account against
     * it to decide whether to switch.
     */
    private String currentAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName
                (mContext,"lelangf_activity_scan_login_switch")),null);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    private void initview() {
        LeLanLog.d("ScanLoginSwitchActivity initView");
        Intent intent = getIntent();

        // Runs whenever the "content" extra is present; without it, scanStatus is not set and the
        // map stays empty until the checkbox is toggled.
        if (intent.getStringExtra("content") != null || !TextUtils.isEmpty(intent.getStringExtra("content"))) {
            LeLanSDK.getInstance();
            LeLanSDK.scanStatus = true;
            content = intent.getStringExtra("content");
            scanExtension = intent.getStringExtra("extension");
            currentAccount = intent.getStringExtra("currentAccount");
            hashmap.put("qrcode_content", content);
            hashmap.put("channel_id", SDKTools.getInstance().getAppointParams(this, "TALDALIA_CHANNEL"));
            hashmap.put("sub_channel_id", SDKTools.getInstance().getAppointParams(this, "TALDALIA_SUB_CHANNEL"));
            hashmap.put("scan_status","scan_sunccess");
            // The remember flag starts as "0" and changes only through the checkbox listener.
            hashmap.put("is_remember", "0");
            // A missing extension is stored as an empty string, so the "extension" key is always
            // present in the map.
            if (scanExtension != null) {
                hashmap.put("extension", scanExtension);
            } else {
                hashmap.put("extension", "");
            }

            LeLanSDK.scanMap = hashmap;
            LeLanLog.d("scanLoginConfirm: " + hashmap.toString());
        }

        mGameName = findViewById(ResourceUtil.getId(mContext,"switch_login_game_tv"));
        mLoginConfirm = findViewById(ResourceUtil.getId(mContext,"switch_login_confirm_btn"));
        mSwitchOtherAccount = findViewById(ResourceUtil.getId(mContext,"switch_other_account"));
        mRememberCheckbox = findViewById(ResourceUtil.getId(mContext,"remember_checkbox"));
        mClose = findViewById(ResourceUtil.getId(mContext,"switch_login_close_iv"));

        dropDownListView = findViewById(ResourceUtil.getId(mContext,"drop_down_list_view"));
        // The drop-down is filled with the saved accounts returned by UserUtils; getSelectPhone()
        // reads the selection from it later.
        List<SelectPhone> selecPhoneList = UserUtils.getInstance().getSelecPhoneList(this);
        dropDownListView.setItemsData(selecPhoneList);

        //勾选记住登录状态
        mRememberCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box stores "1" and an unchecked box stores "0", then the map is
                // assigned to LeLanSDK.scanMap again.
                if (isChecked){
                    hashmap.put("is_remember","1");
                }else {
                    hashmap.put("is_remember","0");
                }
                LeLanSDK.scanMap = hashmap;
            }
        });
        mClose.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        mLoginConfirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
              scanLoginConfirm();
            }
        });
        //切换其他账号
        mSwitchOtherAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScanLoginSwitchActivity.this, SMSRegister.class);
                intent.putExtra("is_from_scan_switch",true);
                startActivity(intent);
                // Finishing here means that returning from SMSRegister does not bring this screen
                // back.
                finish();
            }
        });
    }

    /**
     * 扫码登录 是否更换账号功能
     */
    private void scanLoginConfirm(){
        SelectPhone selectPhone = dropDownListView.getSelectPhone();
        //是否更换账号
        if (selectPhone != null && !(selectPhone.getAccount_id().equals(currentAccount))){
            HashMap<String,String> map = new HashMap<String, String>();
            map.put("token",selectPhone.getToken());
            // The chosen token is also stored globally in LeLanConfig.login_token.
            LeLanConfig.login_token = selectPhone.getToken();//每次点击是什么 这里就是什么
            // A configured value of 0 falls back to the id read through Util; the Object type
            // holds either result, and appending "" turns it into text for the map.
            Object adid = LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(mContext)
                    : LeLanConfig.ad_channel_id;
            map.put("ad_channel_id",adid + "");
            Object channelid = LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(mContext)
                    : LeLanConfig.channel_id;
            map.put("channel_id",channelid + "");
            // The login map carries only the token and the two channel ids; the listener built by
            // LoginUtils receives the login result.
            AsynchronousOperationUtil.Alllogin(mContext, map, 3,
                    LoginUtils
                            .getInstance()
                            .loginToListen(this, null, false, false));
        }else {
            // Sends the shared scan map, including the current remember flag, for verification.
            ScanUtils.getInstance().onScanLoginVerify(hashmap,this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeLanLog.d("ScanLoginSwitchActivity.onDestroy...");
    }
    /**
     * The back key is ignored; the screen closes through the close icon, the switch link, or
     * whatever the login flows do.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LeLanLog.d("ScanLoginSwitchActivity.onRestart...");
    }
    @Override
    public void onResume() {
        super.onResume();
        LeLanLog.d("ScanLoginSwitchActivity.onResume...");
    }
    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onStart() {
        super.onStart();
        LeLanLog.d("ScanLoginSwitchActivity.onStart...");
    }
}
