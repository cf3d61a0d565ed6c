/*
 * Stand-in for the core SDK's game server API (not part of the app), mounted by GameServer at /core.
 * Requests are form POSTs to /core/<path> (com.ralsatec.http.HttpRequest names the paths). Every
 * reply is computed from the request and the shared state of GameServer (accounts, tokens, orders)
 * plus the access keys and registries below. An account's core records: "role" (last submitted
 * role), "onlineReports" (heartbeats received), "firstOnline" (time of its first heartbeat).
 * The static settings below can be set by a test or by a run (call|server.CoreApi|<setter>|...).
 * Reply codes: 0 ok, 1001 unknown access key,
 * 1002 login expired, 1004 kicked, 1005 notice, 2 payment pending, others a plain failure with msg.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CoreApi implements HttpHandler {
    public static final int OK = 0;
    public static final int PENDING = 2;
    public static final int ERR_UID = 3;
    public static final int ERR_ACTIVE_CODE = 4;
    public static final int ERR_PARAM = 5;
    public static final int ERR_UNKNOWN_ORDER = 6;
    public static final int ERR_KEY = 1001;
    public static final int ERR_LOGIN_EXPIRED = 1002;
    public static final int KICK = 1004;
    public static final int NOTICE = 1005;

    private final GameServer server;
    /** aki -> ak, issued by init and key refresh. */
    public final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Activation codes the server accepts (each once). */
    public static final Set<String> ACTIVATION_CODES = ConcurrentHashMap.newKeySet();
    /** plugin name -> {version, url}: what plugin/info lists. */
    public static final Map<String, JSONObject> PLUGINS = new ConcurrentHashMap<>();
    /** Whether new accounts must enter an activation code before they play. */
    public static volatile boolean requireActivation;
    /** An update the init reply announces ({type, msg, url, dtype}; a url without host is a file under web/page/), or null. */
    public static volatile JSONObject update;
    /** The bloc switches the init reply's extData sends ("bloc_<name>" -> 1 on, 0 off). */
    private static final Map<String, Integer> BLOC_SWITCHES = new ConcurrentHashMap<>();
    /** Heartbeat answers: a kick for every account (or null) and its mode, a notice for the next heartbeat (or null). */
    private static volatile String kick;
    private static volatile int kickMode;
    private static volatile String notice;
    /** Play-time limit in minutes from an account's first heartbeat (-1: none), and the identity state. */
    private static volatile int playTimeLimit = -1;
    private static volatile int idStat;
    private static volatile int cIdStat;
    private static volatile String idStatMsg = "";

    public CoreApi(GameServer server) {
        this.server = server;
    }

    /** Whether a login of an account not yet activated answers needActivate=1; a non-empty code is accepted once. */
    public static void setActivation(boolean required, String code) {
        requireActivation = required;
        if (code != null && !code.isEmpty()) {
            ACTIVATION_CODES.add(code);
        }
    }

    /** The update the init reply offers (type < 0: none); file is served under web/page/. */
    public static void setUpdate(int type, String msg, String file) throws Exception {
        update = type < 0 ? null : new JSONObject().put("type", type).put("msg", msg).put("url", file).put("dtype", 0);
    }

    /** Adds a plugin to what plugin/info lists; its file name.zip is served under web/page/. */
    public static void addPlugin(String name, String version) throws Exception {
        PLUGINS.put(name, new JSONObject().put("name", name).put("version", version).put("url", name + ".zip"));
    }

    /** Every account's heartbeat is answered with a kick (code 1004, juvenilesOffline = mode); null or "" ends it. */
    public static void setKick(String msg, int mode) {
        kick = msg == null || msg.isEmpty() ? null : msg;
        kickMode = mode;
    }

    /** The next heartbeat is answered with this notice (code 1005). */
    public static void setOnlineNotice(String msg) {
        notice = msg;
    }

    /** Accounts may play this many minutes from their first heartbeat; the heartbeat tells the time left (-1: no limit). */
    public static void setPlayTimeLimit(int minutes) {
        playTimeLimit = minutes;
    }

    /** The identity state the heartbeat answers: idStat (0 unverified), cIdStat (1: the game handles it) and its message. */
    public static void setIdentity(int id, int cId, String msg) {
        idStat = id;
        cIdStat = cId;
        idStatMsg = msg == null ? "" : msg;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/core/?", "");
            Map<String, String> p = GameServer.form(exchange.getRequestURI().getRawQuery());
            p.putAll(GameServer.form(GameServer.body(exchange)));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/core/";
            if (path.startsWith("web/page/") || path.startsWith("web/agreement/")) {
                page(exchange, path);
                return;
            }
            JSONObject reply = answer(path, p, base);
            if (reply == null) {
                GameServer.reply(exchange, 404, error(404, "no such api: " + path).toString());
            } else {
                GameServer.reply(exchange, 200, reply.toString());
            }
        } catch (Exception e) {
            GameServer.reply(exchange, 500, "{\"code\":500,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JSONObject answer(String path, Map<String, String> p, String base) throws Exception {
        switch (path) {
            case "sdk/init":
                return init(base);
            case "sdk/key":
                return newKeys(ok());
            case "web/info":
                return webInfo(p.get("id"), base);
            case "plugin/info": {
                JSONArray list = new JSONArray();
                for (JSONObject plugin : PLUGINS.values()) {
                    list.put(located(plugin, base));
                }
                return ok().put("list", list);
            }
            case "report/count":
            case "report/error":
            case "report/login_error":
            case "report/not_found":
            case "report/splash_end":
            case "report/app_info":
                return ok();
            default:
                break;
        }
        // Everything else needs a known access key.
        if (!keys.containsKey(String.valueOf(p.get("aki")))) {
            return error(ERR_KEY, "access key expired");
        }
        switch (path) {
            case "user/login":
                return login(p);
            case "user/test":
                return ok().put("test", Boolean.TRUE.equals(account(p.get("uid")).get("test")));
            case "user/identify":
            case "user/cidcard":
                return userOf(p) == null ? error(ERR_LOGIN_EXPIRED, "login expired") : ok().put("idStat", 0);
            case "user/active":
                return activate(p);
            case "pay/order":
                return createOrder(p);
            case "pay/check":
                return checkOrder(p);
            case "pay/notify":
            case "pay/sample_notify":
                return notifyOrder(p);
            case "role/submit":
                return submitRole(p);
            case "online/report":
                return online(p);
            case "online/kick_count":
                return userOf(p) == null ? error(ERR_LOGIN_EXPIRED, "login expired") : ok();
            default:
                return null;
        }
    }

    // -------------------- sdk --------------------

    private JSONObject init(String base) throws Exception {
        JSONObject control = new JSONObject()
                .put("login", new JSONObject().put("swStatus", 1))
                .put("pay", new JSONObject().put("swStatus", 1))
                .put("share", new JSONObject())
                .put("check_order_status", 1);
        JSONObject agreements = new JSONObject()
                .put("priAgrUrl", base + "web/agreement/privacy")
                .put("userAgrUrl", base + "web/agreement/user")
                .put("childAgrUrl", base + "web/agreement/child")
                .put("sdkAgrUrl", base + "web/agreement/sdk");
        JSONObject reply = newKeys(ok())
                .put("web", base + "web/page/")
                .put("orderListUrl", base + "web/page/orders")
                .put("control", control)
                .put("newAgreements", agreements)
                .put("extData", new JSONObject(BLOC_SWITCHES));
        if (update != null) {
            reply.put("update", located(update, base));
        }
        return reply;
    }

    /** A run's setting: turns the bloc feature, entrance or red dot called name on (1) or off (0). */
    public static void setBlocSwitch(String name, int value) {
        BLOC_SWITCHES.put("bloc_" + name, value);
    }

    /** A copy of the item with its url resolved against the server's web/page/. */
    private static JSONObject located(JSONObject item, String base) throws Exception {
        return new JSONObject(item.toString()).put("url", URI.create(base + "web/page/").resolve(item.getString("url")).toString());
    }

    private JSONObject newKeys(JSONObject reply) throws Exception {
        String aki = String.valueOf(server.ids.incrementAndGet());
        String ak = UUID.randomUUID().toString().replace("-", "");
        keys.put(aki, ak);
        return reply.put("aki", aki).put("ak", ak);
    }

    private JSONObject webInfo(String id, String base) throws Exception {
        if (id == null || id.isEmpty()) {
            return error(ERR_PARAM, "no page id");
        }
        return ok().put("url", base + "web/page/" + id).put("name", id).put("wId", id).put("uStat", 0)
                .put("bts", new JSONArray());
    }

    private void page(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] html = ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, html.length);
        exchange.getResponseBody().write(html);
        exchange.close();
    }

    // -------------------- users --------------------

    private Map<String, Object> account(String uid) {
        Map<String, Object> account = uid == null ? null : server.accounts.get(uid);
        return account == null ? new ConcurrentHashMap<String, Object>() : account;
    }

    /** The uid the request's token belongs to, or null. */
    private String userOf(Map<String, String> p) {
        String uid = server.tokens.get(String.valueOf(p.get("token")));
        return uid != null && uid.equals(p.get("uid")) ? uid : null;
    }

    /** Verifies the channel login (the token the channel's server gave) and opens a core session. */
    private JSONObject login(Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        String owner = server.tokens.get(String.valueOf(p.get("token")));
        if (owner == null) {
            return error(ERR_LOGIN_EXPIRED, "login expired, please log in again");
        }
        if (!owner.equals(uid)) {
            return error(ERR_UID, "token does not belong to uid " + uid);
        }
        Map<String, Object> account = server.accounts.get(uid);
        if (account == null) {
            account = new ConcurrentHashMap<>();
            account.put("uid", uid);
            server.accounts.put(uid, account);
        }
        boolean first = account.put("coreLogin", Boolean.TRUE) == null;
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, uid);
        Object name = account.containsKey("loginName") ? account.get("loginName")
                : account.containsKey("email") ? account.get("email") : p.get("username");
        return ok().put("uid", uid)
                .put("username", name == null ? "" : String.valueOf(name))
                .put("token", token)
                .put("isFirstLogin", first ? 1 : 0)
                .put("loginType", p.get("loginType"))
                .put("needActivate", requireActivation && account.get("activated") == null ? 1 : 0)
                .put("idStat", 0);
    }

    private JSONObject activate(Map<String, String> p) throws Exception {
        String uid = userOf(p);
        if (uid == null) {
            return error(ERR_LOGIN_EXPIRED, "login expired");
        }
        if (!ACTIVATION_CODES.remove(String.valueOf(p.get("key")))) {
            return error(ERR_ACTIVE_CODE, "invalid activation code");
        }
        account(uid).put("activated", Boolean.TRUE);
        return ok();
    }

    // -------------------- orders --------------------

    private JSONObject createOrder(Map<String, String> p) throws Exception {
        String uid = userOf(p);
        if (uid == null) {
            return error(ERR_LOGIN_EXPIRED, "login expired");
        }
        if (p.get("goodsId") == null || p.get("goodsId").isEmpty() || p.get("cpOrderId") == null || p.get("cpOrderId").isEmpty()) {
            return error(ERR_PARAM, "goodsId and cpOrderId are required");
        }
        String orderId = "CO" + server.ids.incrementAndGet();
        Map<String, Object> order = new ConcurrentHashMap<>();
        order.put("api", "core");
        order.put("orderId", orderId);
        order.put("uid", uid);
        order.put("cpOrderId", p.get("cpOrderId"));
        order.put("goodsId", p.get("goodsId"));
        order.put("amount", p.getOrDefault("amount", "0"));
        order.put("currency", p.getOrDefault("currency", ""));
        order.put("roleId", p.getOrDefault("roleId", ""));
        order.put("status", "created");
        server.orders.put(orderId, order);
        return ok().put("orderId", orderId).put("cpOrderId", p.get("cpOrderId"));
    }

    private JSONObject checkOrder(Map<String, String> p) throws Exception {
        Map<String, Object> order = server.orders.get(String.valueOf(p.get("orderId")));
        if (order == null) {
            return error(ERR_UNKNOWN_ORDER, "unknown order");
        }
        if (!"paid".equals(order.get("status"))) {
            return error(PENDING, "payment pending");
        }
        return ok().put("key", md5(order.get("orderId") + ":" + order.get("uid")));
    }

    /** The client reports its payment; the order is marked reported (paid only when the billing side confirms). */
    private JSONObject notifyOrder(Map<String, String> p) throws Exception {
        Map<String, Object> order = server.orders.get(String.valueOf(p.get("orderId")));
        if (order == null) {
            return error(ERR_UNKNOWN_ORDER, "unknown order");
        }
        order.put("reported", String.valueOf(p.getOrDefault("paySign", "")));
        return ok();
    }

    // -------------------- roles and online --------------------

    private JSONObject submitRole(Map<String, String> p) throws Exception {
        String uid = userOf(p);
        if (uid == null) {
            return error(ERR_LOGIN_EXPIRED, "login expired");
        }
        Map<String, String> role = new ConcurrentHashMap<>();
        for (String k : new String[]{"roleId", "roleName", "roleLevel", "vipLevel", "serverId", "serverName", "event"}) {
            role.put(k, p.getOrDefault(k, ""));
        }
        account(uid).put("role", role);
        return ok();
    }

    /**
     * Heartbeat: with a kick set the account is put offline (1004), a notice goes once to the next heartbeat (1005);
     * otherwise the play time left under the limit and the identity state.
     */
    private JSONObject online(Map<String, String> p) throws Exception {
        String uid = userOf(p);
        if (uid == null) {
            return error(ERR_LOGIN_EXPIRED, "login expired");
        }
        Map<String, Object> account = account(uid);
        account.merge("onlineReports", 1, (a, b) -> (Integer) a + (Integer) b);
        account.putIfAbsent("firstOnline", System.currentTimeMillis());
        if (kick != null) {
            return error(KICK, kick).put("juvenilesOffline", kickMode);
        }
        String message = notice;
        notice = null;
        if (message != null) {
            return error(NOTICE, message);
        }
        long played = (System.currentTimeMillis() - (Long) account.get("firstOnline")) / 60000;
        int limited = playTimeLimit >= 0 ? 1 : 0;
        return ok().put("tourists", limited).put("touristsAlert", limited)
                .put("remainingTime", Math.max(0, playTimeLimit - played))
                .put("idStat", idStat).put("cIdStat", cIdStat).put("idStatMsg", idStatMsg);
    }

    // -------------------- helpers --------------------

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", OK).put("msg", "ok");
    }

    private static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
