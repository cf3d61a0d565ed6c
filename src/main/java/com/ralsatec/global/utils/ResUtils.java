/*
 * Maps ids from the SDK's R class to ids found by name in the app's package at run time. The
 * single instance reflects once over the int fields of the listed R subclasses and of R's public
 * nested classes, recording a type and field name per compiled id. getId looks that name and type
 * up with Resources.getIdentifier and caches the result; ids it does not know are returned
 * unchanged. The remaining static helpers look names up directly and return 0 when nothing
 * matches.
 */
package com.ralsatec.global.utils;

import android.content.Context;
import android.content.res.Resources;

import com.ralsatec.global.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ResUtils
{
    /**
     * Maps a compiled id to its type and field name. It is filled only by the constructor.
     */
    private HashMap<Integer, ResEntry> map = new HashMap<>();
    /**
     * Maps a compiled id to its resolved id for this instance.
     */
    private HashMap<Integer, Integer> idCache = new HashMap<>();
    /**
     * Static cache keyed by "package_type_name" that is shared by all calls. It holds only lookups
     * that succeeded.
     */
    private static HashMap<String, Integer> idTypeCache = new HashMap<>();
    private Context mContext;
    private String mPackageName;

    private ResUtils(Context context, Class rCls, Class... subClasses)
    {
        mContext = context;
        mPackageName = context.getPackageName();

        // Both the explicit subclasses and R.getClasses() are scanned. An id seen twice just
        // overwrites its earlier entry.
        if (subClasses != null){
            genFiled(subClasses);
        }

        Class<?>[] classes = rCls.getClasses();
        genFiled(classes);
    }

    private static ResUtils instance;

    private void genFiled(Class... classes) {
        for (Class cls:classes) {
            String type = cls.getSimpleName();
            // The type is the nested class's simple name, so R.string yields "string", which
            // getIdentifier expects. A name containing "R$" loses its first two characters.
            if (type.contains("R$")) {
                type = type.substring(2);
            }

            Field fields[] = cls.getDeclaredFields();
            for (Field field : fields) {
                // Only int fields are recorded; int[] fields such as styleable arrays are skipped.
                if (field.getType() == int.class) {
                    field.setAccessible(true);
                    try {
                        Integer id = (Integer) field.get(cls);
                        ResEntry entry= new ResEntry(type, id, field.getName());
                        map.put(id, entry);

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The first caller's application context fixes the context and package used by every later
     * getId call.
     */
    public static ResUtils getInstance(Context context) {
        synchronized (ResUtils.class) {
            if (instance == null) {
                synchronized (ResUtils.class) {
                    if (instance == null) {
                        instance = new ResUtils(context.getApplicationContext(),
                                R.class,
                                R.id.class,
                                R.string.class,
                                R.drawable.class,
                                R.layout.class,
                                R.color.class,
                                R.style.class,
                                R.attr.class,
                                R.styleable.class,
                                R.dimen.class);
                    }
                }
            }

            return instance;
        }
    }

    public static final class ResEntry {
        public ResEntry(String type, int id, String name) {
            this.type = type;
            this.name = name;
        }

        public String name;
        public String type;
    }

    /**************************************************静态方法*****************************************************/
    /**
     * 获取资源id
     *
     * @param resId R.***
     */
    public static int id(Context context, int resId) {
        return getInstance(context).getId(resId);
    }

    /**
     * @param name R.id.name
     */
    public static int id(Context context, String name, String type) {
        return id(context, name, type, context.getPackageName());
    }

    /**
     * 获取资源id
     */
    public static int id(Context context, String name, String type, String packageName) {
        // For package "pkg", type "string" and name "title" the key is "pkg_string_title".
        // getIdentifier returns 0 for an unknown name, so a missing resource throws here rather
        // than returning 0 or being cached.
        Resources resources = context.getResources();
        String key = packageName + "_" + type + "_" + name;
        Integer id = idTypeCache.get(key);
        if (id != null) {
            return id;
        }
        int result = resources.getIdentifier(name, type, packageName);
        if (result <= 0) {
            throw new RuntimeException("获取资源ID失败:(packageName=" + packageName + " type=" + type + " name=" + name);
        } else {
            idTypeCache.put(key, result);
        }
        return result;
    }

    /**
     * Synchronized because both caches are updated here. A compiled id found in map is resolved
     * through id() by its recorded name and type, which throws if the package lacks it; later
     * calls hit idCache.
     */
    public synchronized int getId(int res) {
        Integer id = idCache.get(res);
        if (id == null) {
            ResEntry entry = map.get(res);
            if (entry != null) {
                id = id(mContext, entry.name, entry.type, mPackageName);
                idCache.put(res, id);
                return id;
            } else {
                return res;
            }
        }
        return id;
    }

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

    /**
     * Unlike id(), this neither caches nor throws: a missing name returns 0.
     */
    public static int getResourceId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * A null context returns an empty string.
     */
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
