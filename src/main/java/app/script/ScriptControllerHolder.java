/*
 * Static slot for one ScriptController; getController returns null until setController has run,
 * and a later set replaces the earlier one.
 */
package app.script;

public class ScriptControllerHolder {
    public static ScriptController controller;

    public static ScriptController getController() {
        return controller;
    }

    public static void setController(ScriptController scriptController) {
        controller = scriptController;
    }
}
