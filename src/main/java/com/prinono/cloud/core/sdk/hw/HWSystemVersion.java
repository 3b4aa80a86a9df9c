package com.prinono.cloud.core.sdk.hw;

import app.pelbelix.PelbeLixSession;

/**
 * The Windows version of a computer's session, for features that need Windows 8 or later (touch
 * injection, the game pad touch mode).
 */
public final class HWSystemVersion {
    private HWSystemVersion() {
    }

    /**
     * A computer on Windows 7 or older, or one whose version is not known yet.
     */
    public static boolean isWindows7OrOlder(PelbeLixSession session) {
        return !(session instanceof PelbeLix) || ((PelbeLix) session).isOldWindows();
    }
}
