// Stand-in for the AdSparks attribution SDK's init config (shrunk name m5.r and members, as the code calls them).
package m5;

/** The app id and channel the SDK reports under, plus switches the stand-in only keeps. */
public class r {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean autoStart = true;
    public boolean autoTrack;
    public boolean abEnabled;
    public boolean logEnabled;

    public r(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    /** Region/URI config. */
    public void a2(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    /** Auto start. */
    public void v1(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /** Auto page tracking. */
    public void R0(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    /** A/B testing. */
    public void S0(boolean abEnabled) {
        this.abEnabled = abEnabled;
    }

    /** Turns the SDK log on. */
    public void f() {
        this.logEnabled = true;
    }
}
