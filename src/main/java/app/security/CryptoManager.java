/*
 * Encrypts and decrypts strings with a lazily created, process-wide Tink AEAD primitive.
 * Construction registers the AEAD key types, makes sure a keystore key exists through
 * KeystoreKeys, and then loads or creates the keyset that the key wraps. encrypt and decrypt
 * exchange Base64 text and bind optional associated data to each message.
 */
package app.security;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;
import strings.StringDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CryptoManager {
    private static final String keysetPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String associatedDataPrefix = StringDecoder.decode(new byte[]{}, "");
    private static CryptoManager instance;
    private final Aead aead;
    private final String packageName;

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * any later call is not used.
     */
    public static synchronized CryptoManager getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new CryptoManager(context);
        }
        return instance;
    }

    private CryptoManager(Context context) throws GeneralSecurityException, IOException {
        // Must run before the keyset manager is built so that the AEAD key types are registered
        // with Tink.
        AeadConfig.register();
        this.packageName = context.getPackageName();
        // The alias is needed to build the master key URI below, and this call creates the
        // keystore key on first use.
        String keyAlias = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        // Keyset is stored in shared preferences named after the package and wrapped by the keystore key.
        this.aead = new AndroidKeysetManager.Builder().withKeyTemplate(EncryptionSchemes.ValueEncryptionScheme.DEFAULT.getKeyTemplate()).withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName()).withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyAlias).build().getKeysetHandle().getPrimitive(Aead.class);
    }

    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        // Null or empty associated data is passed as null, so decrypt must be given the same
        // associated data for authentication to succeed.
        return Base64.encode(this.aead.encrypt(plainText.getBytes(StandardCharsets.UTF_8), TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String cipherText, String associatedData) throws GeneralSecurityException {
        // Reverses encrypt by Base64-decoding, decrypting with the same associated-data rule and
        // reading the bytes as UTF-8; a different key, altered text or mismatched associated data
        // makes decrypt throw GeneralSecurityException.
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(this.aead.decrypt(Base64.decode(cipherText, Base64.DEFAULT), TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8)))).toString();
    }
}
