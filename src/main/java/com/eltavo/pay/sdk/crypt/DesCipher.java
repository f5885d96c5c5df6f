/*
 * Encrypts and decrypts byte arrays with Triple DES in CBC mode with PKCS7 padding. The key and IV
 * are static fields shared by every caller in the process. setKey and setIv must be called before
 * either operation, and changing them affects all later calls.
 */
package com.eltavo.pay.sdk.crypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static final String ALGORITHM = "DESede";
    private static byte[] key;
    /**
     * Used for both directions, so a message must be decrypted with the same IV it was encrypted
     * with.
     */
    private static byte[] iv;

    public static byte[] encrypt(byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESedeKeySpec requires at least 24 key bytes. A new key and cipher are built on every
        // call, so no cipher state carries over between calls.
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory desFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = desFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
        // Padding rounds the output up to the next 8-byte block and always adds at least one byte,
        // so 10 input bytes give 16 and 16 give 24.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException {
        DESedeKeySpec dks = new DESedeKeySpec(key);
        SecretKeyFactory desFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = desFactory.generateSecret(dks);
        Cipher cipher =Cipher.getInstance("DESede/CBC/PKCS7PADDING");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static void setKey(byte[] key) {
        // Keeps the caller's array itself, since it is assigned directly and not copied; later
        // changes to that array change the key used here.
        DesCipher.key = key;
    }

    public static void setIv(byte[] iv) {
        DesCipher.iv = iv;
    }
}
