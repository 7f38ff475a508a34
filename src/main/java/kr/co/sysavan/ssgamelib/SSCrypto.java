package kr.co.sysavan.ssgamelib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The storage format of encrypted game properties: AES-128 keyed by the seed (its UTF-8 bytes,
 * zero-padded or cut to 16), Base64 text.
 */
public final class SSCrypto {

    private static final SecureRandom random = new SecureRandom();

    /** Values: CBC with a random IV written before the cipher text, so equal values differ. */
    public String encryptText(String seed, String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decryptText(String seed, String text) throws GeneralSecurityException {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        if (in.length < 32) {
            throw new GeneralSecurityException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String seed) {
        return new SecretKeySpec(Arrays.copyOf(seed.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /**
     * Keys: the same text always gives the same cipher text, so an encrypted key can be looked
     * up. The Base64 text is wrapped in lines, which callers strip.
     */
    public static final class LegacySimpleCrypto {

        private LegacySimpleCrypto() {
        }

        public static String encrypt(String seed, String cleartext) throws GeneralSecurityException {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(seed));
            return Base64.encodeToString(cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        }
    }
}
