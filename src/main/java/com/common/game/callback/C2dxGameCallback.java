/*
 * Turns each callback into a script call, logs it and hands it to the Cocos2d-x bridge to run. For
 * example, toGame("afterVideo", 1, 30L) gives GameCallback.afterVideo(1,30); as the script. Every
 * callback override is inherited; only the delivery is replaced.
 */
package com.common.game.callback;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * The callbacks for a Cocos2d-x game: each one becomes a call of the game script's GameCallback
 * object, evaluated by the engine.
 */
public class C2dxGameCallback extends CommonGameCallback {
    private static C2dxGameCallback instance;

    /**
     * Created lazily without locking, and a separate object from the one
     * CommonGameCallback.getInstance() returns.
     */
    public static C2dxGameCallback getInstance() {
        if (instance == null) {
            instance = new C2dxGameCallback();
        }
        return instance;
    }

    @Override
    protected void toGame(String callback, Object... args) {
        StringBuilder script = new StringBuilder("GameCallback.").append(callback).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            script.append(toScript(args[i]));
        }
        script.append(");");
        log(script.toString());
        Cocos2dxJavascriptJavaBridge.evalString(script.toString());
    }

    private static String toScript(Object arg) {
        if (arg == null) {
            return "null";
        } else if (arg instanceof String) {
            // quote wraps and escapes the text, so quotes or newlines in it cannot end the string
            // literal early.
            return JSONObject.quote((String) arg);
        } else if (arg instanceof Map) {
            return new JSONObject((Map<?, ?>) arg).toString();
        } else if (arg instanceof Collection) {
            return new JSONArray((Collection<?>) arg).toString();
        }
        // Numbers and booleans print as script literals, for example 2.5 or true.
        return String.valueOf(arg);
    }
}
