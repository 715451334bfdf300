// Stand-in for the TapTap update SDK's TapUpdateDialog (not served by any registry): the screen of its update prompt, which TapTapUtils keeps out of AutoSize's adaptation; the update stand-in finds no newer version, so nothing opens it.
package com.taptap.services.update;

import android.app.Activity;

public class TapUpdateDialog extends Activity {
}
