/*
 * Constant thread names sharing a DA. prefix, one for each kind of background work, such as the
 * task queue or the remote config fetch.
 */
package com.syvinor.analytics.android.sdk;

public interface ThreadNameConstants {
    String THREAD_TASK_QUEUE = "DA.TaskQueueThread";

    String THREAD_SEND_DISTINCT_ID = "DA.SendDistinctIDThread";

    String THREAD_DEEP_LINK_REQUEST = "DA.DeepLinkRequest";

    String THREAD_APP_END_DATA_SAVE_TIMER = "DA.AppEndDataSaveTimerThread";

    String THREAD_GET_SDK_REMOTE_CONFIG = "DA.GetSDKRemoteConfigThread";
}
