/*
 * Builds LdMessage.Msg messages for air-control events, serializes each to bytes and hands the
 * bytes to sendMessage, which pushes them as extra data on the current PushStreamContext. Audio
 * frames go to the same context but skip the message envelope. The context is set by
 * setAvPushContext and dropped by clearAvPushContext, and while it is null every send is discarded
 * without error. The Companion creates string ids, and both of its generators advance the single
 * static counter.
 */
package audio.mirror;

import com.ld.cloud.core.LdMessage;
import com.bralavan.wujienetlib.WJAudioFrame;
import com.bralavan.wujienetlib.WJComm;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import app.push.PushStreamContext;
import app.user.UserVipHelper;

import java.util.Locale;
import java.util.Random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AirControlMessenger {

    public static final AirControlMessenger.Companion Companion = new AirControlMessenger.Companion((DefaultConstructorMarker) null);
    /**
     * Shared by both Companion id generators: each call reads it, stores the value plus one and
     * appends the value it read, so successive ids end in 0, 1, 2 and so on from class load.
     */
    public static int counter;
    @Nullable
    public PushStreamContext avPushContext;

    public static final int getCounter() {
        return counter;
    }

    public static final void setCounter(int value) {
        counter = value;
    }

    /**
     * Carries only the message type, with no payload.
     */
    public final void sendDisconnectNotify() {
        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlDisConnectNotify);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    public final void setAvPushContext(@NotNull PushStreamContext avPushContext) {

        this.avPushContext = avPushContext;
    }

    /**
     * The coordinates are passed through unchanged, and the device id comes from
     * UserVipHelper.getSourceId().
     */
    public final void sendInputFocused(boolean inputFocused, int positionX, int positionY) {
        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlInputFocused);
        LdMessage.AirControlInputFocused.Builder airControlInputFocusedBuilder = LdMessage.AirControlInputFocused.newBuilder();
        airControlInputFocusedBuilder.setDeviceID(UserVipHelper.getSourceId());
        airControlInputFocusedBuilder.setInputFocused(inputFocused);
        airControlInputFocusedBuilder.setPositionX(positionX);
        airControlInputFocusedBuilder.setPositionY(positionY);
        builder.setAirControlInputFocused(airControlInputFocusedBuilder);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    public final void sendRotation(@NotNull String rotation) {

        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlRotationChanged);
        LdMessage.AirControlRotationChanged.Builder airControlRotationBuilder = LdMessage.AirControlRotationChanged.newBuilder();
        airControlRotationBuilder.setRotation(rotation);
        builder.setAirControlRotationChanged(airControlRotationBuilder);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    /**
     * Unlike the other senders, this one also stamps the outer message with the user id and a
     * uniIndexEmu of -1.
     */
    public final void sendScreenState(boolean state) {
        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlScreenState);
        builder.setUid(UserVipHelper.getUserId());
        builder.setUniIndexEmu(-1);
        LdMessage.AirControlScreenState.Builder airControlScreenStateBuilder = LdMessage.AirControlScreenState.newBuilder();
        airControlScreenStateBuilder.setState(state);
        airControlScreenStateBuilder.setDeviceID(UserVipHelper.getSourceId());
        builder.setAirControlScreenState(airControlScreenStateBuilder);
        byte[] dataByte = builder.build().toByteArray();
        // Throws NullPointerException if serialization returned null, before anything is sent.
        Intrinsics.checkNotNull(dataByte);
        this.sendMessage(dataByte);
    }

    public final void sendPowerOnSupport(boolean supportPowerOn) {
        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlSupportPowerOn);
        LdMessage.AirControlSupportPowerOn.Builder airControlSupportPowerOnBuilder = LdMessage.AirControlSupportPowerOn.newBuilder();
        airControlSupportPowerOnBuilder.setSupportPowerOn(supportPowerOn);
        builder.setAirControlSupportPowerOn(airControlSupportPowerOnBuilder);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    public final void sendPackageName(@NotNull String packageName) {

        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlAndroidPackageName);

        LdMessage.AirControlAndroidPackageName.Builder airControlAndroidPackageNameBuilder = LdMessage.AirControlAndroidPackageName.newBuilder();
        airControlAndroidPackageNameBuilder.setPackageName(packageName);
        airControlAndroidPackageNameBuilder.setDeviceID(UserVipHelper.getSourceId());
        builder.setAirControlAndroidPackageName(airControlAndroidPackageNameBuilder);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    /**
     * Audio bypasses the message envelope and goes straight to the context; it is dropped when no
     * context is set.
     */
    public final void sendAudioFrame(@NotNull WJAudioFrame wjAudioFrame) {
        PushStreamContext context = this.avPushContext;
        if (context != null) {
            context.sendAudioFrame(wjAudioFrame);
        }

    }

    public final void sendBlockMode(boolean blockMode) {
        LdMessage.Msg.Builder builder = LdMessage.Msg.newBuilder();
        builder.setType(LdMessage.Msg.Type.AirControlBlockMode);
        LdMessage.AirControlBlockMode.Builder blockModeBuilder = LdMessage.AirControlBlockMode.newBuilder();
        blockModeBuilder.setBlockMode(blockMode);
        builder.setAirControlBlockMode(blockModeBuilder);
        byte[] dataByte = builder.build().toByteArray();
        this.sendMessage(dataByte);
    }

    /**
     * The field is read once into a local, so a clearAvPushContext between the null check and the
     * call cannot cause a null dereference; each payload is stamped with WJComm.getUSTime().
     */
    public final void sendMessage(byte[] data) {
        PushStreamContext context = this.avPushContext;
        if (context != null) {
            context.sendExtraData(data, WJComm.getUSTime());
        }

    }

    public final void clearAvPushContext() {
        avPushContext = null;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the requested number of random decimal digits, with the first drawn from 1-9 so
         * there is no leading zero, followed by the counter value before the increment; e.g.
         * digits=3 with counter 7 could give "5827" and leaves counter at 8, while digits=0
         * returns only the counter.
         */
        @NotNull
        public final String generateNumericId(int digits) {
            Random random = new Random();
            StringBuffer buffer = new StringBuffer();

            // the first digit is never 0
            for (int i = 0; i < digits; ++i) {
                int index = i == 0 ? random.nextInt(9) + 1 : random.nextInt(10);
                char digit = "0123456789".charAt(index);
                buffer.append(digit);
            }
            int current = AirControlMessenger.getCounter();
            AirControlMessenger.setCounter(current + 1);
            buffer.append(current);

            return buffer.toString().toUpperCase(Locale.getDefault());
        }


        /**
         * Joins "android-", the caller's name, the source id, wall-clock milliseconds, a random
         * int and the counter, separated by '-'; a negative random int yields a doubled dash such
         * as "...-1712--42-3".
         */
        @NotNull
        public final String generateRequestId(@NotNull String name) {
            Random random = new Random();
            long sourceId = UserVipHelper.getSourceId();
            long currentTimeMillis = System.currentTimeMillis();
            int nextInt = random.nextInt();
            int current = AirControlMessenger.getCounter();
            AirControlMessenger.setCounter(current + 1);
            return "android-" + name + "-" + sourceId + "-" + currentTimeMillis + "-" + nextInt + "-" + current;
        }
    }

}
