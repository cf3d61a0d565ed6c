/*
 * Host driver (not part of the app): plays the part of the phone and of the Unity game. Under Robolectric it starts
 * the program the way a phone does (the manifest's Application, then the launcher activity, which hands on to the
 * game activity), runs the game server stand-in on 127.0.0.1 and points the app's settings at it, then plays the
 * steps given in the system property "steps" (or the STEPS environment variable), separated by ';', the arguments of
 * one step by '|':
 *   <method>|arg...            a Unity-callable method of the game activity (IgameActivity), e.g. initSDK,
 *                              requestUDKSetListener|GameManager, requestUsdkPay|{"goodsId":"gem_60"}|{"roleId":"r1"}
 *   call|<class>|<method>|arg  a facade method (getInstance() when the class has one, else static); Context/Activity
 *                              parameters get the game activity, listener parameters a printer of the callbacks
 *   tap|<id name or text>      tap a view of the dialog/screen on top;  type|<id name>|<text>  type into a field
 *   back                       press Back;  wait|<ms>  let the program run;  shot|<file.png>  save a picture
 * It prints each message that reaches Unity ([Unity] ...), each dialog or screen that opens with its visible texts
 * ([screen] ...), and what each step returns ([step] ...).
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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalix.sdk.IgameActivity;
import com.meltalix.sdk.IgameSplashActivity;
import com.ralsatec.channel.ultraglobal.ConfigUtils;
import com.ralsatec.utils.AssetConfigLoader;
import com.ralsatec.utils.Checks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.time.Duration;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import server.GameServer;
import server.GlobalApi;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<Object, Boolean> reported = new IdentityHashMap<>();
    /** Screens started for a result: what to hand back to their starter when they close. */
    private final Map<Activity, Runnable> answers = new IdentityHashMap<>();
    private GameServer server;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        if (steps == null) {
            steps = System.getenv("STEPS") == null ? "" : System.getenv("STEPS");
        }
        server = start();
        try {
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    play(step.trim());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Application (already created by the runner from the manifest), server, launcher, game activity. */
    public GameServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        if (!Arrays.asList(app.getAssets().list("")).contains("ralsatec_config.xml")) {
            // the build did not package src/main/assets into the app: install its config the way the APK would
            System.out.println("[start] assets not packaged; reading src/main/assets/ralsatec_config.xml");
            AssetConfigLoader.parseResources(new String(Files.readAllBytes(Paths.get("src/main/assets/ralsatec_config.xml")),
                    StandardCharsets.UTF_8));
        }
        GameServer gameServer = GameServer.start();
        // the game's shop on its server: game goods id -> store goods
        GlobalApi.addGoods("1001", "60 Gems", 0.99, "USD", 1001, "gem_60");
        GlobalApi.addGoods("1002", "330 Gems", 4.99, "USD", 1002, "gem_330");
        // the app's settings: the core API's custom host and the global SDK's server (then its config again)
        Checks.getInstance().putString("custom_host", gameServer.url("core"));
        Checks.getInstance().putString("global_server_address", gameServer.url("global"));
        Checks.getInstance().putString("global_data_server_address", gameServer.url("data"));
        ConfigUtils.setConfiguration(app);
        // the analytics SDK read its data server in Application.onCreate, before the setting above: start it again
        com.ralsatec.global.SDKManager.startAnalyze(app, gameServer.url("data"));
        // the log upload's host
        com.ralsatec.global.utils.FullBuryUtil.sUploadUrl = gameServer.url("data") + "track/android/data";
        // the BDC log store's endpoint (manifest meta-data, read when the game activity opens)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("endpoint", gameServer.url("data") + "bdc");
        System.out.println("[start] game server " + gameServer.url("core") + " " + gameServer.url("global"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            launch = new Intent(app, IgameSplashActivity.class);
        }
        open(launch, null, -1);
        return gameServer;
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
                } else {
                    view.performClick();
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
                controller.pause().stop().destroy();
                System.out.println("[screen] closed " + activity.getClass().getName());
                Runnable answer = answers.remove(activity);
                if (answer != null) {
                    answer.run();
                }
            }
        }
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

    /** Prints each newly shown dialog and activity with its visible texts, and each notification posted. */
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

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Calls the public method of that name whose parameters the given texts fill (Context/listeners filled here). */
    private Object invoke(Object target, Class<?> cls, String name, String[] args) throws Exception {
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
                    if (value == null && type.isPrimitive()) {
                        fits = false;
                    }
                    values.add(value);
                } else {
                    fits = false;
                }
            }
            if (fits && next == args.length) {
                return method.invoke(target, values.toArray());
            }
        }
        throw new IllegalArgumentException("no method " + cls.getName() + "." + name + " for " + args.length + " argument(s)");
    }

    private static Object convert(String text, Class<?> type) {
        try {
            if (type == String.class || type == Object.class) {
                return text;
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
        } catch (NumberFormatException ignored) {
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
            System.out.println("[callback] " + type.getSimpleName() + "." + method.getName()
                    + (args == null ? "()" : Arrays.toString(args)));
            return method.getReturnType() == boolean.class ? false : null;
        });
    }
}
