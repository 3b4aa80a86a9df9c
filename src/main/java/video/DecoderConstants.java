package video;

/**
 * Decoder figures of one stream; StreamObj keeps one per stream as its frameStats.
 */
public class DecoderConstants {
}
