package cipher;

/**
 * Answer of rcmnq/verifyDeviceCipher.
 */
public class DeviceCipherResult {
}
