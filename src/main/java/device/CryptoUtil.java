package device;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of data longer than one block, and hex digests for file names.
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * Encrypts data with the X.509-encoded RSA public key, block by block (a PKCS#1 block holds
     * keySize / 8 - 11 bytes), and joins the encrypted blocks.
     */
    public static byte[] encrypt(byte[] data, byte[] publicKey, int keySize, String transformation) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = keySize / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    /**
     * The MD5 digest of data as 32 lower-case hex digits.
     */
    public static String hashToHex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
