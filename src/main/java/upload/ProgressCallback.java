package upload;

/**
 * Progress of one upload: rate is the average speed the OBS library reports, progress the percent
 * done (0 to 100).
 */
public interface ProgressCallback {
    void onProgress(double rate, int progress);
}
