package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start: runs the app under Robolectric as its manifest declares it (its providers, then the
 * launcher), behind the loopback server (started before the Application: ServerFirst), for a few
 * seconds (-Dhost.seconds), then prints the texts on the screen and writes a screenshot to
 * target/screen.png.
 *   mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Test
    public void start() throws Exception {
        System.out.println("== Loopback server: " + Host.server().baseUrl);
        Session.launch();
        Host.run(Duration.ofSeconds(Long.getLong("host.seconds", 5)));
        System.out.println("== On the screen (" + Host.top().getClass().getName() + "):");
        for (String text : Screen.texts()) {
            System.out.println(text);
        }
        File shot = new File("target/screen.png");
        Screen.screenshot(shot);
        System.out.println("== Screenshot: " + shot.getAbsolutePath());
    }
}
