/*
 * Callback that receives each air-control audio pairing state the hub dispatches.
 */
package app.mobilehub;

import com.ld.cloud.core.LdMessage;

public interface AudioPairStateListener {

    void onAudioPairStateChanged(LdMessage.AirControlAudioPairState state);

}
