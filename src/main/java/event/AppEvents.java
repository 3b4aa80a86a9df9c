package event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.util.AppContextHolder;

/**
 * App-wide events. The package-installed event carries the package name of each app the system
 * reports as added; the receiver is registered on first use.
 */
public class AppEvents {
    private static PackageInstalledEvent packageInstalledEvent;

    public static synchronized PackageInstalledEvent getPackageInstalledEvent() {
        if (packageInstalledEvent == null) {
            packageInstalledEvent = new PackageInstalledEvent();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            AppContextHolder.appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Uri data = intent.getData();
                    if (data != null) {
                        packageInstalledEvent.setValue(data.getSchemeSpecificPart());
                    }
                }
            }, filter);
        }
        return packageInstalledEvent;
    }

    /**
     * Delivers only installs that happen after an observer subscribed; reset forgets the last one.
     */
    public static class PackageInstalledEvent extends MutableLiveData<String> {
        private final Map<Observer<? super String>, Observer<String>> wrappers = new ConcurrentHashMap<>();
        private int version;

        @Override
        public void setValue(String value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super String> observer) {
            final int start = version;
            Observer<String> wrapper = new Observer<String>() {
                @Override
                public void onChanged(String value) {
                    if (version > start && value != null) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            super.observe(owner, wrapper);
        }

        @Override
        public void removeObserver(@NonNull Observer<? super String> observer) {
            Observer<String> wrapper = wrappers.remove(observer);
            // the lifecycle removes a destroyed owner's observer by passing its wrapper
            wrappers.values().remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        public void reset() {
            super.setValue(null);
        }
    }
}
