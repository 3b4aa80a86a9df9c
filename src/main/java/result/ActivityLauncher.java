package result;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Starts activities for a result on behalf of one host activity and hands each result to the
 * callback given with its launch. Must be created before the host is started (in onCreate).
 */
public class ActivityLauncher {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final ActivityResultLauncher<Intent> resultLauncher;
    private Callback pending;

    public ActivityLauncher(ComponentActivity activity) {
        resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), this::onResult);
    }

    /**
     * A launch made while another is still waiting takes over the callback.
     */
    public void launch(Intent intent, Callback callback) {
        pending = callback;
        resultLauncher.launch(intent);
    }

    private void onResult(ActivityResult result) {
        Callback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onActivityResult(result.getResultCode(), result.getData());
        }
    }
}
