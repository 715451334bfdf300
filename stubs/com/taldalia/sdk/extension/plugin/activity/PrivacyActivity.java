// Stand-in for the aggregator's privacy agreement page (host program): once the player agrees (now or earlier) it raises 991004 (agreed) and 991005 (go on with init).
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;

public class PrivacyActivity extends Activity {
    private static final String PREFS = "taldalia_privacy";

    public static void checkAndShowAgreement() {
        Activity host = TaldaLiaSDK.getInstance().getContext();
        if (host.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("agreed", false)) {
            agreed(host);
            return;
        }
        EventHandler.getInstance().raise(host, 991007, true, "privacy agreement shown");
        host.startActivity(new Intent(host, PrivacyActivity.class));
    }

    private static void agreed(Context context) {
        EventHandler.getInstance().raise(context, 991004, true, "privacy agreed");
        EventHandler.getInstance().raise(context, 991005, true, "privacy done");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Please read and agree to the user agreement and privacy policy before playing.");
        layout.addView(text);
        layout.addView(button("Agree", true));
        layout.addView(button("Disagree", false));
        setContentView(layout);
    }

    private Button button(String label, boolean agree) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            if (agree) {
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean("agreed", true).apply();
                agreed(TaldaLiaSDK.getInstance().getContext());
            } else {
                EventHandler.getInstance().raise(this, 991008, false, "privacy refused");
            }
            finish();
        });
        return button;
    }
}
