package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The loopback server starts, and the app is pointed at it, before Robolectric creates the
 * Application of a test (the app takes the server's address then): registered in
 * META-INF/services, so every test gets it, the first of a fresh JVM and the start (AppHost) too.
 */
public final class ServerFirst implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Host.startServer();
    }
}
