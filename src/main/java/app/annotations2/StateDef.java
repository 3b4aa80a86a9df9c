/*
 * Source-only set of six task states, numbered 0 to 5 from idle through failed.
 */
package app.annotations2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateDef {
    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_PAUSED = 2;
    int STATE_STOPPED = 3;
    int STATE_DONE = 4;
    int STATE_FAILED = 5;
}
