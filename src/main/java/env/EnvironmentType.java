package env;

/**
 * The server environment the app talks to. The code goes to analytics as the environment's id.
 */
public enum EnvironmentType {
    PRODUCTION(0),
    PRE_RELEASE(1),
    DEVELOPMENT(2);

    public final int code;

    EnvironmentType(int code) {
        this.code = code;
    }
}
