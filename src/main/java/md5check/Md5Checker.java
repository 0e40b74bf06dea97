package md5check;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against the md5 its task expects. Answers the codes that
 * DownloadDbUtils.ttmd5CodeToMessage names: 0 match, 1 no match, 2 no md5 expected,
 * 5 file missing, 6 md5 of the file could not be computed.
 */
public class Md5Checker {

    public static int checkTtmd5(String expectedMd5, File file) {
        if (expectedMd5 == null || expectedMd5.trim().isEmpty()) {
            return 2;
        }
        if (file == null || !file.exists()) {
            return 5;
        }
        String actual = fileMd5(file);
        if (actual == null) {
            return 6;
        }
        return actual.equalsIgnoreCase(expectedMd5.trim()) ? 0 : 1;
    }

    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
