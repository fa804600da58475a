// Stand-in for the APICloud engine's script call (the engine is not served): the call's JSON
// parameters and the script's callback.
package com.uzmap.pkg.uzcore.uzmodule;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public class UZModuleContext {

    private final JSONObject params;
    private final ValueCallback<JSONObject> callback;

    public UZModuleContext(JSONObject params, ValueCallback<JSONObject> callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    /** Hands the result to the script; deleteCallback false keeps the callback for later results. */
    public void success(JSONObject result, boolean deleteCallback) {
        // deleteCallback is ignored here, so every result reaches the callback, even after one
        // sent with deleteCallback true.
        callback.onReceiveValue(result);
    }
}
