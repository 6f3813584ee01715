/*
 * Keeps a static registry of bridge objects by name and calls their public methods by reflection.
 * Each entry point takes a bridge name, a method name and a JSON array string. It turns the array
 * elements into arguments, finds a method whose parameter types exactly match the arguments'
 * runtime classes, invokes it, and turns the result into the requested return type, or a fallback
 * value. init must run first to fill the registry, and destroy empties it. Until init runs again,
 * every call returns its fallback.
 */
package verygood.lib.web.js;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.lib.log.Logger;

@Keep
public class CocosBridgeManager {

    private static final String TG = "CocosBridgeManager";

    /**
     * Holds the two bridges that init adds under the keys "MainBridge" and "GGBridge".
     * ConcurrentHashMap.get throws on a null key, so callBridge checks for an empty name before
     * the lookup.
     */
    private static ConcurrentHashMap<String, Object> bridgeMap = new ConcurrentHashMap<>();
    private static Activity activity;
    private static LifecycleOwner lifecycleOwner;

    ///////////////////////////////////////////////////////////////////////////
    // entry points dispatching to a registered bridge by reflection
    ///////////////////////////////////////////////////////////////////////////
    @Keep
    public static void callReturnVoid(String name, String method, String json) {
        Logger.debug(TG, "callReturnVoid name=" + name + ", method=" + method + ", json=" + json);
        callBridge(name, method, json);
    }

    /**
     * Returns null when the bridge or method is missing, when the call throws a checked reflection
     * exception, or when the method returns something other than a String.
     */
    @Keep
    public static String callReturnString(String name, String method, String json) {
        Logger.debug(TG, "callReturnString name=" + name + ", method=" + method + ", json=" + json);
        Object obj = callBridge(name, method, json);
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }

    /**
     * A false result does not say whether the bridge method returned false or the call failed.
     */
    @Keep
    public static boolean callReturnBool(String name, String method, String json) {
        Logger.debug(TG, "callReturnBool name=" + name + ", method=" + method + ", json=" + json);
        Object obj = callBridge(name, method, json);
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        return false;
    }

    /**
     * Returns -99999999 whenever the result is not an Integer. A bridge method that returns a long
     * also gets -99999999, because a Long is not an instance of Integer.
     */
    @Keep
    public static int callReturnInt(String name, String method, String json) {
        Logger.debug(TG, "callReturnInt name=" + name + ", method=" + method + ", json=" + json);
        Object obj = callBridge(name, method, json);
        if (obj instanceof Integer) {
            return (Integer) obj;
        }
        return -99999999;
    }

    /**
     * Returns null for an empty name, an unknown bridge, no matching method, or a reflection
     * exception that is logged. An IllegalArgumentException or any other unchecked exception is
     * not caught here and passes to the caller.
     */
    private static Object callBridge(String bridgeName, String methodName, String json) {
        Logger.debug(TG, "callBridge1 bridgeName=" + bridgeName + ", funName=" + methodName + ",jsonParams=" + json);
        if (TextUtils.isEmpty(bridgeName) || TextUtils.isEmpty(methodName)) {
            Logger.debug(TG, "callBridge1 error bridgeName=" + bridgeName + ", funName" + methodName);
            return null;
        }
        Object bridge = bridgeMap.get(bridgeName);
        if (bridge == null) {
            Logger.debug(TG, "callBridge2 error not exit bridge:" + bridgeName);
            return null;
        }
        try {
            Object[] params = CocosBridgeManager.jsonArrayObjToArray(json);
            // The lookup uses the exact runtime classes of the arguments. For example, "[1,\"a\"]"
            // yields an Integer and a String, so only a method declared with (Integer, String)
            // matches, not one declared with (int, String). When params is null, both getMethod
            // and invoke take the no-argument form.
            Method m = bridge.getClass().getMethod(methodName, CocosBridgeManager.toTypeArray(params));
            Logger.info(TG, "callBridge3 method:" + m + ", params=" + Arrays.toString(params));
            return m.invoke(bridge, params);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Logger.error(TG, "", e);
        }
        return null;
    }

    /**
     * Returns null for a null or empty string, for "[]", and for JSON that does not parse. Each of
     * these leads callBridge to look for and call a no-argument method.
     */
    private static Object[] jsonArrayObjToArray(String json) {
        if (json == null || TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            int len = jsonArray.length();
            if (len <= 0) {
                return null;
            }
            Object[] ret = new Object[len];
            for (int i = 0; i < len; i++) {
                // Each element keeps the type that org.json parsed it as, such as Integer, String,
                // Boolean, JSONObject, JSONArray or JSONObject.NULL. Those types decide which
                // method signature the lookup must match.
                ret[i] = jsonArray.get(i);
            }
            return ret;
        } catch (JSONException e) {
            Logger.error(TG, "", e);
        }
        return null;
    }

    private static Class[] toTypeArray(Object[] params) {
        if (params == null) {
            return null;
        }
        int len = params.length;
        if (len <= 0) {
            return null;
        }
        Class[] ret = new Class[len];
        for (int i = 0; i < ret.length; i++) {
            // An element cannot be null here, because a JSON null arrives as JSONObject.NULL. Its
            // class, not Object, is what the method lookup must match.
            ret[i] = params[i].getClass();
        }
        return ret;
    }

    ///////////////////////////////////////////////////////////////////////////
    // init and destroy
    ///////////////////////////////////////////////////////////////////////////
    public static void init(Activity activity, LifecycleOwner owner, JsBridgeHandler handler) {
        CocosBridgeManager.activity = activity;
        CocosBridgeManager.lifecycleOwner = owner;
        bridgeMap.put("MainBridge", new MainBridge(activity, owner, handler));
        bridgeMap.put("GGBridge", new AdsBridge(activity, owner, handler));
    }

    /**
     * Clears the registry, so every entry point returns its fallback value until init is called
     * again.
     */
    public static void destroy() {
        CocosBridgeManager.activity = null;
        CocosBridgeManager.lifecycleOwner = null;
        bridgeMap.clear();
    }
}
