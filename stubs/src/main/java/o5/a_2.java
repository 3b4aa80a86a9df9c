// Stand-in for the AdSparks attribution SDK's remote-config listener (shrunk name o5.a_2, as the code calls it).
package o5;

import java.util.Map;

/** Hears the SDK's remote settings: a = loaded, b = failed per key, c = failed. */
public interface a_2 {
    void a(Map<String, String> result, Exception e);

    void b(Map<String, String> errors, Exception e);

    void c(Exception e);
}
