/*
 * Checks the two ciphers. DES encrypts and decrypts back with a set key and IV. RSA, given a hex
 * modulus, encrypts in blocks that a standard JCE cipher can decrypt with the matching private
 * key.
 */
package com.eltavo.pay.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eltavo.pay.sdk.crypt.DesCipher;
import com.eltavo.pay.sdk.crypt.RsaCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class CipherTest {

    @Test
    public void desRoundTrip() throws Exception {
        // A 24-byte key and an 8-byte IV.
        DesCipher.setKey("ABCDEFGHIJKLMNOPQRSTUVWX".getBytes());
        DesCipher.setIv("12345678".getBytes());
        byte[] data = "{\"result\":\"1\"}".getBytes("UTF-8");
        byte[] encrypted = DesCipher.encrypt(data);
        // The 14 bytes of JSON come out as 16, two 8-byte DES blocks.
        assertEquals(16, encrypted.length);
        assertArrayEquals(data, DesCipher.decrypt(encrypted));
    }

    @Test
    public void rsaEncryptsIn53ByteBlocksReadableWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(512);
        KeyPair pair = generator.generateKeyPair();
        String modulus = ((RSAPublicKey) pair.getPublic()).getModulus().toString(16);
        byte[] data = new byte[120];
        Arrays.fill(data, (byte) 'k');

        byte[] encrypted = RsaCipher.encrypt(data, modulus, RsaCipher.PUBLIC_EXPONENT);

        // A 512-bit key makes 64-byte blocks, and PKCS#1 padding leaves 53 bytes of data in each,
        // so 120 bytes take three blocks, 192 bytes.
        assertEquals(3 * 64, encrypted.length);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // Each 64-byte block is decrypted on its own, and the pieces are joined in order.
        for (int i = 0; i < encrypted.length; i += 64)
            plain.write(cipher.doFinal(encrypted, i, 64));
        assertArrayEquals(data, plain.toByteArray());
    }
}
