/*
 * Turns download and dialog events, sent as in-app broadcasts carrying an int event code and
 * extras, into TA analytics events. publishEvent builds a broadcast limited to this app's package.
 * RegisterReceiver must have been called with a context for the static receiver to get them, and
 * the receiver dispatches on the code to one handler per event type. Each handler fills a string
 * map that starts with event_name LBEvent plus an event_key, and TrackTAEvent sends the map's text
 * form to TASDKClass.
 */
package com.meltalix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class LBEventManager {

    /**
     * Shared by publishEvent and the receiver's filter, so both sides must use this exact string.
     */
    public static final String LB_EVENT_ACTION = "lebian.event.action";

    /**
     * Bundle key of the int event code. The EVENT_ constants are its values, and the KEY_ constant
     * after an event names that event's extra.
     */
    public static final String KEY_LBEVENT = "lbevent";
    public static final int EVENT_MISSING = 1;
    public static final String KEY_MISSING_FILE = "missing";
    public static final int EVENT_DIALOG = 2;
    public static final String KEY_DIALOG_TYPE = "dialog_type";
    public static final int EVENT_DIALOG_CLICK = 3;
    public static final String KEY_CLICK_TYPE = "click_type";
    public static final int EVENT_DOWNLOAD_START = 4;
    public static final int EVENT_DOWNLOADED_PROGRESS = 5;
    public static final String KEY_DOWNLOADED_PROGRESS = "progress";

    /**
     * Publishes an event whose bundle holds only the code, such as EVENT_DOWNLOAD_START.
     */
    public static void publishEvent(final Context context, final int event) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LBEVENT, event);
        publishEvent(context, bundle);
    }

    public static void publishEvent(final Context context, final Bundle bundle) {
        // A null context or bundle drops the event silently.
        if (context == null || bundle == null) {
            return;
        }
        final Intent intent = new Intent(LB_EVENT_ACTION);
        // Limiting delivery to this package matches the receiver, which is registered as not
        // exported.
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private static BroadcastReceiver lbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt yields 0 for a missing key. Code 0 falls to the default branch and is
            // ignored, and a missing dialog or click type is reported as 0.
            int event = bundle.getInt(KEY_LBEVENT);
            Log.d("LBEventManager", "onReceive: event=" + event);
            switch(event) {
                case EVENT_MISSING:
                    OnMissFile(bundle.getString(KEY_MISSING_FILE));
                    break;
                case EVENT_DIALOG:
                    OnDialogOpen(bundle.getInt(KEY_DIALOG_TYPE));
                    break;
                case EVENT_DIALOG_CLICK:
                    OnClickDialog(bundle.getInt(KEY_DIALOG_TYPE), bundle.getInt(KEY_CLICK_TYPE));
                    break;
                case EVENT_DOWNLOAD_START:
                    OnDownloadStart();
                    break;
                case EVENT_DOWNLOADED_PROGRESS:
                    OnDownloadProgress(bundle.getInt(KEY_DOWNLOADED_PROGRESS));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For example, lbevent 1 with missing "a.dat" yields a map with event_name LBEvent, event_key
     * missingFile and fileName a.dat.
     */
    private static void OnMissFile(String missingFile) {
        Map<String, String> eventInfo = GetMap();
        eventInfo.put("event_key", "missingFile");
        eventInfo.put("fileName", missingFile);
        TrackTAEvent(eventInfo);
    }

    private static void OnDialogOpen(int dialogType) {
        Map<String, String> eventInfo = GetMap();
        eventInfo.put("event_key", "openDialog");
        eventInfo.put("dialogType", String.valueOf(dialogType));
        TrackTAEvent(eventInfo);
    }

    private static void OnClickDialog(int dialogType, int clickType) {
        Map<String, String> eventInfo = GetMap();
        eventInfo.put("event_key", "clickDialog");
        eventInfo.put("dialogType", String.valueOf(dialogType));
        eventInfo.put("clickType", String.valueOf(clickType));
        TrackTAEvent(eventInfo);
    }

    private static void OnDownloadStart() {
        Map<String, String> eventInfo = GetMap();
        eventInfo.put("event_key", "startDownload");
        TrackTAEvent(eventInfo);
    }

    private static void OnDownloadProgress(int progress) {
        // Only a progress of exactly 100 is tracked, as downloadComplete; values such as 40 or 99
        // produce nothing.
        if (progress == 100) {
            Map<String, String> eventInfo = GetMap();
            eventInfo.put("event_key", "downloadComplete");
            TrackTAEvent(eventInfo);
        }
    }

    private static Map<String, String> GetMap() {
        // All tracked maps share this event_name and differ by event_key.
        Map<String, String> eventInfo = new HashMap<>();
        eventInfo.put("event_name", "LBEvent");
        return eventInfo;
    }

    private static void TrackTAEvent(Map<String, String> eventInfo) {
        // Map.toString gives text of the form {event_name=LBEvent, event_key=startDownload} in
        // HashMap iteration order, and that text is what trackEventTA receives.
        String jsonString = eventInfo.toString();
        Log.d("LBEventManager", "TrackTAEvent: " + eventInfo);
        TASDKClass.getInstance().trackEventTA(jsonString);
    }

    /**
     * Registers the static lbReceiver for LB_EVENT_ACTION. Broadcasts sent before this call are
     * not delivered to it.
     */
    public static void RegisterReceiver(final Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LB_EVENT_ACTION);
        // the broadcast is the app's own: not exported (required from Android 14 on)
        ContextCompat.registerReceiver(context, lbReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
