package app.security;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cipher.AeadCipher;
import encoding.Base64Codec;
import keyset.KeysetManager;
import primitives.AeadFactory;
import registration.AeadRegistration;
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
    private final AeadCipher aead;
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
        AeadRegistration.register();
        this.packageName = context.getPackageName();
        String ensureKey = KeystoreKeys.ensureKey(KeystoreKeys.keySpec);
        EncryptionSchemes.KeyEncryptionScheme keyEncryptionScheme = EncryptionSchemes.KeyEncryptionScheme.DEFAULT;
        // Keyset is stored in shared preferences named after the package and wrapped by the keystore key.
        this.aead = AeadFactory.create(new KeysetManager.Builder().withKeyTemplate(EncryptionSchemes.ValueEncryptionScheme.DEFAULT.getKeyTemplate()).withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName()).withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + ensureKey).build().getKeysetHandle());
    }

    public String encrypt(String str, String str2) throws GeneralSecurityException {
        return Base64Codec.encode(this.aead.encrypt(str.getBytes(StandardCharsets.UTF_8), TextUtils.isEmpty(str2) ? null : str2.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String str, String str2) throws GeneralSecurityException {
        byte[] decode = Base64Codec.decode(str, 0);
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(this.aead.decrypt(decode, TextUtils.isEmpty(str2) ? null : str2.getBytes(StandardCharsets.UTF_8)))).toString();
    }
}
