/*
 * Stand-in for the global SDK's game server (not part of the app): answers the endpoints of
 * com.ralsatec.global.constants.ServerAddresses under /global. A request is POST <path>?data=&pcode=&timestamp=&sign=,
 * where data is URL-safe Base64 of the JSON params with four character pairs swapped and sign is the MD5 of the
 * sorted pairs plus the product key. Every reply is computed from the request and the shared state of GameServer
 * (accounts, tokens, orders) plus the registries below (product keys, goods, the mail outbox) and the static settings,
 * which a test or a run (call|server.GlobalApi|<setter>|...) can set.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalApi implements HttpHandler {
    /** pcode -> product key. Empty: any product is served. Otherwise only these, each request with a valid sign. */
    public static final Map<String, String> PRODUCT_KEYS = new ConcurrentHashMap<>();
    /** game goods id -> {goodsName, amount, currency, propId, googleGoodsId}: what may be ordered. */
    public static final Map<String, Map<String, Object>> GOODS = new ConcurrentHashMap<>();
    /** mail address -> last verification code "sent" to it (the mail service's outbox). */
    public static final Map<String, String> MAILBOX = new ConcurrentHashMap<>();
    /** Control flags of the init reply set over the defaults (e.g. show_agr, qk_switch). */
    private static final Map<String, Integer> CONTROL = new ConcurrentHashMap<>();
    /** The code the next verification mail carries (else a random one). */
    private static volatile String nextMailCode;
    /** Accounts (suid) whose deletion the account-deletion page filed, taken up at their next reply. */
    private static final java.util.Set<String> DELETIONS = ConcurrentHashMap.newKeySet();

    public static final int ERR_UNKNOWN_ACCOUNT = 1001;
    public static final int ERR_WRONG_PASSWORD = 1002;
    public static final int ERR_TOKEN = 1003;
    public static final int ERR_NOT_INITIALISED = 1004;
    public static final int ERR_SIGN = 1005;
    public static final int ERR_UNKNOWN_GOODS = 1006;
    public static final int ERR_UNKNOWN_ORDER = 1007;
    public static final int ERR_EXISTS = 1008;
    public static final int ERR_VERIFY_CODE = 1009;
    public static final int ERR_PARAM = 1010;
    public static final int ERR_NOT_PAID = 1011;

    private static final int TOURIST = 0;
    private static final int SUID = 6;
    private static final int ACCOUNT = 9;
    private static final int EMAIL = 16;

    private final GameServer server;
    /** verify token -> mail address, from /v1/email/verifyCode. */
    private final Map<String, String> verifyTokens = new ConcurrentHashMap<>();

    public GlobalApi(GameServer server) {
        this.server = server;
    }

    /** Sets a control flag of the init reply (show_agr: the agreement at init, qk_switch: quick login). */
    public static void setControl(String flag, int value) {
        CONTROL.put(flag, value);
    }

    /** The code the next verification mail carries. */
    public static void setMailCode(String code) {
        nextMailCode = code;
    }

    /** The account-deletion page's own part (its form, whose script the host does not run): files suid's deletion. */
    public static void fileDeletion(String suid) {
        DELETIONS.add(suid);
    }

    /** Adds one goods item to the catalogue. */
    public static void addGoods(String goodsId, String name, double amount, String currency, int propId, String googleGoodsId) {
        Map<String, Object> goods = new HashMap<>();
        goods.put("goodsName", name);
        goods.put("amount", amount);
        goods.put("currency", currency);
        goods.put("propId", propId);
        goods.put("googleGoodsId", googleGoodsId);
        GOODS.put(goodsId, goods);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/global".length()).replaceAll("^/+", "");
            if (path.startsWith("page/")) {
                page(exchange, path.substring(5));
                return;
            }
            Map<String, String> query = GameServer.form(exchange.getRequestURI().getRawQuery());
            query.putAll(GameServer.form(GameServer.body(exchange)));
            String data = query.get("data");
            if (data == null) {
                GameServer.reply(exchange, 400, error(ERR_PARAM, "missing data").toString());
                return;
            }
            // With no product registered the server is open to any product; otherwise it serves only the
            // registered ones and checks their signs.
            if (!PRODUCT_KEYS.isEmpty()) {
                String key = PRODUCT_KEYS.get(String.valueOf(query.get("pcode")));
                if (key == null) {
                    GameServer.reply(exchange, 200, error(ERR_NOT_INITIALISED, "product not initialised").toString());
                    return;
                }
                if (!sign(query, key).equals(query.get("sign"))) {
                    GameServer.reply(exchange, 200, error(ERR_SIGN, "bad sign").toString());
                    return;
                }
            }
            JSONObject params = decodeData(data);
            JSONObject reply = answer(path, params, baseUrl(exchange));
            if (reply == null) {
                GameServer.reply(exchange, 404, error(404, "no such api: " + path).toString());
            } else {
                GameServer.reply(exchange, 200, reply.toString());
            }
        } catch (Exception e) {
            GameServer.reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** Undoes the character swaps and the Base64 of the data parameter. */
    public static JSONObject decodeData(String data) throws Exception {
        char[] chars = data.toCharArray();
        if (chars.length > 51) {
            int[] pairs = {1, 33, 10, 42, 18, 50, 19, 51};
            for (int i = 0; i < pairs.length; i += 2) {
                char c = chars[pairs[i]];
                chars[pairs[i]] = chars[pairs[i + 1]];
                chars[pairs[i + 1]] = c;
            }
        }
        byte[] json = Base64.getUrlDecoder().decode(new String(chars).trim());
        return new JSONObject(new String(json, StandardCharsets.UTF_8));
    }

    /** MD5 over the sorted key=value pairs (sign left out), joined by '&', followed by the product key. */
    public static String sign(Map<String, String> query, String productKey) throws Exception {
        List<String> keys = new ArrayList<>(query.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(k).append('=').append(query.get(k)).append('&');
        }
        sb.append(productKey);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + host + "/global/";
    }

    private JSONObject answer(String path, JSONObject p, String base) throws Exception {
        if (p.optString("cUid").isEmpty() && !p.optString("cToken").isEmpty()) {
            // A real server asks the sign-in service whose token this is; the sign-in stand-ins compute the token from
            // the account, so the token itself names the third account when the client sends no cUid.
            p.put("cUid", p.optString("cToken"));
        }
        switch (path) {
            case "v1/sys/init.lg":
                return init(base);
            case "v1/sys/device.lg":
                return ok();
            case "v1/login/qklgn.lg":
                return touristLogin(p);
            case "v1/login/lgn.lg":
                return thirdLogin(p);
            case "v1/login/checkreg.lg":
                return ok().put("status", findByBind(p.optInt("userType"), p.optString("cUid")) != null ? 1 : 0);
            case "v1/login/unameLgn.lg":
                return passwordLogin(findAccount("suid", p.optString("suid")), p.optString("password"), SUID);
            case "v1/login/extLgn.lg": {
                Map<String, Object> account = findAccount("loginName", p.optString("loginName"));
                if (account == null) {
                    account = findAccount("suid", p.optString("loginName"));
                }
                return passwordLogin(account, p.optString("password"), ACCOUNT);
            }
            case "v1/email/login":
                return passwordLogin(findAccount("email", p.optString("email")), p.optString("password"), EMAIL);
            case "v1/login/gamewithLoginUrl":
                return ok().put("loginUrl", base + "page/gamewith");
            case "v1/sys/confirmAgreement.lg":
                return ok();
            case "v1/email/sendImageVerifyCode":
                return ok().put("verifyCode", code(4));
            case "v1/email/sendVerifyCode":
            case "v1/mail/verifyCode": {
                String mail = p.optString("email", p.optString("mail_address"));
                if (mail.isEmpty()) {
                    return error(ERR_PARAM, "missing mail address");
                }
                String code = nextMailCode;
                nextMailCode = null;
                MAILBOX.put(mail, code != null ? code : code(6));
                return ok();
            }
            case "v1/email/verifyCode": {
                String mail = p.optString("email");
                if (!p.optString("code").equals(MAILBOX.get(mail))) {
                    return error(ERR_VERIFY_CODE, "wrong verify code");
                }
                MAILBOX.remove(mail);
                String token = code(16);
                verifyTokens.put(token, mail);
                return ok().put("verifyToken", token);
            }
            case "v1/email/register":
                return emailRegister(p);
            case "v1/email/updatePwd": {
                if (verifiedMail(p.optString("verifyToken"), p.optString("email")) == null) {
                    return error(ERR_VERIFY_CODE, "verification expired");
                }
                Map<String, Object> account = findAccount("email", p.optString("email"));
                if (account == null) {
                    return error(ERR_UNKNOWN_ACCOUNT, "unknown account");
                }
                account.put("password", p.optString("password"));
                return ok();
            }
            default:
                break;
        }
        Map<String, Object> user = server.accounts.get(String.valueOf(server.tokens.get(p.optString("accessToken"))));
        if (path.equals("v1/pay/gp/integralPlaceOrder.lg")) {
            return pointsOrder(p);
        }
        if (path.matches("v1/pay/[a-z]+/notifyOrder\\.lg")) {
            return notifyOrder(p);
        }
        if (path.equals("v1/paytype/payTypeList.lg")) {
            return payTypeList(p);
        }
        if (path.equals("v1/paytype/gpGoodsIds.lg")) {
            return goodsIds(p);
        }
        if (user == null || !"global".equals(user.get("api"))) {
            return error(ERR_TOKEN, "token invalid");
        }
        if (path.matches("v1/pay/[a-z]+/placeOrder(\\.lg)?")) {
            return placeOrder(user, p, base, path.split("/")[2]);
        }
        switch (path) {
            case "v1/user/bindstatus.lg":
                return bindStatus(user);
            case "v1/user/bind.lg": {
                String cUid = p.optString("cUid");
                JSONObject extra = p.optInt("userType") == EMAIL ? new JSONObject(p.optString("extra", "{}")) : null;
                if (extra != null) {
                    // an email bind carries the verify token of v1/email/verifyCode, and the email and password in extra
                    cUid = verifiedMail(p.optString("cToken"), extra.optString("email"));
                    if (cUid == null) {
                        return error(ERR_VERIFY_CODE, "verification expired");
                    }
                }
                Map<String, Object> other = findByBind(p.optInt("userType"), cUid);
                if (other == null && extra != null) {
                    other = findAccount("email", cUid);
                }
                if (other != null && other != user) {
                    return error(ERR_EXISTS, "already bound to another account");
                }
                binds(user).put(String.valueOf(p.optInt("userType")), cUid);
                if (extra != null) {
                    user.put("email", cUid);
                    user.put("password", extra.optString("password"));
                }
                return userReply(user, (Integer) user.get("userType"), p.optString("accessToken"));
            }
            case "v1/user/unbind.lg":
                binds(user).remove(String.valueOf(p.optInt("userType")));
                return userReply(user, (Integer) user.get("userType"), p.optString("accessToken"));
            case "v1/user/bindGuest.lg": {
                Map<String, Object> guest = findAccount("suid", p.optString("suid"));
                if (guest == null || (Integer) guest.get("userType") != TOURIST) {
                    return error(ERR_UNKNOWN_ACCOUNT, "unknown guest");
                }
                guest.put("invalid", true);
                return userReply(user, (Integer) user.get("userType"), p.optString("accessToken"));
            }
            case "v1/user/invalidGuest":
                user.put("invalid", true);
                server.tokens.values().removeIf(uid -> uid.equals(user.get("suid")));
                return ok();
            case "v1/user/setPwd.lg":
                if (p.optString("password").isEmpty()) {
                    return error(ERR_PARAM, "empty password");
                }
                user.put("password", p.optString("password"));
                return ok();
            case "v1/user/actionLogout.lg":
                // type 1 withdraws the deletion request; any other type files one.
                if (p.optInt("type") == 1) {
                    user.put("logoutStatus", 0);
                } else {
                    fileDeletionOf(user);
                }
                return ok();
            case "v1/mail/bind": {
                String mail = p.optString("mail_address");
                if (!p.optString("mail_verify_code").equals(MAILBOX.get(mail))) {
                    return error(ERR_VERIFY_CODE, "wrong verify code");
                }
                MAILBOX.remove(mail);
                user.put("mailAddress", mail);
                return ok();
            }
            case "v1/mail/unBind":
                user.remove("mailAddress");
                return ok();
            case "v1/xsolla/user/getStoreUrl":
                return ok().put("url", base + "page/store?suid=" + user.get("suid"));
            case "v1/pay/more/orderStatusCheck": {
                Map<String, Object> order = server.orders.get(p.optString("hgOrderNum"));
                if (order == null || !user.get("suid").equals(order.get("suid"))) {
                    return error(ERR_UNKNOWN_ORDER, "unknown order");
                }
                return "paid".equals(order.get("status")) ? ok() : error(ERR_NOT_PAID, "order not paid");
            }
            default:
                return null;
        }
    }

    private JSONObject init(String base) throws Exception {
        JSONObject control = new JSONObject();
        for (String flag : new String[]{"qk_login", "fb_login", "google_login", "googlePlay_login", "line_login",
                "uname_login", "email_login", "ext_login", "show_help_dialog"}) {
            control.put(flag, 1);
        }
        for (String flag : new String[]{"twitter_login", "huawei_login", "oppo_login", "gamewith_login",
                "show_login_bind", "float_login_switch", "show_register_tip", "show_agr", "qk_switch",
                "mail_is_force_bind", "show_mail_bind_center", "unbind_flag"}) {
            control.put(flag, 0);
        }
        for (Map.Entry<String, Integer> flag : CONTROL.entrySet()) {
            control.put(flag.getKey(), flag.getValue());
        }
        JSONObject help = new JSONObject()
                .put("tel", "+1-555-0100")
                .put("email", "support@localhost")
                .put("userAgrUrl", base + "page/user-agreement")
                .put("privacyAgrUrl", base + "page/privacy-policy")
                .put("ruleAgrUrl", base + "page/game-rules")
                .put("facebook", "")
                .put("logoutUrl", base + "page/delete-account");
        return ok().put("control", control).put("helpInfo", help);
    }

    private JSONObject touristLogin(JSONObject p) throws Exception {
        Map<String, Object> account = findAccount("suid", p.optString("suid"));
        if (account == null || (Integer) account.get("userType") != TOURIST) {
            account = newAccount(TOURIST);
            if (p.has("cpUid")) {
                account.put("cpUid", p.optString("cpUid"));
            }
        }
        return userReply(account, TOURIST, null);
    }

    private JSONObject thirdLogin(JSONObject p) throws Exception {
        int userType = p.optInt("userType");
        String cUid = p.optString("cUid");
        if (cUid.isEmpty() || p.optString("cToken").isEmpty()) {
            return error(ERR_PARAM, "missing third account");
        }
        Map<String, Object> account = findByBind(userType, cUid);
        if (account == null) {
            account = newAccount(userType);
            binds(account).put(String.valueOf(userType), cUid);
        }
        return userReply(account, userType, null);
    }

    private JSONObject passwordLogin(Map<String, Object> account, String password, int loginType) throws Exception {
        if (account == null) {
            return error(ERR_UNKNOWN_ACCOUNT, "unknown account");
        }
        if (account.get("password") == null || !account.get("password").equals(password)) {
            return error(ERR_WRONG_PASSWORD, "wrong password");
        }
        return userReply(account, loginType, null);
    }

    private JSONObject emailRegister(JSONObject p) throws Exception {
        String mail = verifiedMail(p.optString("verifyToken"), p.optString("email"));
        if (mail == null) {
            return error(ERR_VERIFY_CODE, "verification expired");
        }
        if (findAccount("email", mail) != null) {
            return error(ERR_EXISTS, "email already registered");
        }
        Map<String, Object> account = newAccount(EMAIL);
        account.put("email", mail);
        account.put("password", p.optString("password"));
        return ok();
    }

    private JSONObject bindStatus(Map<String, Object> user) throws Exception {
        Map<String, String> binds = binds(user);
        String[][] names = {{"1", "fb"}, {"2", "google"}, {"21", "googlePlay"}, {"5", "twitter"}, {"8", "line"},
                {"10", "huawei"}, {"11", "oppo"}, {"12", "gameWith"}, {"16", "email"}};
        JSONObject reply = ok();
        for (String[] n : names) {
            String id = binds.get(n[0]);
            reply.put(n[1] + "Bind", id != null ? 1 : 0);
            reply.put(n[1] + "NickName", id != null ? id : "");
        }
        Object mail = user.get("mailAddress");
        reply.put("mailBind", mail != null ? 1 : 0);
        reply.put("mailNickName", mail != null ? mail : "");
        return reply;
    }

    private JSONObject payTypeList(JSONObject p) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Map<String, Object>> e : GOODS.entrySet()) {
            Map<String, Object> goods = e.getValue();
            if (String.valueOf(goods.get("propId")).equals(p.optString("propId"))) {
                list.put(new JSONObject()
                        .put("payId", 2)
                        .put("propId", goods.get("propId"))
                        .put("propName", goods.get("goodsName"))
                        .put("price", goods.get("amount"))
                        .put("currency", goods.get("currency"))
                        .put("goodsId", e.getKey())
                        .put("showOnWifi", 0));
            }
        }
        return ok().put("paytypeList", list);
    }

    private JSONObject goodsIds(JSONObject p) throws Exception {
        // the SDK puts a java List into its JSON params, which arrives as its toString(): "[id1, id2]"
        p.put("propIds", p.optString("propIds").replaceAll("[\\[\\]\" ]", ""));
        List<String> wanted = new ArrayList<>();
        for (String id : p.optString("propIds").split(",")) {
            wanted.add(id.trim());
        }
        JSONArray goods = new JSONArray();
        for (Map<String, Object> g : GOODS.values()) {
            if (wanted.contains(String.valueOf(g.get("propId")))) {
                goods.put(new JSONObject().put("goodsId", g.get("googleGoodsId")).put("propId", String.valueOf(g.get("propId"))));
            }
        }
        // The client parses this field a second time: it is an array inside a string.
        return ok().put("goods", goods.toString());
    }

    private JSONObject placeOrder(Map<String, Object> user, JSONObject p, String base, String channel) throws Exception {
        String goodsId = p.optString("goodsId");
        Map<String, Object> goods = GOODS.get(goodsId);
        String digits = goodsId.replaceAll("\\D", "");
        if (goods == null && !digits.isEmpty()) {
            // Outside the catalogue, the price is read from the id's digits as the store stand-ins do (gem_499 -> 4.99).
            goods = new HashMap<>();
            goods.put("goodsName", goodsId);
            goods.put("amount", Long.parseLong(digits) / 100.0);
            goods.put("currency", "USD");
        }
        if (goods == null) {
            return error(ERR_UNKNOWN_GOODS, "unknown goods: " + goodsId);
        }
        String orderNum = "HG" + server.ids.incrementAndGet();
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("api", "global");
        order.put("suid", user.get("suid"));
        order.put("channel", channel);
        order.put("goodsId", goodsId);
        order.put("amount", goods.get("amount"));
        order.put("currency", goods.get("currency"));
        order.put("cpOrder", p.optString("cpOrder"));
        order.put("customMsg", p.optString("customMsg"));
        order.put("roleId", p.optString("roleId"));
        order.put("serverId", p.optString("serverId"));
        order.put("status", "created");
        server.orders.put(orderNum, order);
        return ok()
                .put("goodsId", goodsId)
                .put("amount", goods.get("amount"))
                .put("hgOrderNum", orderNum)
                .put("goodsName", goods.get("goodsName"))
                .put("goodsDesc", goods.get("goodsName"))
                .put("customMsg", p.optString("customMsg"))
                .put("suid", user.get("suid"))
                .put("currency", goods.get("currency"))
                .put("notifyUrl", base + "v1/pay/" + channel + "/notifyOrder.lg")
                .put("orderUrl", base + "page/pay?order=" + orderNum)
                .put("callbackUrl", base + "page/pay-done?order=" + orderNum)
                .put("failedCallbackUrl", base + "page/pay-failed?order=" + orderNum)
                .put("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("_p_", "cafebazaar".equals(channel) ? "local-bazaar-public-key" : "")
                .put("subscribe", 0);
    }

    private JSONObject notifyOrder(JSONObject p) throws Exception {
        Map<String, Object> order = server.orders.get(p.optString("hgOrderNum"));
        if (order == null || !"global".equals(order.get("api"))) {
            return error(ERR_UNKNOWN_ORDER, "unknown order");
        }
        if (!p.has("status") && !p.optString("orderToken").isEmpty()) { // MTS reports the store's order token
            p.put("status", 0).put("data", p.optString("orderToken"));
        }
        if (p.optInt("status", -1) != 0 || p.optString("data").isEmpty()) {
            order.put("status", "failed");
            return error(ERR_NOT_PAID, "purchase not completed");
        }
        order.put("status", "paid");
        order.put("purchase", p.optString("data"));
        return ok();
    }

    private JSONObject pointsOrder(JSONObject p) throws Exception {
        if (p.optInt("status", -1) != 0 || p.optString("orderId").isEmpty()) {
            return error(ERR_NOT_PAID, "purchase not completed");
        }
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("api", "global");
        order.put("status", "paid");
        order.put("purchase", p.optString("data"));
        server.orders.put("PT" + p.optString("orderId"), order);
        return ok();
    }

    private Map<String, Object> newAccount(int userType) {
        String suid = String.valueOf(server.ids.incrementAndGet());
        Map<String, Object> account = new ConcurrentHashMap<>();
        account.put("api", "global");
        account.put("suid", suid);
        account.put("userType", userType);
        account.put("binds", new ConcurrentHashMap<String, String>());
        account.put("logoutStatus", 0);
        account.put("created", true);
        server.accounts.put(suid, account);
        return account;
    }

    /** The mail address when the verify token (used up here) was given for it by v1/email/verifyCode, else null. */
    private String verifiedMail(String verifyToken, String mail) {
        String verified = verifyTokens.remove(verifyToken);
        return verified != null && verified.equals(mail) ? verified : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> binds(Map<String, Object> account) {
        return (Map<String, String>) account.get("binds");
    }

    private Map<String, Object> findAccount(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Map<String, Object> account : server.accounts.values()) {
            if ("global".equals(account.get("api")) && !account.containsKey("invalid") && value.equals(account.get(field))) {
                return account;
            }
        }
        return null;
    }

    private Map<String, Object> findByBind(int userType, String cUid) {
        for (Map<String, Object> account : server.accounts.values()) {
            if ("global".equals(account.get("api")) && !account.containsKey("invalid")
                    && cUid.equals(binds(account).get(String.valueOf(userType)))) {
                return account;
            }
        }
        return null;
    }

    /** Files the account's deletion: in deletion since now (milliseconds, as the client reads it). */
    private static void fileDeletionOf(Map<String, Object> account) {
        account.put("logoutStatus", 1);
        account.put("logoutCreateTime", System.currentTimeMillis());
    }

    /** A login reply echoing the login's user type; without a current token a fresh one is made. */
    private JSONObject userReply(Map<String, Object> account, int userType, String token) throws Exception {
        String suid = (String) account.get("suid");
        if (DELETIONS.remove(suid)) {
            fileDeletionOf(account);
        }
        if (token == null) {
            token = code(32);
            server.tokens.put(token, suid);
        }
        // status 1: the account was made by this request.
        boolean created = Boolean.TRUE.equals(account.remove("created"));
        return ok()
                .put("suid", suid)
                .put("uid", suid)
                .put("accessToken", token)
                .put("status", created ? 1 : 0)
                .put("userType", userType)
                .put("pwdStatus", account.get("password") != null ? 1 : 0)
                .put("bind", binds(account).isEmpty() ? 0 : 1)
                .put("mailBind", account.get("mailAddress") != null ? 1 : 0)
                .put("payBind", 0)
                .put("logout", new JSONObject()
                        .put("status", account.get("logoutStatus"))
                        .put("logoutCreateTime", account.containsKey("logoutCreateTime") ? account.get("logoutCreateTime") : 0));
    }

    private static String code(int length) {
        StringBuilder sb = new StringBuilder();
        java.util.Random random = new java.security.SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 0).put("msg", "success");
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web pages the init reply links to (agreements, account deletion, web pay). */
    private static void page(HttpExchange exchange, String name) throws IOException {
        String html = "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
