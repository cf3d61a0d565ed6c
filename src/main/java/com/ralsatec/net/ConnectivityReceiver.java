/*
 * Listens for connectivity-change broadcasts and records one integer code for the current
 * connection in NetworkType, where other code reads it back through static getters. Wi-Fi is
 * recorded at once. A mobile connection is recorded only when SdkManager reports it is available,
 * and is classified by combining the carrier from the SIM operator with the radio subtype. Any
 * exception is passed to ErrorUtils instead of leaving the receiver.
 */
package com.ralsatec.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralsatec.error.ErrorUtils;
import com.ralsatec.utils.SdkManager;

public class ConnectivityReceiver extends BroadcastReceiver {

    // Maps a SIM operator code to 1 (CMCC), 2 (CTCC), 3 (CUCC) or -1 when unrecognised
    private int getCarrierType(String imsi)
    {
        if (("46000".equals(imsi)) || ("46002".equals(imsi)) || ("46004".equals(imsi)) || ("46007".equals(imsi)) || ("46008".equals(imsi)) || ("45412".equals(imsi)))
        {
            return 1;
        }
        if (("46003".equals(imsi)) || ("46005".equals(imsi)) || ("46011".equals(imsi)) || ("45502".equals(imsi)) || ("45507".equals(imsi)))
        {
            return 2;
        }
        if (("46001".equals(imsi)) || ("46006".equals(imsi)) || ("46009".equals(imsi)))
        {
            return 3;
        }
        return -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Other actions delivered to this receiver are ignored, and a null action also fails
            // this equals check.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
            {

                ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connMgr.getActiveNetworkInfo();
                // With no active network the else branch stores -1, which getNetworkName reports
                // as "unknown".
                if (network != null)
                {
                    // Type 1 is ConnectivityManager.TYPE_WIFI and is stored as code 1 ("wifi");
                    // returning here skips the carrier lookup.
                    if (network.getType() == 1) {
                        NetworkType.setNetworkType(1);
                        return;
                    }
                    // When the SDK is unavailable the method returns without writing, so
                    // NetworkType keeps whatever an earlier broadcast stored.
                    if (!SdkManager.getInstance().isAvailable(context))
                    {
                        Log.d("frameLib", "gIAP...or return");
                        return;
                    }
                    TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    String operator = telManager.getSimOperator();
                    // The carrier picks a column of the code table below: carrier 1 gives codes 2
                    // to 4 and 11, carrier 2 gives 5 to 7 and 12, and carrier 3 gives 8 to 10 and
                    // 13.
                    int simOperatorsKe = getCarrierType(operator);

                    int subType = network.getSubtype();
                    // Subtype values are the TelephonyManager NETWORK_TYPE constants, and each
                    // group below maps to the codes that getNetworkName labels 2G, 4G, 3G and 5G;
                    // for example, subtype 13 on carrier 2 stores 5, which reads back as
                    // "CTCC-4G".
                    switch (subType)
                    {
                        // An unlisted subtype stores 0 whatever the carrier, and getNetworkName
                        // reports 0 as "unknown".
                        default:

                            NetworkType.setNetworkType(0);

                            break;
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            // With carrier -1 none of these branches runs, so the previous code
                            // stays in place; the same holds in the cases below.
                            if (simOperatorsKe == 1) {
                                NetworkType.setNetworkType(4);
                            } else if (simOperatorsKe == 2) {
                                NetworkType.setNetworkType(7);
                            } else if (simOperatorsKe == 3){
                                NetworkType.setNetworkType(10);
                            }
                            break;
                        case 13:
                            if (simOperatorsKe == 1) {
                                NetworkType.setNetworkType(2);
                            } else if (simOperatorsKe == 2) {
                                NetworkType.setNetworkType(5);
                            } else if (simOperatorsKe == 3){
                                NetworkType.setNetworkType(8);
                            }
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            if (simOperatorsKe == 1) {
                                NetworkType.setNetworkType(3);
                            } else if (simOperatorsKe == 2) {
                                NetworkType.setNetworkType(6);
                            } else if (simOperatorsKe == 3){
                                NetworkType.setNetworkType(9);
                            }
                            break;
                        case 20:
                            if (simOperatorsKe == 1) {
                                NetworkType.setNetworkType(11);
                            } else if (simOperatorsKe == 2) {
                                NetworkType.setNetworkType(12);
                            } else if (simOperatorsKe == 3){
                                NetworkType.setNetworkType(13);
                            }
                            break;
                    }

                } else {
                    NetworkType.setNetworkType(-1);
                }
            }
        }catch (Exception e){
            // The stores above come last in each path, so an exception reaching here leaves the
            // last stored code untouched.
            ErrorUtils.printExceptionInfo(e);
        }
    }
}
