package env;

/**
 * The server environment the app talks to.
 */
public enum EnvironmentType {
    PRODUCTION(0);

    public final int code;

    EnvironmentType(int code) {
        this.code = code;
    }
}
