// Stand-in for the operator one-key login SDK's own login page Activity (not served by any registry).
package com.mobile.auth.gatewayauth;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
