/*
 * Checks AesUtil's hex-string decryption with its primary and backup key pairs, which it reads
 * from static AppSettings fields. Test ciphertexts are made locally with AES/CBC/PKCS5Padding, so
 * each case shows which key pair decrypts a text and that unusable input gives null, not an
 * exception.
 */
package com.owen.player.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.owen.player.settings.AppSettings;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    /**
     * The static key fields are reset after every test, so keys set by one test never apply to
     * another.
     */
    @After
    public void resetKeys() {
        AppSettings.aesKey = "";
        AppSettings.aesIv = "";
        AppSettings.backupAesKey = "";
        AppSettings.backupAesIv = "";
    }

    /**
     * Encrypts with the given 16-character key and IV as UTF-8 bytes, then writes each ciphertext
     * byte as two lowercase hex digits.
     */
    private static String encryptHex(String plain, String key16, String iv16) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv16.getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void decryptsRuleTextWithPrimaryKeys() throws Exception {
        AppSettings.aesKey = "k3y-for-rules-16";
        AppSettings.aesIv = "iv-for-rules-016";
        String rule = "{\"name\":\"站点\",\"version\":3}";

        assertEquals(rule, AesUtil.decryptPrimary(encryptHex(rule, "k3y-for-rules-16", "iv-for-rules-016")));
    }

    @Test
    public void padsShortKeysWithZerosAndUsesBackupPair() throws Exception {
        AppSettings.backupAesKey = "abc";
        AppSettings.backupAesIv = "xyz";
        // Keys of "abc" and "xyz" must be right-padded with '0' to 16 characters to match;
        // upper-case hex checks that letter case is accepted.
        String hex = encryptHex("backup line", "abc0000000000000", "xyz0000000000000").toUpperCase();

        assertEquals("backup line", AesUtil.decryptBackup(hex));
        // Wrong keys give null rather than throwing.
        assertNull("the primary pair is another key", AesUtil.decryptPrimary(hex));
    }

    @Test
    public void returnsNullForBlankOrNonHexInput() {
        // Blank and non-hex input both come back null instead of failing.
        assertNull(AesUtil.decryptPrimary("   "));
        assertNull(AesUtil.decryptPrimary("zz11"));
    }
}
