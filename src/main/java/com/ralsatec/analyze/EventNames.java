/*
 * Event-name constants built from short parts joined by underscores; the pay names equal the
 * literals AnalyticsTracker sends.
 */
package com.ralsatec.analyze;

public class EventNames {
    public static final String SEPARATOR = "_";

    public static final String PREFIX_U = "u";
    public static final String INIT_EVENT = "init";

    public static final String LOGIN_PREFIX = "l";
    public static final String PAY_PREFIX = "p";
    public static final String CP_PREFIX = "c";
    public static final String API_PREFIX = "api";

    /**
     * Evaluates to "u_p_", the prefix logEvent filters on, so PAY_GET_ORDER_EVENT is
     * "u_p_getorder".
     */
    public static final String PAY_EVENT_PREFIX = PREFIX_U + SEPARATOR + PAY_PREFIX + SEPARATOR;
    public static final String PAY_STRIKE_EVENT = PAY_EVENT_PREFIX + "strike";
    public static final String PAY_CALL_EVENT = PAY_EVENT_PREFIX + "call";
    public static final String PAY_GET_ORDER_EVENT = PAY_EVENT_PREFIX + "getorder";
    public static final String PAY_CALL_SDK_EVENT = PAY_EVENT_PREFIX + "call_sdk";
    public static final String PAY_GET_PAY_MSG_EVENT = PAY_EVENT_PREFIX + "getpaymsg";
    public static final String PAY_BACK_MSG_TO_CP_EVENT = PAY_EVENT_PREFIX + "backpaymsg_tocp";
}
