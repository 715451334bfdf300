/*
 * Shows a newly registered account's name and password, then routes the player when the enter
 * button is pressed. initview reads the intent extras and the SDK init info. When the init result
 * is false, all four policy strings are null, which shows a server-exception toast and leads the
 * button to its fallback branches. The button chooses among phone binding, real-name verification,
 * or requesting the announcement and closing. The choice depends on the phone number, bind_phone,
 * cardauthname, the auth name and is_real.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.bitmaputil.BitmapUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.IOException;

/**
 * 注册成功后
 */

public class AccountRegesterSuccess extends BaseActivity {
    private static final String TAG ="AccountRegesterSuccess" ;
    private TextView pswtextivew;
    private TextView nametext;
    private ImageView imagelogo;
    private Button entergamebtn;
    private String name, password,phonenumber;
    private int counter=0;
    private int  temp = 1;
    /**
     * Boxed flag read from the is_real extra, false by default; the button logic unboxes it.
     */
    private Boolean is_real;
    private Boolean result;
    private  String auth_name;
    private  String bind_phone,cardauthname;
    private  String logostring;

    private Context mContext = this;
    private void initview() {
        Intent intent = getIntent();
        if (intent!=null){
            is_real = intent.getBooleanExtra("is_real", false);
            name = getIntent().getStringExtra("name");
            password = getIntent().getStringExtra("password");
            phonenumber = getIntent().getStringExtra("phone_number");
            Log.e(TAG, "initview: "+is_real	);
        }
        nametext = (TextView) findViewById(ResourceUtil.getId(mContext, "account_regester_name_text"));
        pswtextivew = (TextView) findViewById(ResourceUtil.getId(mContext, "account_regester_psw_text"));
        imagelogo = (ImageView) findViewById(ResourceUtil.getId(mContext, "account_regester_imagelogo"));
        imagelogo.setVisibility(View.GONE);
        // Decides whether the policy strings come from init info; when it is false they all stay
        // null.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
            if (result) {
                auth_name = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName();
                bind_phone = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanBindPhone();
                logostring = LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo();
                cardauthname = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanCardauthname();
            }else {
                auth_name = null;
                bind_phone = null;
                logostring = null;
                cardauthname = null;
            }
        // The logo is shown only for exactly "display". An empty or missing value shows the
        // server-exception toast and keeps the logo hidden.
        if (!TextUtils.isEmpty(logostring)) {
            if ("display".equals(logostring)) {
                imagelogo.setVisibility(View.VISIBLE);
            } else {
                imagelogo.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_server_exception_over"));
        }
        nametext.setText(name);
        pswtextivew.setText(password);
        entergamebtn = (Button)findViewById(ResourceUtil.getId(mContext,"account_regester_login_btn"));
        entergamebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Binding is checked first, whatever the real-name settings. With no phone number
                // and bind_phone "hard" or "medium", the player goes to PhoneBinding with is_real
                // passed on. For example, a null phone with "medium" opens PhoneBinding.
                if (TextUtils.isEmpty(phonenumber) && ("hard".equals(bind_phone) || "medium".equals(bind_phone))) {
                    // 跳转手机号绑定页面
                    Intent intent = new Intent(AccountRegesterSuccess.this, PhoneBinding.class);
                    intent.putExtra("is_real",is_real);
                    startActivity(intent);
                    finish();
                }else {
                    // When cardauthname is "display", unverified accounts go straight to
                    // RealNameActivity and verified ones request the announcement and close.
                    if ("display".equals(cardauthname)) {
                        LeLanLog.i("AccountRegesterSuccess is_real="+String.valueOf(is_real));
                        if (!is_real) {
                            //未实名跳转实名页面
                            StartActivityUtil.activityJumpAndFinish(AccountRegesterSuccess.this, RealNameActivity.class);
                        } else {
                            AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                            finish();
                        }
                    } else {
                        if (!is_real) {
                            LeLanLog.i("AutomaticLogin is_real = " + String.valueOf(is_real));
                            // Reads the auth name again from init info rather than the auth_name
                            // field. "gentle" lets an unverified account skip verification; any
                            // other value opens RealNameActivity in login mode.
                            if (LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName() != null && "gentle".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthName())) {
                                AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                                finish();
                            }else {
                                Intent intent = new Intent(AccountRegesterSuccess.this, RealNameActivity.class);
                                intent.putExtra("openmode", "login");
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            AsynchronousOperationUtil.requestAnnouncement(LeLanSDK.getInstance().getLoginData());
                            finish();
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View createRoleView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_account_regester_success"), null);
        //Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(createRoleView);
        // Runs after setContentView because initview looks up its views in that layout.
        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Bitmap bitmap = BitmapUtils.activityShot(this);//获取当前activity的截图
            if (null != bitmap) {
                String fileName = bitmap + "";//给图片命名
                BitmapUtils.saveToLocal(bitmap, fileName, this);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
