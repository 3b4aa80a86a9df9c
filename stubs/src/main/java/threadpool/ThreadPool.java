// Stand-in for the privileged API library's thread pool, under the name threadpool.ThreadPool the code uses.
package threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    /** The shared pool for blocking work. */
    public static ExecutorService io() {
        return IO;
    }
}
