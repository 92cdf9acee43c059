/*
 * Names the Tink key templates for value encryption; the single DEFAULT scheme hands out the
 * AES-256-GCM AEAD template through getKeyTemplate.
 */
package app.security;

import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.proto.KeyTemplate;

public final class EncryptionSchemes {

    public enum ValueEncryptionScheme {
        DEFAULT(AeadKeyTemplates.AES256_GCM);

        private final KeyTemplate keyTemplate;

        ValueEncryptionScheme(KeyTemplate keyTemplate) {
            this.keyTemplate = keyTemplate;
        }

        public KeyTemplate getKeyTemplate() {
            return keyTemplate;
        }
    }
}
