/*
 * Resolves Android resources by name at runtime instead of through compiled R constants. Most
 * helpers pass a fixed type string to getResourceId, which asks Resources.getIdentifier for the
 * name inside the context's own package and gets 0 back when nothing matches. Styleable values are
 * int or int[] fields rather than resource ids, so they are read by reflection from the nested
 * styleable class of the package's R class. Those values are kept in a shared static cache keyed
 * by field name.
 */
package com.ralsatec.utils;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResourceUtils {
    private static final String ANIM_TYPE = "anim";
    private static final String ARRAY_TYPE = "array";
    private static final String ATTR_TYPE = "attr";
    private static final String COLOR_TYPE = "color";
    private static final String DIMEN_TYPE = "dimen";
    private static final String DRAWABLE_TYPE = "drawable";
    private static final String ID_TYPE = "id";
    private static final String INTEGER_TYPE = "integer";
    private static final String LAYOUT_TYPE = "layout";
    private static final String MIPMAP_TYPE = "mipmap";
    private static final String RAW_TYPE = "raw";
    private static final String STRING_TYPE = "string";
    private static final String STYLE_TYPE = "style";
    private static final String STYLEABLE_TYPE = "styleable";
    /**
     * Filled by findStyleableField with every field of R.styleable, mapping each field name to an
     * Integer or int[] value; it is public, static and unsynchronized, so every caller shares the
     * same map.
     */
    public static HashMap<String, Object> resourceCache = new HashMap<>();

    public static int getAnimId(Context context, String name) {
        return getResourceId(context, name, ANIM_TYPE);
    }

    public static int getArrayId(Context context, String name) {
        return getResourceId(context, name, ARRAY_TYPE);
    }

    public static int getAttrId(Context context, String name) {
        return getResourceId(context, name, ATTR_TYPE);
    }

    /**
     * An unknown name yields id 0, which the Resources lookup rejects by throwing
     * NotFoundException rather than returning a default color.
     */
    public static int getColor(Context c, String name) {
        return c.getResources().getColor(getColorId(c, name));
    }

    public static int getColorId(Context context, String name) {
        return getResourceId(context, name, COLOR_TYPE);
    }

    public static int getDimenId(Context context, String name) {
        return getResourceId(context, name, DIMEN_TYPE);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, DRAWABLE_TYPE);
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, ID_TYPE);
    }

    public static int getIntegerId(Context context, String name) {
        return getResourceId(context, name, INTEGER_TYPE);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, LAYOUT_TYPE);
    }

    public static int getMipmapId(Context context, String name) {
        return getResourceId(context, name, MIPMAP_TYPE);
    }

    public static int getRawId(Context context, String name) {
        return getResourceId(context, name, RAW_TYPE);
    }

    /**
     * The lookup is limited to the app's own package; callers in this class pass a 0 result on
     * without checking it.
     */
    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * A null context gives an empty string instead of throwing, but a missing name still reaches
     * getString with id 0 and throws.
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        return context.getString(getStringId(context, name));
    }

    /**
     * The args fill the string resource's format specifiers, as String.format would.
     */
    public static String getFormattedString(Context context, String name, Object... args) {
        if (context == null) {
            return "";
        }
        return context.getString(getStringId(context, name), args);
    }

    /**
     * Unlike the string helpers, a null context returns null here rather than an empty value.
     */
    public static String[] getStringArray(Context c, String name) {
        if (c == null) {
            return null;
        }
        return c.getResources().getStringArray(getArrayId(c, name));
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, STRING_TYPE);
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, name, STYLE_TYPE);
    }

    /**
     * If the lookup finds nothing, unboxing the null throws NullPointerException; a name that maps
     * to an int[] entry throws ClassCastException.
     */
    public static int getStyleableInt(Context context, String name) {
        return (Integer) findStyleableField(context, name);
    }

    /**
     * Casting null to int[] succeeds, so an unknown name simply returns null.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
        return (int[]) findStyleableField(context, name);
    }

    /**
     * A cached null counts as a miss. On a miss it loads the package's R class, finds the public
     * nested class named styleable, and copies all of its fields into the cache while keeping the
     * requested one. It returns null if the class cannot be loaded or the name is absent, after
     * printing any exception.
     */
    private static Object findStyleableField(Context context, String resName) {
        Object ret = null;
        if (resourceCache.containsKey(resName)) {
            ret = resourceCache.get(resName);
            if (ret != null) {
                return ret;
            }
        }
        String className = context.getPackageName() + ".R";
        try {
            for (Class innerClass : Class.forName(className).getClasses()) {
                if (innerClass.getSimpleName().equals("styleable")) {
                    for (Field field : innerClass.getFields()) {
                        String name = field.getName();
                        // Passing null to Field.get reads a static field. Every cache miss
                        // repopulates the whole map, including names already present.
                        resourceCache.put(name, field.get(null));
                        if (name.equals(resName)) {
                            ret = field.get(null);
                        }
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
