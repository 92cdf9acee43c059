package app.security;

import android.content.Context;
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

@RequiresApi(api = 23)
public class CryptoManager {
    private static final String keysetPrefix = StringDecoder.decode(new byte[]{}, "");
    private static final String associatedDataPrefix = StringDecoder.decode(new byte[]{}, "");
    private static CryptoManager instance;
    private final Aead aead;
    private final String packageName;

    public static synchronized CryptoManager getInstance(Context context) throws GeneralSecurityException, IOException {
        CryptoManager cryptoManager;
        synchronized (CryptoManager.class) {
            if (instance == null) {
                instance = new CryptoManager(context);
            }
            cryptoManager = instance;
        }
        return cryptoManager;
    }

    private CryptoManager(Context context) throws GeneralSecurityException, IOException {
        AeadConfig.register();
        this.packageName = context.getPackageName();
        String ensureKey = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        EncryptionSchemes.KeyEncryptionScheme keyEncryptionScheme = EncryptionSchemes.KeyEncryptionScheme.DEFAULT;
        // Keyset is stored in shared preferences named after the package and wrapped by the keystore key.
        this.aead = new AndroidKeysetManager.Builder().withKeyTemplate(EncryptionSchemes.ValueEncryptionScheme.DEFAULT.getKeyTemplate()).withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName()).withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + ensureKey).build().getKeysetHandle().getPrimitive(Aead.class);
    }

    public String encrypt(String str, String str2) throws GeneralSecurityException {
        return Base64.encode(this.aead.encrypt(str.getBytes(StandardCharsets.UTF_8), TextUtils.isEmpty(str2) ? null : str2.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String str, String str2) throws GeneralSecurityException {
        byte[] decode = Base64.decode(str, 0);
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(this.aead.decrypt(decode, TextUtils.isEmpty(str2) ? null : str2.getBytes(StandardCharsets.UTF_8)))).toString();
    }
}
