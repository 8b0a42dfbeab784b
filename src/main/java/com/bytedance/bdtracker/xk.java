/*
 * Looks up the package's signatures, digests only the first with the named algorithm, and formats
 * the bytes.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** The digest of a package's signing certificate, as upper-case hex pairs joined by ':'. */
public class xk {
    public static String a(Context context, String packageName, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                if (text.length() > 0) text.append(':');
                // Each byte as two upper-case digits, read as unsigned: bytes 0x0A, 0xFF, 0x01
                // give 0A:FF:01.
                text.append(String.format("%02X", b));
            }
            return text.toString();
        } catch (Exception ex) {
            return null;
        }
    }
}
