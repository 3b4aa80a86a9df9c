// Stand-in for the desktop client's hardware settings of its cloud phones (the "setting" and "modify" commands a StandInPc answers).
package shadows;

import com.ld.cloud.core.LdMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CPU cores, memory (MB) and root of each cloud phone of each stand-in PC; the resolution is the
 * player's own width, height and dpi. A new player has 2 cores, 2048 MB and no root.
 */
public final class StandInPlayerSettings {

    public static final class Hardware {
        public String cpu = "2";
        public String memory = "2048";
        public boolean root;
    }

    /** By "did/index". */
    public static final Map<String, Hardware> SETTINGS = new ConcurrentHashMap<>();

    private StandInPlayerSettings() {
    }

    public static Hardware of(String did, int index) {
        return SETTINGS.computeIfAbsent(did + "/" + index, k -> new Hardware());
    }

    /** "setting --index N": {"cpu","memory","root","width","height","dpi"}. */
    public static String setting(String did, LdMessage.Emulator.Builder player) {
        Hardware hw = of(did, player.getUniIndexEmu());
        return String.format("{\"cpu\":\"%s\",\"memory\":\"%s\",\"root\":%s,\"width\":%d,\"height\":%d,\"dpi\":%d}",
                hw.cpu, hw.memory, hw.root, player.getWidth(), player.getHeight(), player.getDpi());
    }

    /** "modify --index N --resolution W,H,DPI --cpu C --memory M --root 0|1": each given value is stored. */
    public static void modify(String did, LdMessage.Emulator.Builder player, String[] args) {
        Hardware hw = of(did, player.getUniIndexEmu());
        for (int i = 0; i < args.length - 1; i++) {
            String value = args[i + 1];
            switch (args[i]) {
                case "--resolution": {
                    String[] parts = value.split(",");
                    if (parts.length == 3) {
                        try {
                            int width = Integer.parseInt(parts[0].trim());
                            int height = Integer.parseInt(parts[1].trim());
                            int dpi = Integer.parseInt(parts[2].trim());
                            player.setWidth(width).setHeight(height).setDpi(dpi);
                        } catch (NumberFormatException e) {
                            // a malformed resolution leaves the old one
                        }
                    }
                    break;
                }
                case "--cpu":
                    hw.cpu = value;
                    break;
                case "--memory":
                    hw.memory = value;
                    break;
                case "--root":
                    hw.root = "1".equals(value);
                    break;
                default:
                    break;
            }
        }
    }
}
