/*
 * Wraps android.util.Log with a pair of helpers per level (debug, error, info, verbose, warn): a
 * Tagged form taking an explicit tag, and a plain form that gets its tag from getTag. Each helper
 * checks its non-null String arguments, passes message and optional throwable to the matching Log
 * call and returns that call's int unchanged. The $default variants set the throwable to null when
 * the caller's mask marks it omitted, then repeat the same checks and call. Only the plain forms
 * hand the receiver on, to getTag; the Tagged forms never read it.
 */
package app.util2;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.text.StringsKt;

@SourceDebugExtension("SMAP\nLog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Log.kt\nbralavan/starter/ktx/LogKt\n*L\n1#1,24:1\n9#1,12:25\n9#1,13:37\n9#1,14:50\n9#1,4:64\n23#1:68\n9#1,4:69\n23#1:73\n9#1,4:74\n24#1:78\n9#1,4:79\n24#1:83\n*S KotlinDebug\n*F\n+ 1 Log.kt\nbralavan/starter/ktx/LogKt\n*L\n14#1:25,12\n15#1:37,13\n16#1:50,14\n17#1:64,4\n17#1:68\n17#1:69,4\n17#1:73\n18#1:74,4\n18#1:78\n18#1:79,4\n18#1:83\n*E\n")
public final class LogKt {
    /**
     * Builds the tag from a class simple name and keeps at most 23 characters, so a 30 character
     * name keeps its first 23. A blank name throws instead of returning.
     */
    public static final <T> String getTag(T receiver) {
        Intrinsics.reifiedOperationMarker(4, "T");
        String simpleName = Object.class.getSimpleName();
        Intrinsics.checkNotNull(simpleName);
        // isBlank also counts whitespace-only names, so a name of spaces throws as well.
        if (!StringsKt.isBlank(simpleName)) {
            // Tags are cut to at most 23 characters
            return simpleName.length() > 23 ? simpleName.substring(0, 23) : simpleName;
        }
        throw new IllegalStateException("tag is empty");
    }

    /**
     * The tag is used verbatim, without the 23-character cut that getTag applies.
     */
    public static final <T> int debugTagged(T receiver, String tag, String message, Throwable throwable) {
        // A null tag or message throws here, so nothing is logged.
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.d(tag, message, throwable);
    }

    /**
     * The tag check happens inside getTag, so a blank name throws IllegalStateException before
     * Log.d runs.
     */
    public static final <T> int debug(T receiver, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.d(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Bit value 4 of the mask marks the throwable as omitted: mask 4 makes it null, mask 0 keeps
     * the caller's throwable.
     */
    public static int debugTagged$default(Object receiver, String tag, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.d(tag, message, throwable);
    }

    /**
     * Without a tag parameter the throwable is marked by bit value 2, so mask 2 gives null and
     * mask 4 changes nothing.
     */
    public static int debug$default(Object receiver, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.d(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Same as debugTagged but logs at error priority through Log.e.
     */
    public static final <T> int errorTagged(T receiver, String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.e(tag, message, throwable);
    }

    /**
     * Error level with a derived tag, failing the same way as debug when getTag throws.
     */
    public static final <T> int error(T receiver, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.e(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Bit value 4 again stands for the omitted throwable, as in debugTagged$default.
     */
    public static int errorTagged$default(Object receiver, String tag, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.e(tag, message, throwable);
    }

    /**
     * Bit value 2 marks the throwable here, matching debug$default.
     */
    public static int error$default(Object receiver, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.e(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Info priority through Log.i; tag taken as given.
     */
    public static final <T> int infoTagged(T receiver, String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.i(tag, message, throwable);
    }

    /**
     * Derived-tag info logging; the receiver only feeds getTag.
     */
    public static final <T> int info(T receiver, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.i(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Mask 4 nulls the throwable before the checks run.
     */
    public static int infoTagged$default(Object receiver, String tag, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.i(tag, message, throwable);
    }

    /**
     * Mask 2 nulls the throwable, then the tag comes from getTag.
     */
    public static int info$default(Object receiver, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.i(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Verbose priority through Log.v, explicit tag.
     */
    public static final <T> int verboseTagged(T receiver, String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.v(tag, message, throwable);
    }

    public static final <T> int verbose(T receiver, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.v(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Mask 4 means the caller left out the throwable.
     */
    public static int verboseTagged$default(Object receiver, String tag, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.v(tag, message, throwable);
    }

    /**
     * Mask 2 means the caller left out the throwable.
     */
    public static int verbose$default(Object receiver, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.v(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Warn priority through Log.w, explicit tag.
     */
    public static final <T> int warnTagged(T receiver, String tag, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.w(tag, message, throwable);
    }

    public static final <T> int warn(T receiver, String message, Throwable throwable) {
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.w(LogKt.getTag(receiver), message, throwable);
    }

    /**
     * Same mask handling as the other Tagged defaults: bit value 4 nulls the throwable.
     */
    public static int warnTagged$default(Object receiver, String tag, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 4) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.w(tag, message, throwable);
    }

    /**
     * Same mask handling as the other plain defaults: bit value 2 nulls the throwable.
     */
    public static int warn$default(Object receiver, String message, Throwable throwable, int mask, Object marker) {
        if ((mask & 2) != 0) {
            throwable = null;
        }
        Intrinsics.checkNotNullParameter(message, "message");
        return Log.w(LogKt.getTag(receiver), message, throwable);
    }
}
