// Stand-in for the native methods of com.prinono.cloud.core.aircontrol.mobileagent.utils.AudioPairJni
// (libaudio-pair): a Robolectric shadow acting as the pairing tone. encode turns a text into 48 kHz
// 16-bit mono PCM (a start tone, then the length, the UTF-8 bytes and a checksum as two-tone bits);
// decode takes the samples a microphone reads, in pieces of any size, and answers the text once a
// whole frame has been heard (null until then).
package shadows;

import com.prinono.cloud.core.aircontrol.mobileagent.utils.AudioPairJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@Implements(value = AudioPairJni.class, isInAndroidSdk = false)
public class ShadowAudioPairJni {

    public static final int SAMPLE_RATE = 48000;
    /** Samples per symbol: 20 ms. */
    public static final int SYMBOL = 960;
    public static final double START_HZ = 17000;
    public static final double ZERO_HZ = 18000;
    public static final double ONE_HZ = 19500;
    public static final int AMPLITUDE = 12000;
    /** Samples below this (absolute) count as silence before a frame. */
    public static final int SILENCE = 1000;
    /** The decoder keeps at most this many samples (about 20 s). */
    public static final int MAX_BUFFER = SAMPLE_RATE * 20;

    /** Samples heard and not yet decoded. */
    private short[] heard = new short[0];

    @Implementation
    protected short[] encode(String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        int length = Math.min(bytes.length, 255);
        // start tone, length byte, data bytes, checksum byte, a symbol of silence
        short[] out = new short[SYMBOL * (1 + 8 * (length + 2) + 1)];
        int pos = tone(out, 0, START_HZ);
        int sum = length;
        pos = writeByte(out, pos, length);
        for (int i = 0; i < length; i++) {
            pos = writeByte(out, pos, bytes[i] & 0xff);
            sum += bytes[i] & 0xff;
        }
        writeByte(out, pos, sum & 0xff);
        return out;
    }

    @Implementation
    protected String decode(short[] samples) {
        if (samples == null || samples.length == 0) {
            return null;
        }
        append(samples);
        while (true) {
            int start = 0;
            while (start < heard.length && Math.abs(heard[start]) < SILENCE) {
                start++;
            }
            drop(start);
            if (heard.length < SYMBOL) {
                return null;
            }
            if (strongest(0, START_HZ, ZERO_HZ, ONE_HZ) != START_HZ) {
                // Not the start of a frame: look again one sample later.
                drop(1);
                continue;
            }
            if (heard.length < SYMBOL * 9) {
                return null;
            }
            int length = readByte(SYMBOL);
            int frame = SYMBOL * (1 + 8 * (length + 2));
            if (heard.length < frame) {
                return null;
            }
            byte[] bytes = new byte[length];
            int sum = length;
            for (int i = 0; i < length; i++) {
                int b = readByte(SYMBOL * (1 + 8 * (i + 1)));
                bytes[i] = (byte) b;
                sum += b;
            }
            int checksum = readByte(SYMBOL * (1 + 8 * (length + 1)));
            if ((sum & 0xff) != checksum) {
                drop(1);
                continue;
            }
            drop(frame);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    @Implementation
    protected void releaseDecoder() {
        heard = new short[0];
    }

    private static int tone(short[] out, int pos, double hz) {
        for (int i = 0; i < SYMBOL; i++) {
            // A cosine, so the first sample of a frame is loud and marks where it starts.
            out[pos + i] = (short) Math.round(AMPLITUDE * Math.cos(2 * Math.PI * hz * i / SAMPLE_RATE));
        }
        return pos + SYMBOL;
    }

    private static int writeByte(short[] out, int pos, int value) {
        for (int bit = 7; bit >= 0; bit--) {
            pos = tone(out, pos, ((value >> bit) & 1) == 1 ? ONE_HZ : ZERO_HZ);
        }
        return pos;
    }

    private int readByte(int pos) {
        int value = 0;
        for (int bit = 0; bit < 8; bit++) {
            value = (value << 1) | (strongest(pos + bit * SYMBOL, ONE_HZ, ZERO_HZ) == ONE_HZ ? 1 : 0);
        }
        return value;
    }

    /** The frequency, of those given, with the most power in the symbol at pos (Goertzel). */
    private double strongest(int pos, double... frequencies) {
        double best = frequencies[0];
        double bestPower = -1;
        for (double hz : frequencies) {
            double coeff = 2 * Math.cos(2 * Math.PI * hz / SAMPLE_RATE);
            double s1 = 0;
            double s2 = 0;
            for (int i = 0; i < SYMBOL; i++) {
                double s0 = heard[pos + i] + coeff * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coeff * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = hz;
            }
        }
        return best;
    }

    private void append(short[] samples) {
        short[] joined = Arrays.copyOf(heard, heard.length + samples.length);
        System.arraycopy(samples, 0, joined, heard.length, samples.length);
        heard = joined.length > MAX_BUFFER ? Arrays.copyOfRange(joined, joined.length - MAX_BUFFER, joined.length) : joined;
    }

    private void drop(int count) {
        if (count > 0) {
            heard = Arrays.copyOfRange(heard, Math.min(count, heard.length), heard.length);
        }
    }
}
