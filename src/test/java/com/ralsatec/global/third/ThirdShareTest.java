package com.ralsatec.global.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.FacebookActivity;
import com.ralsatec.ShareSdk;
import com.ralsatec.bean.ShareInfo;
import com.ralsatec.channel.ultraglobal.Lifecycle;
import com.ralsatec.global.SDKManager;
import com.ralsatec.listener.IShareListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Share from the game activity: Facebook's share dialog, its result coming back through the channel lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ThirdShareTest {
    @Rule
    public final ThirdTestHost.Session host = new ThirdTestHost.Session();

    @Test
    public void facebookLinkShareSharesTheLinkAndReportsBack() throws Exception {
        List<Boolean> shared = new ArrayList<>();
        SDKManager.openFBShareLink(host.game, "Title", "Text", "https://example.org/event", "", shared::add);
        ShadowActivity.IntentForResult r = shadowOf(host.game).getNextStartedActivityForResult();
        assertEquals("link:https://example.org/event", r.intent.getStringExtra(FacebookActivity.EXTRA_CONTENT));
        answer(r);
        assertEquals(List.of(true), shared);
    }

    @Test
    public void facebookPhotoShareWithoutAPhotoIsRefused() throws Exception {
        List<Boolean> shared = new ArrayList<>();
        SDKManager.openFBSharePhoto(host.game, null, shared::add);
        answer(shadowOf(host.game).getNextStartedActivityForResult());
        assertEquals(List.of(false), shared);
    }

    /** Runs Facebook's share screen and hands its result back through the channel lifecycle. */
    private void answer(ShadowActivity.IntentForResult r) {
        Activity dialog = Robolectric.buildActivity(FacebookActivity.class, r.intent).create().get();
        Lifecycle.getInstance().onActivityResult(host.game, r.requestCode,
                shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void facebookPhotoShareSharesTheSavedPicture() throws Exception {
        File picture = new File(host.game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareInfo info = new ShareInfo();
        info.setType(2);
        info.setImagePath(picture.getPath());
        List<String> results = new ArrayList<>();
        ShareSdk.getInstance().share(host.game, 30002, info, new IShareListener() {
            @Override
            public void onShareSucceed(int shareType) {
                results.add("succeed");
            }

            @Override
            public void onShareFailed(int shareType, String errMsg) {
                results.add(errMsg);
            }

            @Override
            public void onShareCancel(int shareType) {
                results.add("cancel");
            }
        });
        assertEquals(List.of("succeed"), results);
        ShadowActivity.IntentForResult r = shadowOf(host.game).getNextStartedActivityForResult();
        assertEquals("photos:4x3;", r.intent.getStringExtra(FacebookActivity.EXTRA_CONTENT));
    }
}
