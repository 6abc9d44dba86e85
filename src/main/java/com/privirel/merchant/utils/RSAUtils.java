package com.privirel.merchant.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (1024-bit, PKCS#1 v1.5 padding) with the server's public key. Ciphertext travels as
 * URL-safe Base64 without line breaks.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** Largest plaintext block for a 1024-bit key with PKCS#1 padding (128 - 11). */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    /** Ciphertext block size of a 1024-bit key. */
    private static final int MAX_DECRYPT_BLOCK = 128;
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /** URL-safe Base64 of an X.509 SubjectPublicKeyInfo to a PublicKey. */
    public static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytes = Base64.decode(key, Base64.URL_SAFE);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
    }

    /** UTF-8 text encrypted in 117-byte blocks, returned as URL-safe Base64. */
    public static String encrypt(String plainJson, PublicKey publicKey) throws Exception {
        byte[] data = plainJson.getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = doFinalInBlocks(Cipher.ENCRYPT_MODE, publicKey, data, MAX_ENCRYPT_BLOCK);
        return Base64.encodeToString(encrypted, BASE64_FLAGS);
    }

    /** URL-safe Base64 ciphertext (made with the server's private key) decrypted in 128-byte blocks. */
    public static String decrypt(String payload, PublicKey publicKey) throws Exception {
        byte[] data = Base64.decode(payload, BASE64_FLAGS);
        byte[] decrypted = doFinalInBlocks(Cipher.DECRYPT_MODE, publicKey, data, MAX_DECRYPT_BLOCK);
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static byte[] doFinalInBlocks(int mode, Key key, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }
}
