/*
 * Stateless content-receive behavior shared through INSTANCE. It hands each incoming
 * ContentInfoCompat to ViewCompat.a, then returns that same object to the caller.
 */
package compat.content;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
    public static final ContentReceiveBehavior INSTANCE = new ContentReceiveBehavior();

    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        ViewCompat.a(contentInfoCompat);
        return contentInfoCompat;
    }
}
