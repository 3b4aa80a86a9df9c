package app.nortanor;

import app.log.LogTimer;

/**
 * Marks a point of the stream work thread in the log, with the time since start and since the
 * previous mark.
 */
public final class WorkTrace {

    private WorkTrace() {
    }

    public static void mark(String label) {
        LogTimer.logWithElapsed("WorkTrace::%s", label);
    }
}
