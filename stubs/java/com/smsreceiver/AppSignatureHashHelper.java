// Stand-in for the SMS-retriever app signature hash helper.
package com.smsreceiver;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Computes the 11-character hash the SMS Retriever API expects at the end of an OTP message:
 * SHA-256 over "packageName signatureChars", first 9 bytes, Base64 without padding, first 11
 * characters.
 */
public class AppSignatureHashHelper {

    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    private final Context context;

    public AppSignatureHashHelper(Context context) {
        this.context = context;
    }

    /**
     * One hash per signing signature. When the package has no signatures (as under Robolectric),
     * the package name alone is hashed, so the list is never empty.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        String packageName = context.getPackageName();
        for (Signature signature : getSignatures(packageName)) {
            String hash = hash(packageName + " " + signature.toCharsString());
            if (hash != null) {
                hashes.add(hash);
            }
        }
        if (hashes.isEmpty()) {
            String hash = hash(packageName);
            if (hash != null) {
                hashes.add(hash);
            }
        }
        return hashes;
    }

    @SuppressWarnings("deprecation")
    private Signature[] getSignatures(String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            return signatures != null ? signatures : new Signature[0];
        } catch (PackageManager.NameNotFoundException e) {
            return new Signature[0];
        }
    }

    private static String hash(String appInfo) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = Arrays.copyOf(digest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), NUM_HASHED_BYTES);
            String base64 = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
