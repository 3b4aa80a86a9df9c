/*
 * Receives the result of a server token check started by the receive loop in AirControlReceiver.
 * Both outcomes clear the receiver's tokenPending flag so the loop may submit the next decoded
 * token; only a true result completes verification.
 */
package air;

import audio.mirror.AudioMirrorApi;

import kotlin.jvm.internal.Intrinsics;

import app.log.Logger2;

public final class TokenVerifyCallback implements AudioMirrorApi.BooleanListener {
    public final AirControlReceiver receiver;

    public TokenVerifyCallback(AirControlReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(boolean verified) {
        Logger2.info(AirControlReceiver.TAG, "verifyToken onSuccess: " + verified);
        AirControlReceiver.getTokenPending(receiver).set(false);
        if (verified) {
            AirControlReceiver.finishVerify(receiver);
        }

    }

    @Override
    public void onFailure(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        AirControlReceiver.getTokenPending(receiver).set(false);
        Logger2.info(AirControlReceiver.TAG, "verifyToken fail: " + message);
    }
}
