/*
 * Reads the SIM operator code from the telephony service and maps it to the operator numbers
 * described on getPayOperator.
 */
package com.ly.core.pay;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ly.core.SdkManager;

/**
 * Pay helpers.
 */
public class PayTools {

    /** SIM operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or no SIM. */
    public static int getPayOperator() {
        // The service lookup may return null, which is treated like having no operator.
        TelephonyManager tm = (TelephonyManager) SdkManager.getInstance().getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = (tm != null) ? tm.getSimOperator() : null;
        if (operator == null) {
            return 0;
        }
        // Each case matches one exact operator code, e.g. "46001" returns 2; any code not listed
        // returns 0.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
