/*
 * Keeps the SDK's server addresses in static state and builds endpoint URLs from it. applyConfig
 * loads a config: it parses the direct-address text into serverEntries, stores the CDN address,
 * then installs the configured URL list or, if there is none, starts DomainSelector.
 * getServerAddress prefers serverAddress and falls back to the first entry of serverUrls. Each
 * Endpoint joins that result with its path through HostType. All fields are public statics shared
 * by every caller, so the last write wins.
 */
package com.ralsatec.global.constants;

import android.text.TextUtils;

import com.ralsatec.global.Config;
import com.ralsatec.global.serverselect.ServerEntry;
import com.ralsatec.global.utils.DomainSelector;
import com.ralsatec.global.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServerAddresses {
    public static String serverAddress;
    public static String cdnAddress;
    public static String[] serverUrls;
    public static List<ServerEntry> serverEntries = new ArrayList<>();

    /**
     * Only checks for a non-empty string that starts with "http", so both http and https URLs
     * pass, and so would "httpfoo".
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    public static String getServerAddress() {
        if (isValidUrl(serverAddress)) {
            return serverAddress;
        } else {
            return serverUrls != null && serverUrls.length != 0 && isValidUrl(serverUrls[0]) ? serverUrls[0] : null;
        }
    }

    public static String getCdnAddress() {
        return cdnAddress;
    }

    public static List<ServerEntry> getServerEntries() {
        // Returns the live list; parseDirectAddress replaces it with a new list instead of editing
        // it, so a reference taken earlier keeps the old entries.
        return serverEntries;
    }

    public static String[] getServerUrls() {
        return serverUrls;
    }

    public static void setServerAddress(String address) {
        // Invalid or null input is ignored without notice, and the previous address stays in
        // place.
        if (isValidUrl(address)) {
            serverAddress = address;
        }

    }

    public static void setCdnAddress(String address) {
        cdnAddress = address;
    }

    public static void setServerUrls(String[] urls) {
        // Unlike setServerAddress, this overwrites serverAddress with the first URL without
        // validating it. A null or empty array clears both fields, and the array is stored by
        // reference.
        String firstUrl = null;
        serverUrls = urls;
        if (urls != null && urls.length != 0) {
            serverUrls = urls;
            firstUrl = serverUrls[0];
        } else {
            serverUrls = null;
        }

        serverAddress = firstUrl;
    }


    public static void applyConfig(Config config) {
        // config must not be null; direct addresses are parsed first, then the CDN address is
        // stored, then the URL list is handled.
        parseDirectAddress(config.getDirectAddress());

        setCdnAddress(config.getCdnAddress());

        String[] url = config.getUrlServer();
        if (url != null && url.length != 0) {
            setServerUrls(url);
        } else {
            // With no configured URLs, domain choice passes to DomainSelector; this method leaves
            // serverUrls and serverAddress as they were.
            DomainSelector domainSelector = DomainSelector.getInstance();
            domainSelector.start();
        }
    }

    // 按行解析，每行为 "name" 或 "address;name"，去掉空值和重复项
    public static void parseDirectAddress(String directAddress) {
        // Duplicate detection relies on ServerEntry's equals and hashCode; the set records entries
        // already kept, while the list keeps them in input order.
        Set<ServerEntry> seen = new HashSet<>();
        List<ServerEntry> entries = new ArrayList<>();
        if (directAddress != null && directAddress.length() > 0) {
            String[] lines = directAddress.split("\n");
            int count = lines.length;

            for(int index = 0; index < count; ++index) {
                String line = lines[index];
                String trimmed = line.trim();
                if (trimmed.length() != 0) {
                    String[] parts = trimmed.split(";");
                    ServerEntry entry = new ServerEntry();
                    if (parts.length == 1) {
                        line = parts[0];
                        entry.setName(line);
                    } else if (parts.length == 2) {
                        entry.setAddress(parts[0]);
                        line = parts[1];
                        entry.setName(line);
                    }

                    // Entries without a name are dropped, and of equal entries only the first is
                    // kept.
                    if (!StringUtils.isEmpty(entry.getName()) && !seen.contains(entry)) {
                        entries.add(entry);
                        seen.add(entry);
                    }
                }
            }
        }

        // Assigned even for null or empty input, so such a config clears any earlier entries.
        serverEntries = entries;
    }

    /**
     * SERVER's resolver is an anonymous object whose toString calls getServerAddress, so the host
     * is looked up again on every resolve and follows later address changes.
     */
    public enum HostType {
        SERVER(new Object() {
            private String resolveAddress() {
                return ServerAddresses.getServerAddress();
            }

            @Override
            public String toString() {
                return this.resolveAddress();
            }
        });

        public Object resolver;

        private HostType(Object resolver) {
            this.resolver = resolver;
        }

        /**
         * Returns null when no valid server address is set.
         */
        public String resolve() {
            return this.resolver.toString();
        }
    }

    public enum Endpoint {
        INIT(HostType.SERVER, "v1/sys/init.lg"),
        TOURIST_LOGIN(HostType.SERVER, "v1/login/qklgn.lg"),
        GAMEWITH_LOGIN(HostType.SERVER, "v1/login/gamewithLoginUrl"),
        THIRD_LOGIN(HostType.SERVER, "v1/login/lgn.lg"),
        UN_NAME_LOGIN(HostType.SERVER, "v1/login/unameLgn.lg"),
        ACCOUNT_PSD_LOGIN(HostType.SERVER, "v1/login/extLgn.lg"),
        TOURIST_RESET(HostType.SERVER, "v1/user/invalidGuest"),
        TOURIST_BIND(HostType.SERVER, "v1/user/bindGuest.lg"),
        THIRD_BIND(HostType.SERVER, "v1/user/bind.lg"),
        THIRD_UNBIND(HostType.SERVER, "v1/user/unbind.lg"),
        QUERY_BIND(HostType.SERVER, "v1/user/bindstatus.lg"),
        SET_PWD(HostType.SERVER, "v1/user/setPwd.lg"),
        DEVICE_REGISTER(HostType.SERVER, "v1/sys/device.lg"),
        PAY_ORDER(HostType.SERVER, "v1/pay/gp/placeOrder.lg"),
        NOTIFY_ORDER(HostType.SERVER, "v1/pay/gp/notifyOrder.lg"),
        NOTIFY_POINTS_ORDER(HostType.SERVER, "v1/pay/gp/integralPlaceOrder.lg"),
        USER_INFO(HostType.SERVER, "v1/pay/gp/userInfo.lg"),
        CHECK_REG(HostType.SERVER, "v1/login/checkreg.lg"),
        UPDATE_AGREEMENT(HostType.SERVER, "v1/sys/confirmAgreement.lg"),
        PAY_TYPE_LIST(HostType.SERVER, "v1/paytype/payTypeList.lg"),
        PAY_ORDER_MYCARD(HostType.SERVER, "v1/pay/mycard/placeOrder.lg"),
        PAY_ORDER_HMS(HostType.SERVER, "v1/pay/hw/placeOrder.lg"),
        NOTIFY_HMS_ORDER(HostType.SERVER, "v1/pay/hw/notifyOrder.lg"),
        PAY_ORDER_VIVO(HostType.SERVER, "v1/pay/vivo/placeOrder.lg"),
        PAY_ORDER_OPPO(HostType.SERVER, "v1/pay/oppo/placeOrder.lg"),
        PAY_ORDER_ONE_STORE(HostType.SERVER, "v1/pay/onestore/placeOrder.lg"),
        NOTIFY_ONE_STORE_ORDER(HostType.SERVER, "v1/pay/onestore/notifyOrder.lg"),
        PAY_ORDER_BAZAAR(HostType.SERVER, "v1/pay/cafebazaar/placeOrder.lg"),
        NOTIFY_BAZAAR_ORDER(HostType.SERVER, "v1/pay/cafebazaar/notifyOrder.lg"),
        PAY_ORDER_MTS(HostType.SERVER, "v1/pay/mts/placeOrder.lg"),
        NOTIFY_MTS_ORDER(HostType.SERVER, "v1/pay/mts/notifyOrder.lg"),
        PAY_GP_LIST(HostType.SERVER, "v1/paytype/gpGoodsIds.lg"),

        // 登出
        ACTION_LOGOUT(HostType.SERVER,"v1/user/actionLogout.lg"),

        // Xsolla支付
        PAY_XSOLLA(HostType.SERVER,"v1/xsolla/user/getStoreUrl"),

        // 支付查询订单
        PAY_MORE_ORDER(HostType.SERVER, "v1/pay/more/orderStatusCheck"),

        // 邮箱获取图形验证码
        EMAIL_SEND_IMAGE_VERIFY_CODE(HostType.SERVER, "/v1/email/sendImageVerifyCode"),

        // 获取邮箱验证码
        EMAIL_SEND_VERIFY_CODE(HostType.SERVER, "/v1/email/sendVerifyCode"),

        // 邮件验证码校验
        EMAIL_VERIFY_CODE(HostType.SERVER, "/v1/email/verifyCode"),

        // 邮箱注册
        EMAIL_REGISTER(HostType.SERVER, "/v1/email/register"),

        // 重置密码
        EMAIL_RESET_PWD(HostType.SERVER, "/v1/email/updatePwd"),

        // 邮箱登录
        EMAIL_LOGIN(HostType.SERVER, "/v1/email/login"),

        // 邮箱验证码校验
        EMAIL_VERIFY(HostType.SERVER, "v1/mail/verifyCode"),

        // 解绑邮箱
        EMAIL_UNBIND(HostType.SERVER, "v1/mail/unBind"),

        // 绑定邮箱
        EMAIL_BIND(HostType.SERVER, "v1/mail/bind"),

        // 多货币下单
        PAY_MORE(HostType.SERVER, "v1/pay/more/placeOrder"),

        /**
         * __NULL has no host and no path, so its getFullUrl returns null.
         */
        __NULL(null, null);

        public HostType host;
        public String path;

        Endpoint(HostType host, String path) {
            this.host = host;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getFullUrl() {
            return host != null ? host.resolve() + path : path;
        }
    }
}
