/*
 * Persists one int state per source id in the default MMKV store, under the key "audio_pair_state"
 * followed by the id, and uses -1 to mean "absent".
 */
package audio.mirror;

import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AudioPairStateStore {

    public static final AudioPairStateStore INSTANCE = new AudioPairStateStore();
    public static final String KEY_PREFIX = "audio_pair_state";

    @Nullable
    public final Integer getPairState(@NotNull String csourceId) {
        int value = MMKV.defaultMMKV().decodeInt("audio_pair_state" + csourceId, -1);
        // A stored -1 cannot be told apart from a missing entry, because both read back as null.
        return value == -1 ? null : value;
    }

    public final void setPairState(@NotNull String csourceId, int state) {
        MMKV.defaultMMKV().encode("audio_pair_state" + csourceId, state);
    }
}
