/*
 * Loads and then shows something against an Activity, and each step reports back through its own
 * two-argument callback.
 */
package app.script;

import android.app.Activity;

import java.util.Map;

import app.util.Invokers;

public interface ScriptQueryBridge {
    void load(Activity context, Invokers.Invoker2<String, Object> callback);
    void show(Activity context, Invokers.Invoker2<Map<String, Object>, Object> callback);
}
