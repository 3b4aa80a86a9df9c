package errors;

import org.jetbrains.annotations.NotNull;

public final class Errors {

    /**
     * One shared sentinel instance, so callers can recognise it by reference.
     */
    @NotNull
    public static final Throwable NO_ERROR = new Throwable("No error");

    public static final Throwable getNoError() {
        return NO_ERROR;
    }
}
