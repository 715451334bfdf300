// Stand-in for the ByteDance game SDK's debug screen InterceptorActivity (not served by any registry): shows the failed request.
package com.bytedance.ttgame.tob.common.host.main.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class InterceptorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("path") + " " + getIntent().getIntExtra("status_code", 0)
                + " " + getIntent().getIntExtra("code", 0) + " " + getIntent().getStringExtra("msg"));
        setContentView(text);
    }
}
