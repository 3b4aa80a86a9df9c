package service.wrappers;

import android.app.IActivityManager;
import android.content.Context;
import android.content.pm.ILauncherApps;
import android.content.pm.IPackageManager;
import android.hardware.display.IDisplayManager;
import android.os.IBatteryPropertiesRegistrar;
import android.os.IDeviceIdleController;
import android.view.IWindowManager;

import windows.RenderContext;

/**
 * The system services the wrappers call, reached through their binders (ServiceManager) the first
 * time each is used. get() is null while a service is not reachable.
 */
public final class InputManagerProvider {

    public static final class ServiceRef<T> {
        public final String name;
        public final String type;
        private volatile T service;

        public ServiceRef(String name, String type) {
            this.name = name;
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (service == null) {
                service = (T) RenderContext.getService(name, type);
            }
            return service;
        }
    }

    public static final ServiceRef<IActivityManager> activityManager = new ServiceRef<>(Context.ACTIVITY_SERVICE, "android.app.IActivityManager");
    public static final ServiceRef<ILauncherApps> appsChanged = new ServiceRef<>(Context.LAUNCHER_APPS_SERVICE, "android.content.pm.ILauncherApps");
    public static final ServiceRef<IBatteryPropertiesRegistrar> batteryProperties = new ServiceRef<>("batteryproperties", "android.os.IBatteryPropertiesRegistrar");
    public static final ServiceRef<IDisplayManager> display = new ServiceRef<>(Context.DISPLAY_SERVICE, "android.hardware.display.IDisplayManager");
    public static final ServiceRef<IWindowManager> keyguard = new ServiceRef<>(Context.WINDOW_SERVICE, "android.view.IWindowManager");
    public static final ServiceRef<IDeviceIdleController> powerSave = new ServiceRef<>("deviceidle", "android.os.IDeviceIdleController");
    public static final ServiceRef<IPackageManager> packageManager = new ServiceRef<>("package", "android.content.pm.IPackageManager");

    private InputManagerProvider() {
    }
}
