/*
 * Encrypts data with an RSA public key built from hex modulus and exponent strings, using PKCS#1
 * padding. RSA can encrypt only a limited amount of plaintext per operation. For that reason
 * encrypt splits the input into 53-byte chunks, encrypts each chunk separately and joins the
 * results in order.
 */
package com.eltavo.pay.sdk.crypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {
    public static final String ALGORITHM = "RSA";
    /**
     * A hex string, because buildPublicKey parses the exponent in base 16.
     */
    public static final String PUBLIC_EXPONENT = "10001";
    private static final int BLOCK_SIZE = 53;

    public static byte[] encrypt(byte[] data, String modulus, String exponent) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        PublicKey publicKey = buildPublicKey(modulus, exponent);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] encryptedData = null;
        int len = data.length;
        int segSize = 0;

        // Encrypt the input in blocks of at most BLOCK_SIZE bytes
        ByteArrayOutputStream encryptedOutStream = new ByteArrayOutputStream();
        int i = 0;
        // Chunk i starts at offset 53*i. A 120-byte input gives chunks of 53, 53 and 14 bytes; at
        // i = 3 the remaining count 120 - 159 is not positive, so the loop stops.
        while (true) {
            segSize = BLOCK_SIZE;
            // An empty input breaks out immediately and returns an empty array.
            if (len - BLOCK_SIZE * i <= 0) {
                break;
            }
            if (len - BLOCK_SIZE * i > segSize) {
                // doFinal resets the cipher, so one instance serves every chunk.
                encryptedData = cipher.doFinal(data, BLOCK_SIZE * i, segSize);
            } else {
                encryptedData = cipher.doFinal(data, BLOCK_SIZE * i, len - BLOCK_SIZE * i);
            }
            // Each encrypted block is as long as the modulus whatever the chunk size, so output
            // length is the chunk count times the modulus length in bytes.
            encryptedOutStream.write(encryptedData, 0, encryptedData.length);
            i++;
        }
        byte[] returnedData = encryptedOutStream.toByteArray();
        encryptedOutStream.close();

        return returnedData;
    }

    public static PublicKey buildPublicKey(String modulus, String exponent) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Both strings must be hex; anything else makes BigInteger throw NumberFormatException.
        BigInteger m = new BigInteger(modulus, 16);
        BigInteger e = new BigInteger(exponent, 16);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(m, e);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }
}
