/*
 * Host driver (not part of the app): plays the part of the phone and of the Unity game. Under Robolectric it runs the
 * game server stand-in on 127.0.0.1, then starts the program the way a phone does (the manifest's Application, with
 * the app's settings pointed at the stand-in before its onCreate, then the launcher activity, which hands on to the
 * game activity) on a phone-sized screen with a signed package and an ANDROID_ID, then plays the steps given in the
 * system property "steps" (or the STEPS environment variable), separated by ';', the arguments of one step by '|':
 *   <method>|arg...            a Unity-callable method of the game activity (IgameActivity), e.g. initSDK,
 *                              requestUDKSetListener|GameManager, requestUsdkPay|{"goodsId":"1001"}|{"roleId":"r1"}
 *   call|<class>|<method>|arg  a facade method (getInstance() when the class has one, else static); Context/Activity
 *                              parameters get the game activity, listener parameters a printer of the callbacks
 *                              (a text fills a String, Object, number or boolean; a List from comma-separated text,
 *                              a Map/HashMap or Bundle from a JSON object's text, a Bitmap from an image file's path)
 *   tap|<id name or text>      tap a view of the dialog/screen on top (not a disabled one);  link|<text>  click the
 *                              link (clickable span) in a text;  type|<id name>|<text>  type into a field;
 *                              scroll|<id name>|<dp>  scroll a list down (up when negative) and print what shows
 *   js|<interface>|<method>|arg  call a method of the JS interface the program added under that name to a page's
 *                              WebView, as the page's script does
 *   allow, deny                answer the runtime permission request that is showing
 *   back                       press Back;  wait|<ms>  let the program run;  shot|<file.png>  save a picture
 * Settings of the server stand-in (call|server.<Class>|<setter>|...) given before the other steps are made before the
 * program starts. Opening a screen pauses the one beneath, closing it resumes that one, as on a phone. It prints each
 * message that reaches Unity ([Unity] ...), each dialog, screen or window that opens with its visible texts and each
 * permission request ([screen] ...), each page a WebView loads and each script the program sends into it ([page] ...),
 * and what each step returns ([step] ...; "threw" when the call throws, and the run goes on).
 */
package host;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ApplicationLifecycleCallback;
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.ApplicationStage;

import com.meltalix.sdk.IgameActivity;
import com.meltalix.sdk.IgameSplashActivity;
import com.ralsatec.cloudgame.bean.RemoteResponse;
import com.ralsatec.utils.AssetConfigLoader;
import com.ralsatec.utils.Checks;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.stream.Collectors;

import server.GameServer;
import server.GlobalApi;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = StartProgram.PHONE)
public class StartProgram {
    /**
     * A phone's screen and density (Robolectric's default is 320x470 dp at density 1). A test class that uses this host
     * takes it too.
     */
    public static final String PHONE = "w411dp-h891dp-420dpi";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<Object, Boolean> reported = new IdentityHashMap<>();
    /** Screens started for a result: what to hand back to their starter when they close. */
    private final Map<Activity, Runnable> answers = new IdentityHashMap<>();
    /** Activities paused by a screen opened over them. */
    private final Map<Activity, Boolean> paused = new IdentityHashMap<>();
    /** Each WebView's last loaded URL and last script the program sent into it. */
    private final Map<WebView, String> pages = new IdentityHashMap<>();
    private final Map<WebView, String> scripts = new IdentityHashMap<>();
    /** Answers the permission request that is showing (with PERMISSION_GRANTED or PERMISSION_DENIED). */
    private IntConsumer asking;
    private ApplicationLifecycleCallback beforeCreate;
    private GameServer server;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            steps = System.getenv("STEPS") == null ? "" : System.getenv("STEPS");
        }
        List<String> list = new ArrayList<>();
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                list.add(step.trim());
            }
        }
        // the server stand-in's settings given first are made before the phone starts the app
        while (!list.isEmpty() && list.get(0).startsWith("call|server.")) {
            System.out.println("[step] " + list.get(0));
            String[] parts = list.remove(0).split("\\|", -1);
            call(Class.forName(parts[1]), parts[2], Arrays.copyOfRange(parts, 3, parts.length));
        }
        server = start();
        try {
            for (String step : list) {
                play(step);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Server, Application (the runner creates it from the manifest when it is first asked for: @LazyApplication, which a
     * test class that uses this host takes too), launcher, game activity.
     */
    public GameServer start() throws Exception {
        GameServer gameServer = GameServer.start();
        // the game's shop on its server: game goods id -> store goods
        GlobalApi.addGoods("1001", "60 Gems", 0.99, "USD", 1001, "gem_60");
        GlobalApi.addGoods("1002", "330 Gems", 4.99, "USD", 1002, "gem_330");
        // the phone's part and the app's settings before the Application's onCreate (the registry holds its callbacks
        // weakly: this one is kept in a field)
        beforeCreate = (created, stage) -> {
            if (stage == ApplicationStage.PRE_ON_CREATE) {
                prepare(created, gameServer);
            }
        };
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(beforeCreate);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        System.out.println("[start] game server " + gameServer.url("core") + " " + gameServer.url("global"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(app, IgameSplashActivity.class);
        }
        open(launch, null, -1);
        return gameServer;
    }

    /** The phone's part and the app's settings, once the Application is attached and before its onCreate. */
    private static void prepare(Application app, GameServer gameServer) {
        try {
            if (!Arrays.asList(app.getAssets().list("")).contains("ralsatec_config.xml")) {
                // the build did not package src/main/assets into the app: install its config the way the APK would
                System.out.println("[start] assets not packaged; reading src/main/assets/ralsatec_config.xml");
                AssetConfigLoader.parseResources(new String(Files.readAllBytes(Paths.get("src/main/assets/ralsatec_config.xml")),
                        StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // a phone's package is signed and its device has an ANDROID_ID; Robolectric's have neither
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(("host-certificate:" + app.getPackageName()).getBytes(StandardCharsets.UTF_8))};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        // the app's settings: the core API's custom host, the global SDK's server and data server, the log upload's host
        Checks.getInstance().putString("custom_host", gameServer.url("core"));
        Checks.getInstance().putString("global_server_address", gameServer.url("global"));
        Checks.getInstance().putString("global_data_server_address", gameServer.url("data"));
        com.ralsatec.global.utils.FullBuryUtil.sUploadUrl = gameServer.url("data") + "track/android/data";
        // the BDC log store's endpoint (manifest meta-data, read when the game activity opens)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("endpoint", gameServer.url("data") + "bdc");
    }

    public void play(String step) throws Exception {
        String[] parts = step.split("\\|", -1);
        String verb = parts[0].trim();
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        System.out.println("[step] " + step);
        Object result = null;
        switch (verb) {
            case "tap":
                View view = find(args[0]);
                if (view == null) {
                    System.out.println("[step] no view " + args[0]);
                } else if (!view.isEnabled()) {
                    System.out.println("[step] disabled " + args[0]);
                } else {
                    view.performClick();
                }
                break;
            case "link":
                if (!clickLink(args[0])) {
                    System.out.println("[step] no link " + args[0]);
                }
                break;
            case "scroll":
                View list = find(args[0]);
                if (list == null) {
                    System.out.println("[step] no view " + args[0]);
                } else {
                    // a swipe: the list moves by that many dp, then what shows is printed
                    list.scrollBy(0, Math.round(Float.parseFloat(args[1]) * list.getResources().getDisplayMetrics().density));
                    settle(0);
                    System.out.println("[screen] " + texts(topView()));
                }
                break;
            case "type":
                View field = find(args[0]);
                if (field instanceof TextView) {
                    ((TextView) field).setText(args.length > 1 ? args[1] : "");
                } else {
                    System.out.println("[step] no field " + args[0]);
                }
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                settle(Long.parseLong(args[0]));
                break;
            case "shot":
                shot(args[0]);
                break;
            case "call":
                result = call(Class.forName(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
                break;
            case "js":
                result = js(args[0], args[1], Arrays.copyOfRange(args, 2, args.length));
                break;
            case "allow":
            case "deny":
                if (asking == null) {
                    System.out.println("[step] no permission request");
                } else {
                    asking.accept(verb.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    asking = null;
                }
                break;
            default:
                result = invoke(game(), game().getClass(), verb, args);
                break;
        }
        settle(300);
        if (result != null) {
            System.out.println("[step] -> " + result);
        }
    }

    /** Lets the main looper and the program's threads run for about ms, then follows new screens. */
    public void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            fireDueAlarms();
            followStartedActivities();
            report();
            // the program's clock runs with the host's
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        report();
    }

    public IgameActivity game() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity instanceof IgameActivity && !activity.isFinishing()) {
                return (IgameActivity) activity;
            }
        }
        throw new IllegalStateException("the game activity is not open");
    }

    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private void open(Intent intent, Activity starter, int requestCode) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) cls, intent);
        activities.add(controller);
        Activity screen = controller.get();
        if (starter != null && paused.put(starter, true) == null) {
            controller(starter).pause();
        }
        if (requestCode >= 0) {
            answers.put(screen, () -> shadowOf(starter).receiveResult(intent,
                    shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent()));
        }
        controller.setup();
        settleQuietly();
    }

    private void settleQuietly() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        followStartedActivities();
        report();
    }

    /**
     * Opens every activity the foreground one started (the launcher's hand-on, the SDK's screens, for a result or not),
     * closes finished ones and hands a closed screen's result back to the activity that started it for one.
     */
    private void followStartedActivities() {
        Activity starter = top() != null ? top() : activities.get(activities.size() - 1).get();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(starter).getNextStartedActivityForResult()) != null) {
            Intent next = started.intent;
            if (next.hasExtra(PERMISSION_NAMES)) {
                // the phone's permission screen: answered by the steps allow and deny
                String[] names = next.getStringArrayExtra(PERMISSION_NAMES);
                System.out.println("[screen] permission request " + Arrays.toString(names));
                asking = answer -> {
                    int[] results = new int[names.length];
                    Arrays.fill(results, answer);
                    if (answer == PackageManager.PERMISSION_GRANTED) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                    }
                    shadowOf(starter).receiveResult(next, Activity.RESULT_OK,
                            new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
                };
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("[screen] outside app: " + next);
                continue;
            }
            try {
                open(next, starter, started.requestCode);
            } catch (Exception e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("[screen] cannot open " + next.getComponent().getClassName() + ": " + cause);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                // as on a phone: it pauses, its result goes back, the screen it covered resumes, then it stops
                if (paused.remove(activity) == null) {
                    controller.pause();
                }
                Runnable answer = answers.remove(activity);
                if (answer != null) {
                    answer.run();
                }
                Activity covered = top();
                if (covered != null && paused.remove(covered) != null) {
                    controller(covered).resume();
                }
                controller.stop().destroy();
                System.out.println("[screen] closed " + activity.getClass().getName());
            }
        }
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalStateException("not opened here: " + activity);
    }

    /** The phone's alarm service: sends each alarm whose time has come. */
    private void fireDueAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** Prints each newly shown dialog, activity and other window with its visible texts, and each notification posted. */
    private void report() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (!reported.containsKey(notification)) {
                reported.put(notification, true);
                System.out.println("[notification] " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        for (ActivityController<? extends Activity> controller : activities) {
            Activity activity = controller.get();
            if (!reported.containsKey(activity) && !activity.isFinishing()) {
                reported.put(activity, true);
                System.out.println("[screen] activity " + activity.getClass().getName() + " " + texts(activity.getWindow().getDecorView()));
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !reported.containsKey(dialog)) {
                reported.put(dialog, true);
                System.out.println("[screen] dialog " + dialog.getClass().getName() + " " + texts(dialog.getWindow().getDecorView()));
            }
        }
        // windows the program adds itself (banners); activities and dialogs have a DecorView
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (!reported.containsKey(window) && !window.getClass().getName().endsWith(".DecorView")) {
                reported.put(window, true);
                System.out.println("[screen] window " + texts(window));
            }
        }
        for (WebView web : webViews()) {
            // the page the program loads is loaded, and its callbacks fire; a javascript: URL is a script into the page
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(pages.put(web, url))) {
                System.out.println("[page] " + (url.startsWith("javascript:") ? "" : "loaded ") + url);
                if (!url.startsWith("javascript:") && shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                    if (shadowOf(web).getWebChromeClient() != null) {
                        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                    }
                    shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
            }
            String script = shadowOf(web).getLastEvaluatedJavascript();
            if (script != null && !script.equals(scripts.put(web, script))) {
                System.out.println("[page] " + script);
            }
        }
    }

    /** The WebViews of the open screens and dialogs, the top one last. */
    private List<WebView> webViews() {
        List<View> views = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : activities) {
            if (!controller.get().isDestroyed()) {
                views.addAll(all(controller.get().getWindow().getDecorView()));
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                views.addAll(all(dialog.getWindow().getDecorView()));
            }
        }
        List<WebView> webViews = new ArrayList<>();
        for (View view : views) {
            if (view instanceof WebView) {
                webViews.add((WebView) view);
            }
        }
        return webViews;
    }

    private Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View topView() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A view of the top dialog/screen by id name, else by its text. */
    public View find(String name) {
        View root = topView();
        Context context = root.getContext();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        return view != null ? view : findByText(root, name);
    }

    private static View findByText(View root, String text) {
        for (View view : all(root)) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the clickable span whose text contains the given text, in a shown text of the top dialog/screen. */
    private boolean clickLink(String text) {
        for (View view : all(topView())) {
            if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned && view.isShown()) {
                Spanned spanned = (Spanned) ((TextView) view).getText();
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(text)) {
                        span.onClick(view);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The view and all its descendants. */
    public static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText && ((EditText) view).getText().length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String idName = "";
                try {
                    idName = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + "=";
                } catch (Exception ignored) {
                }
                out.add(idName + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void shot(String file) throws Exception {
        View root = topView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[step] saved " + file + " (" + width + "x" + height + ")");
    }

    private Object call(Class<?> cls, String name, String[] args) throws Exception {
        Object target = null;
        try {
            Method getInstance = cls.getMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers()) && getInstance.getParameterCount() == 0) {
                target = getInstance.invoke(null);
            }
        } catch (NoSuchMethodException ignored) {
        }
        return invoke(target, cls, name, args);
    }

    /** Calls a method of the JS interface added under that name to a page's WebView (the top one that has it). */
    private Object js(String name, String method, String[] args) throws Exception {
        Object bridge = null;
        for (WebView web : webViews()) {
            if (shadowOf(web).getJavascriptInterface(name) != null) {
                bridge = shadowOf(web).getJavascriptInterface(name);
            }
        }
        if (bridge == null) {
            System.out.println("[step] no JS interface " + name);
            return null;
        }
        return invoke(bridge, bridge.getClass(), method, args);
    }

    /**
     * Calls the public method of that name whose parameters the given texts fill (Context/listeners filled here); of
     * overloads that both fit (sendEvent(int, Bundle) and sendEvent(String, Bundle) for "10028"), the one that keeps
     * fewer texts as plain text.
     */
    private Object invoke(Object target, Class<?> cls, String name, String[] args) throws Exception {
        Method best = null;
        Object[] bestValues = null;
        int bestTexts = Integer.MAX_VALUE;
        for (Method method : cls.getMethods()) {
            if (!method.getName().equals(name) || (target == null) != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> values = new ArrayList<>();
            int next = 0;
            boolean fits = true;
            for (Class<?> type : types) {
                if (Context.class.isAssignableFrom(type)) {
                    values.add(game());
                } else if (type.isInterface() && !type.getName().startsWith("java.")) {
                    values.add(printer(type));
                } else if (next < args.length) {
                    Object value = convert(args[next++], type);
                    fits &= value != null;
                    values.add(value);
                } else {
                    fits = false;
                }
            }
            int texts = (int) Arrays.stream(types).filter(t -> t == String.class || t == Object.class).count();
            if (fits && next == args.length && texts < bestTexts) {
                best = method;
                bestValues = values.toArray();
                bestTexts = texts;
            }
        }
        if (best != null) {
            try {
                return best.invoke(target, bestValues);
            } catch (InvocationTargetException e) {
                System.out.println("[step] threw " + e.getCause());
                return null;
            }
        }
        throw new IllegalArgumentException("no method " + cls.getName() + "." + name + " for " + args.length + " argument(s)");
    }

    /**
     * The text as a value of that type, or null when a text can't fill it: a Map or HashMap and a Bundle from a JSON
     * object's text (as the program's remote bridge builds them, RemoteResponse), a Bitmap decoded from an image file.
     */
    private static Object convert(String text, Class<?> type) {
        try {
            if (type == String.class || type == Object.class) {
                return text;
            } else if (type == Map.class || type == HashMap.class) {
                return RemoteResponse.json2Map(new JSONObject(text));
            } else if (type == Bundle.class) {
                new JSONObject(text); // a text that is not a JSON object doesn't fit
                return RemoteResponse.jsonToBundle(text);
            } else if (type == Bitmap.class) {
                return BitmapFactory.decodeFile(text);
            } else if (type == List.class) {
                return text.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(text.split("\\s*,\\s*")));
            } else if (type == int.class || type == Integer.class) {
                return Integer.parseInt(text.trim());
            } else if (type == long.class || type == Long.class) {
                return Long.parseLong(text.trim());
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(text.trim());
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(text.trim());
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.parseBoolean(text.trim());
            }
        } catch (NumberFormatException | JSONException ignored) {
        }
        return null;
    }

    /** A listener that prints each callback it receives. */
    private static Object printer(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            Object[] shown = args == null ? new Object[0] : args.clone();
            for (int i = 0; i < shown.length; i++) {
                Bundle extras = shown[i] instanceof Intent ? ((Intent) shown[i]).getExtras() : null;
                if (extras != null) {
                    shown[i] = "Intent " + extras.keySet().stream().map(k -> k + "=" + extras.get(k)).collect(Collectors.toList());
                }
            }
            System.out.println("[callback] " + type.getSimpleName() + "." + method.getName() + Arrays.toString(shown));
            return method.getReturnType() == boolean.class ? false : null;
        });
    }
}
