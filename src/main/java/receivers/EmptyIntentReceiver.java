package receivers;

import android.content.IIntentReceiver;
import android.content.Intent;
import android.os.Bundle;

/**
 * A broadcast result receiver that takes the result and does nothing with it.
 */
public class EmptyIntentReceiver extends IIntentReceiver.Stub {
    @Override
    public void performReceive(Intent intent, int resultCode, String data, Bundle extras, boolean ordered, boolean sticky, int sendingUser) {
    }
}
