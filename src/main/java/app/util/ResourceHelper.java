package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.common.common.utils.Logger;

/**
 * Android 工具集合
 */

public class ResourceHelper {
    /**
     * Filled once by initResources and never refreshed afterwards.
     */
    private static Resources resources;
    private static String packageName="";


    public static int getIdFromUrl(String url) {
        if (url == null || url.length()==0) return 0;
        String strid = url.trim();
        if (strid == null || strid.length() == 0) return 0;
        if (resources == null) initResources();
        if (resources == null) return 0;
        // resource: "res://[<package>:]type/name"
        String schemeid = "res://";
        if (!strid.startsWith(schemeid)) return 0;

        strid = strid.substring(schemeid.length());
        String pkg = packageName, type = null, nam;
        int ix = strid.indexOf(':');
        if (ix > 0)  {
            pkg = strid.substring(0, ix);
            strid = strid.substring(ix + 1);
        }
        ix = strid.indexOf('/');
        if (ix > 0)  {
            type = strid.substring(0, ix);
            strid = strid.substring(ix + 1);
        }

        return resources.getIdentifier(strid, type, pkg);
    }
    public static int getIdByName(String type, String name) {
        if (resources == null) initResources();
        if (resources == null) return -1;

        int ret = -1;
        // The package name is read outside the try, so a null context throws here instead of being
        // logged.
        String pn = AppContextProvider.getContext().getPackageName();
        try {
            ret = resources.getIdentifier(name, type, pn);
            if (ret != 0) return ret;

            // 通过反射在 R 的内部类中查找对应字段
            Class<?> rClz = Class.forName(pn + ".R");
            Class<?> classes[] = rClz.getClasses();
            Class<?> typeClz = null;
            for (int ii = 0; ii < classes.length; ++ii) {
                // Nested class names look like "pkg.R$string"; the part after '$' is compared with
                // the requested type.
                String[] tmp = classes[ii].getName().split("\\$");
                if (tmp[1].equals(type)) {
                    typeClz = classes[ii];
                    break;
                }
            }
            // Reads a static int field, so the object passed to getInt is not used as an instance.
            if (typeClz != null) ret = (Integer)(typeClz.getField(name).getInt(typeClz));
        } catch (Exception ex) {
            Logger.LogD("COM-CtUrlHelper", "getIdByName error:" + ex.getLocalizedMessage());
        }
        return ret;
    }

    /**
     * Does nothing while no context is available, so later calls try again.
     */
    public static void initResources() {
        if (resources == null && AppContextProvider.getContext()!=null) {
            resources = AppContextProvider.getContext().getResources();
            packageName = AppContextProvider.getContext().getPackageName();
        }
    }

    public static String getStringByName(Context ctx, String name) {
        // Always uses the cached package. A missing string gives "", never null, and a null ctx
        // falls back to the application context.
        int sid = getIdFromUrl("res://string/" + name);
        String ret = null;
        if (sid > 0) {
            Context mContext = ctx;
            if (mContext == null) {
                mContext = AppContextProvider.getContext();
            }
            ret = mContext.getResources().getString(sid);
        }
        return ret == null ? "" : ret;
    }
}
