/*
 * Fills the shared ConfigStore from a "code@value" string whose value is a comma-separated list of
 * keys. Each key is handed to a DataListenerImpl along with the ConfigField names. init uses the
 * built-in string; refresh first clears the store and lets a valid online string replace it. Both
 * run under the same lock as the readers and set initialized, so isKeyEnabled returns false until
 * one of them has finished.
 */
package com.syraria.nns.proguard;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import cloudconfig.ConfigStore;
import cloudconfig.DataListener;
import cloudconfig.DataListenerImpl;

public class DynamicConfig {
    public static final String CONFIG_NAME = "dyncfg";
    /**
     * The shared ConfigStore passed to every listener; refresh clears it before filling it again.
     */
    public static ConfigStore logger = ConfigStore.getInstance();
    /**
     * Every access in this class happens inside synchronized (lock).
     */
    public static boolean initialized = false;

    public DynamicConfig() {
    }

    public static Object lock = new Object();

    public static DynamicConfig getInstance() {
        return SingletonHolder.getInstance();
    }

    public static boolean isKeyEnabled(String key) {
        synchronized (lock) {
            if (!initialized) {
                return false;
            }
            return ConfigStore.isEnabled(key);
        }
    }

    // 格式为 "code@value"，解析失败时返回 (-1, null)
    public static Pair<Long, String> parseConfig(String config) {
        Pair<Long, String> cfs = new Pair<>(-1L, null);
        // Null and one-character strings give (-1, null). "5@" also does, because split drops the
        // trailing empty part. "@x" fails in parseLong and is caught. "1@2@3" gives (1, "2"), and
        // the third part is ignored.
        if (config != null && config.length() >= 2) {
            String[] splitConfig = config.split("@");
            if (splitConfig.length < 2) {
                return cfs;
            }
            try {
                long code = Long.parseLong(splitConfig[0]);

                String value = splitConfig[1];
                return new Pair<Long, String>(code, value);
            } catch (Throwable thr) {
                return cfs;
            }
        }
        return cfs;
    }

    /**
     * INSTANCE is created when this holder class is first initialised, on the first getInstance
     * call, and the JVM makes that initialisation thread-safe.
     */
    public static class SingletonHolder {
        public static final DynamicConfig INSTANCE = new DynamicConfig();

        public static DynamicConfig getInstance() {
            return INSTANCE;
        }
    }

    // 初始化是否完成
    public static boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public void init(Context context) {
        // 本地配置
        String config = "1001" + "@" + ConfigKeys.DEFAULT_VALUE;
        String[] listeners = new String[]{ConfigKeys.ConfigField.class.getName()};

        synchronized (lock) {
            Pair<Long, String> cfs = parseConfig(config);
            if (cfs.first > 0L) {
                String second = cfs.second;
                if (second != null && second.length() > 0) {
                    config = second;
                }
            }
            // 按照云控配置的key的顺序进行解析
            String[] keys = config.split(",");
            int configNum = keys.length;
            if (configNum > 0) {
                ArrayList<DataListener> instans = new ArrayList<DataListener>();
                DataListenerImpl dataListenerImpl = new DataListenerImpl();
                // The same listener object handles every key; the i-th key is paired with the
                // field names of the i-th listener class.
                for (int i = 0; i < configNum; i++) {
                    instans.add(dataListenerImpl);
                    instans.get(i).handle(keys[i], logger, ConfigKeys.getFields(listeners[i]));
                }
            }
            // Set even when no key was handled, which makes isKeyEnabled start consulting
            // ConfigStore.
            initialized = true;
        }
    }

    public void refresh(Context context, String onlineConfig) {
        String config = "1001" + "@" + ConfigKeys.DEFAULT_VALUE;
        String[] listeners = new String[]{ConfigKeys.ConfigField.class.getName()};

        synchronized (lock) {
            // Clearing and refilling the store under the lock means isKeyEnabled never reads a
            // half-filled store.
            logger.reset();
            Pair<Long, String> local = parseConfig(config);
            if (local.first > 0L && local.second != null && local.second.length() > 0) {
                config = local.second;
            }
            // The online string replaces the local one only if it parses with a positive code and
            // a non-empty value; for example "7@x,y" yields the keys "x" and "y". Anything else
            // keeps the built-in value.
            if (!TextUtils.isEmpty(onlineConfig)) {
                Pair<Long, String> cfs = parseConfig(onlineConfig);
                if (cfs.first > 0L) {
                    String second = cfs.second;
                    if (second != null && second.length() > 0) {
                        config = second;
                    }
                }
            }
            String[] keys = config.split(",");
            int configNum = keys.length;
            if (configNum > 0) {
                ArrayList<DataListener> instans = new ArrayList<DataListener>();
                DataListenerImpl dataListenerImpl = new DataListenerImpl();
                for (int i = 0; i < configNum; i++) {
                    instans.add(dataListenerImpl);
                    // Every key here uses the field names of the first listener class.
                    instans.get(i).handle(keys[i], logger, ConfigKeys.getFields(listeners[0]));
                }
            }
            initialized = true;
        }
    }

}
