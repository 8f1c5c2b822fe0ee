/*
 * Checks the SDK's wrapping with plain JDK ciphers as the reader. The RSA-wrapped key must open
 * with the PKCS#8 private key read from the servers' root folder, and the AES body must decrypt
 * both with a JDK cipher and with CYJHAesUtilsTool.decrypt. A wrong key must not give the body
 * back.
 */
package com.teltario.toolspublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.StandInServers;

/** The request wrapping: an AES key under the platform's RSA key, the body under the AES key. */
@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    @Test
    public void platformKeyOpensWrappedAesKeyAndBody() throws Exception {
        // The RSA public key is read from the ChenyouJHPlatformConfigPro properties.
        String publicKey = CYJHToolClass.readPropertites(RuntimeEnvironment.getApplication(), "ChenyouJHPlatformConfigPro")
                .getProperty("publick_key");
        String key = CYJHAesUtilsTool.getRandomKey();
        // Sixteen letters or digits are 16 UTF-8 bytes, an AES-128 key.
        assertTrue(key.matches("[A-Za-z0-9]{16}"));

        // _k: the server opens it with its private key
        byte[] der = Base64.getMimeDecoder().decode(Files.readAllBytes(new File(StandInServers.ROOT, "platform_private_key").toPath()));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
        // encryptByPublic returns Base64, so it is decoded before the PKCS#1 RSA decryption.
        byte[] opened = rsa.doFinal(Base64.getDecoder().decode(CYJHRSAUtils3.encryptByPublic(key, publicKey)));
        assertEquals(key, new String(opened, StandardCharsets.UTF_8));

        // _d: plain AES/ECB/PKCS5 both ways
        String body = "{\"role_name\":\"勇者\",\"_rid\":\"r\"}";
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes are the AES key as they are, with no derivation.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String sealed = CYJHAesUtilsTool.encrypt(key, body);
        assertEquals(body, new String(aes.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
        assertEquals(body, CYJHAesUtilsTool.decrypt(key, sealed));
        // Decrypting with another random key must not yield the original body.
        assertNotEquals(body, CYJHAesUtilsTool.decrypt(CYJHAesUtilsTool.getRandomKey(), sealed));
    }
}
