package exposure;

/**
 * The settings an exposure event carries with it (ViewExposureData's config); each kind of event
 * implements it with its own fields.
 */
public interface ExposureConfig {
}
