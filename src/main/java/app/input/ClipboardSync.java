/*
 * Keeps a remote player's clipboard in step with the local one in both directions. start registers
 * a primary-clip listener and pushes the current local text to the player through
 * KeyboardInput.sendImeClipboard, while handleImeClipboard copies text arriving in an LdMessage
 * into the local clipboard. lastClipboard holds the text last exchanged so that text is not
 * bounced back. Static state, shared by all instances, records what was on the clipboard at the
 * first window focus, so start can skip text that has sat there for more than five minutes.
 */
package app.input;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ld.cloud.core.LdMessage;

import com.blankj.utilcode.util.ClipboardUtils;

public class ClipboardSync {

    /**
     * Fires on each local clipboard change while registered and sends the new text unless it is
     * empty or equal to lastClipboard.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public String deviceId;
    public int playerIndex;
    /**
     * Set by start and by handleImeClipboard; the listener does not update it. It starts empty, so
     * any non-empty text counts as new.
     */
    public String lastClipboard = "";
    public boolean active;
    public ClipboardManager clipboardManager;
    /**
     * Static, so shared by every instance: initialized limits onWindowFocus to one read per focus
     * cycle, while lastCopiedText and lastReadTime keep that read for isStaleClipboard.
     */
    public static boolean initialized;
    public static String lastCopiedText;
    public static long lastReadTime;

    public ClipboardSync() {
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                String current = readClipboardText();
                if (!TextUtils.isEmpty(current) && !current.equals(lastClipboard)) {
                    KeyboardInput.sendImeClipboard(deviceId, playerIndex, current);
                }
            }
        };
    }

    /**
     * Leaving the app: the next focus records the clipboard afresh (what was copied elsewhere).
     */
    public static void onActivityPause(Context ctx) {
        initialized = false;
    }

    /**
     * Records the clipboard at the first focus (Android lets a focused window read it), with a
     * timestamp, so that start() can recognise content that was already there.
     */
    public static void onWindowFocus(Context ctx) {
        // Returns early until onActivityPause clears the flag, so only the first focus after a
        // pause reads the clipboard.
        if (initialized) return;
        initialized = true;

        String text = readClipboardText();
        // An empty read leaves lastCopiedText and lastReadTime from an earlier focus in place.
        if (!TextUtils.isEmpty(text)) {
            lastCopiedText = text;
            lastReadTime = System.currentTimeMillis();
        }
    }

    public static String readClipboardText() {
        try {
            // Any Throwable from the read, including one from calling toString on its result, is
            // swallowed, and the caller gets an empty string instead of an exception.
            return ClipboardUtils.getText().toString();
        } catch (Throwable e) {
        }

        return "";
    }

    /**
     * Reads only plain-text clips and only the first item. A null manager, no clip, non-text
     * content, text over 2048 characters or an exception each give an empty string.
     */
    public static String readPrimaryClip(ClipboardManager manager) {
        try {
            if (manager != null && manager.hasPrimaryClip()) {
                if (!manager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    return "";
                }
                ClipData clipData = manager.getPrimaryClip();
                if (clipData != null) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        String text = item.getText().toString();
                        if (text.length() > 2048) return "";
                        return text;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 与启动时读取的剪贴板内容相同，且读取已超过 5 分钟时返回 true。
     */
    public final boolean isStaleClipboard(String text) {
        // Example: text read at focus time 0 and passed in again at 301000 ms exceeds 300000 ms
        // and is stale. Different text, or either string empty, is never stale.
        if (TextUtils.isEmpty(lastCopiedText) || TextUtils.isEmpty(text)) {
            return false;
        }
        if (lastCopiedText.equals(text)) {
            return System.currentTimeMillis() - lastReadTime > 5 * 60 * 1000;
        }
        return false;
    }

    public void start(Context ctx, String deviceId, int playerIndex) {
        this.deviceId = deviceId;
        this.playerIndex = playerIndex;
        // The listener is added only on the first start after construction or after stop, so
        // repeated starts retarget deviceId and playerIndex without registering it twice.
        if (!active) {
            clipboardManager = (ClipboardManager) ctx.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
        active = true;
        String text = readClipboardText();
        // Pushes the current clipboard at once, skipping empty text and text that was already
        // there at focus time more than five minutes ago.
        if (!TextUtils.isEmpty(text) && !isStaleClipboard(text)) {
            lastClipboard = text;
            KeyboardInput.sendImeClipboard(this.deviceId, this.playerIndex, text);
        }
    }

    public void stop() {
        // Removal happens only while active, so a manager that start never obtained is not
        // touched.
        if (active && clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        active = false;
    }

    public void handleImeClipboard(LdMessage.Msg msg) {
        // Incoming text is ignored between stop and the next start.
        if (!active) return;
        String text = msg.getImeClipboardReq().getText();
        if (!TextUtils.isEmpty(text) && !text.equals(lastClipboard)) {
            // lastClipboard is set before copying, so the change listener fired by the copy sees
            // equal text and does not send it back to the player.
            lastClipboard = text;
            ClipboardUtils.copyText(text);
        }
    }
}
