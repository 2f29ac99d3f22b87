/*
 * Checks EncryptionUtil.decrypt both ways. A URL is encrypted here with AES/ECB/PKCS5Padding under
 * a 16-byte key and Base64-encoded, and must decrypt back to the plain URL. A call with a key of
 * unusable length must return its input unchanged.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class EncryptionUtilTest {
    @Test
    public void channelDataPassDecryptsWithARightKeyAndLeavesTextWithAWrongOne() throws Exception {
        // Sixteen ASCII characters make 16 UTF-8 bytes, the AES-128 key length.
        String key = "0123456789abcdef";
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // The 22-byte URL pads to 32 cipher bytes, which Base64 turns into 44 characters before
        // any line break DEFAULT adds.
        String encrypted = Base64.encodeToString(cipher.doFinal("http://canal/live.m3u8".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);

        assertEquals("http://canal/live.m3u8", EncryptionUtil.decrypt(encrypted, key));
        // The live-TV screen's key is not 16, 24 or 32 bytes long: the text comes back as it was.
        assertEquals("http://canal/live.m3u8", EncryptionUtil.decrypt("http://canal/live.m3u8", "YOUR_DECRYPTION_KEY"));
    }
}
