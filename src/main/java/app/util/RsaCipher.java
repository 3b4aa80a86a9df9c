package app.util;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) decryption with either key of a pair: the key bytes are an X.509 public
 * key or a PKCS#8 private key. Data longer than one block is decrypted block by block.
 */
public final class RsaCipher {
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RsaCipher() {
    }

    public static byte[] decrypt(byte[] data, byte[] keyBytes) throws GeneralSecurityException {
        Key key = toKey(keyBytes);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            byte[] part = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static Key toKey(byte[] keyBytes) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("RSA");
        try {
            return factory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (GeneralSecurityException notPublic) {
            return factory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        }
    }
}
