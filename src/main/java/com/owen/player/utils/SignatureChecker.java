/*
 * Computes the fingerprint of the app's own signing certificate and compares it with a stored
 * value. computeSignatureHash reads the first signer's certificate through PackageManager, digests
 * its encoded form with the chosen algorithm and formats it as colon-separated upper-case hex.
 * verifySignature then compares that string with the expected SHA1 or MD5 value, chosen by the
 * algorithm name.
 */
package com.owen.player.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 校验签名
 */
public class SignatureChecker {
  /**
   * Last fingerprint computed by verifySignature.
   */
  private String signatureHash = null;

  /**
   * Digest name passed to MessageDigest; it also selects the expected value verifySignature
   * compares against.
   */
  private String algorithm = "SHA1";

  //SHA1

  private String expectedSha1 =
          "42:41:AF:F0:1F:8A:59:AA:0E:19:34:E1:74:A4:FF:33:7D:E9:86:5E";

  private String expectedMd5 =
          "4D:78:49:94:7E:92:9B:9D:13:42:AB:7F:1C:AE:BB:9B";// 16 MD5 签名

  private Context context;


  /**
   * @param algorithm should be either "MD5" or "SHA1"
   */
  public SignatureChecker(Context context, String algorithm) {
    // Only "SHA1" and "MD5" have expected values; any other name makes verifySignature return
    // false.
    this.context = context;
    this.algorithm = algorithm;
  }

  private String toHexString(byte[] data) {

    StringBuilder sb = new StringBuilder(data.length * 2);
    for (int i = 0; i < data.length; i++) {
      // Integer.toHexString sign-extends negative bytes, so only the last two digits are kept, and
      // a single digit is zero-padded. Example: 0x0A gives "a", then "0A"; -85 gives "ffffffab",
      // then "AB".
      String hex = Integer.toHexString(data[i]);
      int len = hex.length();
      if (len == 1)
        hex = "0" + hex;
      if (len > 2)
        hex = hex.substring(len - 2, len);
      sb.append(hex.toUpperCase());
      if (i < data.length - 1) {
        sb.append(':');
      }
    }
    return sb.toString();
  }

  /**
   * Compares the signing certificate fingerprint of this package with the expected one.
   */
  public boolean verifySignature() {
    if (expectedSha1 == null && expectedMd5 == null) {
      return false;
    }

    signatureHash = computeSignatureHash();
    // A failed computation yields an empty string, which matches neither expected value, so the
    // result is false.
    if (TextUtils.equals(algorithm, "SHA1") && signatureHash.equals(expectedSha1)) {
      return true;
    } else if (TextUtils.equals(algorithm, "MD5") && signatureHash.equals(expectedMd5)) {
      return true;
    } else {
      return false;
    }
  }

  public String computeSignatureHash() {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    String result = "";
    try {
      byte[] data;
      // Above Android 9 the signer comes from signingInfo, otherwise from the older signatures
      // array; both paths use only the first entry.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
        data = info.signingInfo.getApkContentsSigners()[0].toByteArray();
      } else {
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
        data =
                packageInfo.signatures[0]
                        .toByteArray();
      }

      ByteArrayInputStream is = new ByteArrayInputStream(data);
      CertificateFactory certFactory = CertificateFactory.getInstance("X509");
      X509Certificate cert = (X509Certificate) certFactory.generateCertificate(is);
      // The signature bytes are parsed as an X.509 certificate, and the digest covers that
      // certificate's encoded form.
      byte[] hash = MessageDigest.getInstance(algorithm).digest(cert.getEncoded());

      result = toHexString(hash);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (CertificateEncodingException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Any failure is printed and leaves the result empty.
    return result.trim();
  }
}
