/*
 * Stand-in for an ad network (not part of the app): com.ralsatec.AdSdk hands it each show and hide. It puts a plain
 * placeholder ad over the activity (a banner along the bottom; a splash, interstitial or video over the whole screen)
 * and reports what happens to it: shown once it is up, clicked when the ad is tapped, closed when its Close is tapped
 * or the banner is hidden; a video reports complete once it has played VIDEO_MS, and closed.
 */
package adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class AdNetwork {
    /** How long the placeholder video plays. */
    public static final long VIDEO_MS = 3000;
    /** Takes the banner showing away. */
    private static Runnable closeBanner;

    public static void show(Activity activity, String kind, IAdBannerListener listener) {
        activity.runOnUiThread(() -> {
            Runnable close = place(activity, kind, listener::onClicked, listener::onClosed, null);
            if ("banner".equals(kind)) {
                closeBanner = close;
            }
            listener.onShowSuccess(kind);
        });
    }

    public static void showVideo(Activity activity, IAdVideoListener listener) {
        activity.runOnUiThread(() -> place(activity, "video", listener::onClicked, listener::onClosed, listener::onPlayComplete));
    }

    public static void hideBanner(Activity activity) {
        activity.runOnUiThread(() -> {
            if (closeBanner != null) {
                closeBanner.run();
                closeBanner = null;
            }
        });
    }

    /** Shows the placeholder and returns what closes it; played (a video's end) runs after VIDEO_MS if still shown. */
    private static Runnable place(Activity activity, String kind, Runnable clicked, Runnable closed, Runnable played) {
        FrameLayout ad = new FrameLayout(activity);
        ad.setBackgroundColor(Color.DKGRAY);
        TextView body = new TextView(activity);
        body.setText("Ad: " + kind);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setOnClickListener(v -> clicked.run());
        ad.addView(body, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        Runnable close = () -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
                closed.run();
            }
        };
        TextView closeView = new TextView(activity);
        closeView.setText("Close");
        closeView.setTextColor(Color.WHITE);
        closeView.setOnClickListener(v -> close.run());
        ad.addView(closeView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.TOP | Gravity.END));
        int height = "banner".equals(kind) ? (int) (50 * activity.getResources().getDisplayMetrics().density) : MATCH_PARENT;
        activity.addContentView(ad, new FrameLayout.LayoutParams(MATCH_PARENT, height, Gravity.BOTTOM));
        if (played != null) {
            ad.postDelayed(() -> {
                if (ad.getParent() != null) {
                    played.run();
                }
            }, VIDEO_MS);
        }
        return close;
    }
}
