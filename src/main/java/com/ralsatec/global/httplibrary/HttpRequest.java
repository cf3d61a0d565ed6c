/*
 * Holds a Context and its own copy of the headers, built through HttpRequestBuilder. The builder
 * applies its defaults in build before the constructor copies the values across.
 */
package com.ralsatec.global.httplibrary;

import android.content.Context;

import com.ralsatec.global.utils.ArgChecker;
import com.ralsatec.global.utils.PathUtils;
import com.ralsatec.global.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {

    public final  Map<String, String> headers = new HashMap<String, String>();

    public final  Context context;



    public HttpRequest(HttpRequestBuilder builder) {
        this.context = builder.context;
        int timeout = builder.timeout;
        // putAll copies the entries into this object's own map, so headers added to the builder
        // after build do not show up here.
        this.headers.putAll(builder.headers);
        String cacheDir = builder.cacheDir;
    }



    public static class HttpRequestBuilder {
        public  Context context;
        public final Map<String, String> headers = new HashMap<String, String>();
        public  int timeout;
        public String cacheDir;

        public HttpRequestBuilder(Context context) {
            ArgChecker.checkNotNull(context,"mContext");
            this.context = context;
        }



        /**
         * timeout is always reset to 10000, replacing any value assigned to the field. cacheDir is
         * filled from PathUtils.getCacheDir plus a separator only when StringUtils.isEmpty reports
         * it empty.
         */
        public final void applyDefaults() {
            timeout = 10000;
            if (StringUtils.isEmpty(cacheDir)) {
                cacheDir = PathUtils.getCacheDir(context) + File.separator;
            }

        }

        /**
         * Defaults are applied first, so the constructor reads the filled-in values.
         */
        public HttpRequest build() {
            applyDefaults();
            return new HttpRequest(this);
        }


    }



}
