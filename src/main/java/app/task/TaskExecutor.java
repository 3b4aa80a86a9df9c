package app.task;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Handler;
import android.os.Looper;

import app.log.LogTimer;
import render.EglHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the players' render and decoder work runs: post() on the render thread (the handler given
 * to init, the main thread by default), execute() on a background worker. It also owns the one EGL
 * display, config and context every renderer draws with.
 */
public class TaskExecutor {
    public static TaskExecutor instance;

    public volatile Handler handler;
    public final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TaskExecutor-worker");
        thread.setDaemon(true);
        return thread;
    });
    public EnvSnapshot env;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void init(Handler handler) {
        this.handler = handler;
    }

    public final Handler handler() {
        Handler current = handler;
        if (current == null) {
            current = new Handler(Looper.getMainLooper());
            handler = current;
        }
        return current;
    }

    /**
     * Runs on the render thread, after work already posted.
     */
    public void post(Runnable runnable) {
        if (runnable != null) {
            handler().post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMs) {
        if (runnable != null) {
            handler().postDelayed(runnable, delayMs);
        }
    }

    /**
     * Runs on the background worker.
     */
    public void execute(Runnable runnable) {
        if (runnable != null) {
            worker.execute(runnable);
        }
    }

    /**
     * The shared EGL objects, created on first use.
     */
    public synchronized EnvSnapshot getEnvSnapshot() {
        if (env == null) {
            EGLDisplay display = EglHelper.createDisplay();
            EGLConfig config = EglHelper.chooseConfig(display);
            EGLContext context = EglHelper.createContext(display, config, null);
            env = new EnvSnapshot(display, config, context);
            LogTimer.logInfo("TaskExecutor::getEnvSnapshot display:%s context:%s", display, context);
        }
        return env;
    }

    public static final class EnvSnapshot {
        public final EGLDisplay display;
        public final EGLConfig config;
        public final EGLContext context;

        public EnvSnapshot(EGLDisplay display, EGLConfig config, EGLContext context) {
            this.display = display;
            this.config = config;
            this.context = context;
        }
    }
}
