package exposure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Value holder for an exposure event: name, JSON properties and a config. Only config can change
 * after construction, through setConfig.
 */
public final class ViewExposureData<Config extends ExposureConfig> {

    @Nullable
    public final String eventName;

    @Nullable
    public final JSONObject properties;

    @Nullable
    public Config config;

    /**
     * Mask 7 sets bits 1, 2 and 4, so all three fields start null.
     */
    public ViewExposureData() {
        this(null, null, null, 7, null);
    }

    /**
     * Each set mask bit keeps the current field instead of the argument: bit 1 eventName, bit 2
     * properties, bit 4 config. Mask 5 keeps eventName and config and takes the given properties.
     */
    public static ViewExposureData copy$default(ViewExposureData data, String eventName, JSONObject properties, ExposureConfig config, int mask, Object marker) {
        if ((mask & 1) != 0) {
            eventName = data.eventName;
        }
        if ((mask & 2) != 0) {
            properties = data.properties;
        }
        if ((mask & 4) != 0) {
            config = data.config;
        }
        return data.copy(eventName, properties, config);
    }

    @Nullable
    public final String getEventName() {
        return this.eventName;
    }

    @Nullable
    public final JSONObject getProperties() {
        return this.properties;
    }

    @Nullable
    public final Config getConfig() {
        return this.config;
    }

    @NotNull
    public final ViewExposureData<Config> copy(@Nullable String eventName, @Nullable JSONObject properties, @Nullable Config config) {
        return new ViewExposureData<>(eventName, properties, config);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof ViewExposureData) {
                ViewExposureData otherData = (ViewExposureData) other;
                if (Intrinsics.areEqual(this.eventName, otherData.eventName) && Intrinsics.areEqual(this.properties, otherData.properties) && Intrinsics.areEqual(this.config, otherData.config)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Nullable
    public final Config getCurrentConfig() {
        return this.config;
    }

    @Nullable
    public final String getEvent() {
        return this.eventName;
    }

    @Nullable
    public final JSONObject getPropertyMap() {
        return this.properties;
    }

    /**
     * Combines the three fields with multiplier 31, a null field counting as 0, so equal instances
     * hash alike. Changing config through setConfig changes the hash of an instance already used
     * as a hash key.
     */
    @Override
    public int hashCode() {
        String eventName = this.eventName;
        int hashCode = (eventName != null ? eventName.hashCode() : 0) * 31;
        JSONObject properties = this.properties;
        int hashCode2 = (hashCode + (properties != null ? properties.hashCode() : 0)) * 31;
        Config config = this.config;
        return hashCode2 + (config != null ? config.hashCode() : 0);
    }

    public final void setConfig(@Nullable Config config) {
        this.config = config;
    }

    @Override
    @NotNull
    public String toString() {
        return "ViewExposureData(eventName=" + this.eventName + ", properties=" + this.properties + ", config=" + this.config + ")";
    }

    public ViewExposureData(@Nullable String eventName, @Nullable JSONObject properties, @Nullable Config config) {
        this.eventName = eventName;
        this.properties = properties;
        this.config = config;
    }

    /**
     * Same bit meaning as copy$default, but a set bit yields null instead of the current value.
     */
    public ViewExposureData(String eventName, JSONObject properties, ExposureConfig config, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : eventName, (mask & 2) != 0 ? null : properties, (Config) ((mask & 4) != 0 ? null : config));
    }
}
