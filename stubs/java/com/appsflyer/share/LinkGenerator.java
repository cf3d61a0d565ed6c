/*
 * Stand-in for the AppsFlyer SDK's invite link generator (not part of the app). No OneLink server is reachable: the
 * link is put together here from the OneLink template id and the parameters, or an error is given without a template.
 */
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkGenerator {
    private final String packageName;
    private final Map<String, String> params = new LinkedHashMap<>();

    LinkGenerator(String packageName) {
        this.packageName = packageName;
    }

    public LinkGenerator addParameter(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, String> getUserParams() {
        return params;
    }

    public void generateLink(Context context, CreateOneLinkHttpTask.ResponseListener listener) {
        String template = AppsFlyerLib.getInstance().oneLinkTemplateId;
        if (template == null || template.isEmpty()) {
            listener.onResponseError("no OneLink template id");
            return;
        }
        Uri.Builder b = Uri.parse("https://app.onelink.me/" + template).buildUpon()
                .appendQueryParameter("pid", "af_app_invites")
                .appendQueryParameter("af_siteid", packageName);
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        listener.onResponse(b.build().toString());
    }
}
