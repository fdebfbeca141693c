/*
 * Stand-in for the virtual-box SDK (au.takingdata VCore): a virtual box runs other apps inside the
 * game. Here call starts the named app when it is installed and otherwise opens its download URL,
 * and openGameCenter starts the box's home, which in this stand-in is the host app itself.
 */
package au.takingdata.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class VCoreSDKApi {
    private static VCoreSDKApi sInstance;

    public static synchronized VCoreSDKApi getInstance() {
        if (sInstance == null) {
            sInstance = new VCoreSDKApi();
        }
        return sInstance;
    }

    public void openGameCenter(Context context) {
        start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public void call(Context context, String iconUrl, String downUrl, String packageName, String appName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null && !TextUtils.isEmpty(downUrl)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
