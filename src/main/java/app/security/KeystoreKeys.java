/*
 * Describes and provisions the keystore key that CryptoManager uses as the master key for its
 * keyset. keySpec is built once at class load. ensureKey checks it, creates the key in the
 * keystore provider only when its alias is absent, and returns the alias for the caller to
 * reference.
 */
package app.security;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {
    private static String keystoreProvider = StringDecoder.decode(new byte[]{}, "");
    static final String blockMode = StringDecoder.decode(new byte[]{}, "");
    static final String paddingScheme = StringDecoder.decode(new byte[]{}, "");
    /**
     * Built once when the class loads and shared by all callers; CryptoManager passes this spec to
     * ensureKey.
     */
    @NonNull
    public static final KeyGenParameterSpec keySpec = buildKeySpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String alias) {
        // Purpose value 3 combines the encrypt (1) and decrypt (2) purposes, and the key size is
        // fixed at 256 bits, matching what validateSpec requires.
        return new KeyGenParameterSpec.Builder(alias, 3).setBlockModes(StringDecoder.decode(new byte[]{}, "")).setEncryptionPaddings(StringDecoder.decode(new byte[]{}, "")).setKeySize(256).build();
    }

    /** Validates the spec, generates the key if its alias is not yet in the keystore, and returns the alias. */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException, IOException {
        // Runs first, so a spec with the wrong size or purposes throws IllegalArgumentException
        // before the keystore is touched.
        validateSpec(keyGenParameterSpec);
        // An existing key is reused rather than replaced, so data wrapped by it on an earlier
        // launch stays readable.
        if (!aliasExists(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }
        return keyGenParameterSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec keyGenParameterSpec) {
        // The size must be exactly 256; for example, a 128-bit spec fails here with 128 in the
        // exception message.
        if (keyGenParameterSpec.getKeySize() != 256) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        } else if (keyGenParameterSpec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getBlockModes()));
        } else if (keyGenParameterSpec.getPurposes() != 3) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + keyGenParameterSpec.getPurposes());
        } else if (keyGenParameterSpec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        // Generates the key inside the keystore provider from the spec, so later lookups find it
        // by the spec's alias.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keystoreProvider);
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean aliasExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keystoreProvider);
        // A KeyStore must be loaded before containsAlias, which otherwise throws
        // KeyStoreException; null means no load parameters.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }
}
