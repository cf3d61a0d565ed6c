package com.ralsatec.global.utils;

import android.content.Context;

public class ResUtils2 {

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getMipmapId(Context context, String name) {
        return getResourceId(context, name, "mipmap");
    }

    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static String getStringByName(Context context, String name) {
        if (context == null) {
            return "";
        }
        int resId = getStringId(context, name);
        return context.getString(resId);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }
}
