// Stand-in for the adb library's AdbKey: the client's key pair, made once and kept in the key store.
package bralavan.adb;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class AdbKey {
    public final String name;
    public final String publicKey;

    public AdbKey(PreferenceAdbKeyStore store, String name) throws AdbKeyException {
        this.name = name;
        String stored = store.get();
        if (stored == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair pair = generator.generateKeyPair();
                stored = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new AdbKeyException(e);
            }
            store.put(stored);
        }
        this.publicKey = stored;
    }
}
