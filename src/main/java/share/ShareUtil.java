package share;

import android.app.Activity;
import android.os.Bundle;

import com.ld.playstream.R;
import com.ld.projectcore.base.LDActivity;
import com.prinono.cloud.core.device.Player;
import com.prinono.cloud.view.share.ShareDeviceFragment;

import app.util.AppContextHolder;

/**
 * Opens the screen that shares one player with a friend. It needs an LDActivity host; any other
 * activity makes it a no-op.
 */
public final class ShareUtil {
    private ShareUtil() {
    }

    public static void share(Activity activity, Player player) {
        if (!(activity instanceof LDActivity) || player == null) {
            return;
        }
        Bundle args = new Bundle();
        // The keys ShareDeviceFragment.initData reads.
        args.putInt("Indexemu", player.playerIndex);
        args.putString("deviceId", player.deviceId);
        args.putString("title", AppContextHolder.appContext.getString(R.string.share_to_friend_args, player.disPlayName()));
        ((LDActivity) activity).startFragment(ShareDeviceFragment.class, args, null);
    }
}
