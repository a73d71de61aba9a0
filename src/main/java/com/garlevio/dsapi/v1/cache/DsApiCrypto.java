/*
 * Protects strings with AES-256-CBC under one of two key and salt pairs, and keeps those pairs in
 * an encrypted, noise-padded key blob. createKeyBlob generates fresh keys and serializes them.
 * Every encrypt or decrypt call first parses the blob back into a KeyMaterial, uses one pair, and
 * zeroes the key arrays in a finally block. The B pair with the "DSSPE" prefix serves
 * encryptString and decryptString, and the A pair with an empty prefix serves the Alt variants, so
 * text only decrypts with the call matching its encryption. The blob itself goes through the same
 * encryptBytes and decryptBytes routine, keyed by the two fixed tables.
 */
package com.garlevio.dsapi.v1.cache;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//Ciphertext layout: IV(16) + AES-CBC(prefix + hash(salt + data) + data), Base64 URL-safe without wrapping.
//Key blob: 256 random header bytes, then every encrypted key byte preceded by
//(running sum of absolute byte values % 10) random noise bytes, then 128 random footer bytes.
//The encrypted key material is saltA + cipherKeyA + saltB + cipherKeyB + blobId.

final class DsApiCrypto {

    private static final String DssLogName = "DsApiCrypto";
    /**
     * Converted by shortsToBytes and used as the AES key that seals and opens every key blob.
     * createKeyBlob and loadKeyBlob both depend on it staying unchanged, or existing blobs stop
     * decrypting.
     */
    private static final short[] emptyShortsA = {
            91, -91, -111, -100, 118, -51, -96, -103,
            -68, 56, -111, 12, 126, -70, -47, 31,
            -35, -34, 27, -36, -125, -49, -42, 6,
            103, -13, -98, -30, 76, -54, 121, -95
    };
    /**
     * Converted the same way and used as the salt for the key blob's integrity hash. Changing it
     * makes every existing blob fail the hash check.
     */
    private static final short[] emptyShortsB = {
            56, -52, 121, -127, 11, 63, -81, 60,
            115, -96, -26, 26, -37, -109, -85, -82,
            55, 99, 86, -56, -117, 80, 45, -66,
            -121, 89, 70, 12, 0, 36, 23, -5
    };

    /**
     * The blob is parsed before the try, so an invalid blob or wrong blobId throws to the caller.
     * An encryption failure, including a null string, yields null instead. The output opens only
     * with decryptString.
     */
    static String encryptString(String string, byte[] keyBlob, String blobId) {
        KeyMaterial keyMaterial = new KeyMaterial(keyBlob, blobId);
        try {
            return encryptToBase64(toUtf8Bytes(string), keyMaterial.cipherKeyB, keyMaterial.saltB, "SHA-256", "DSSPE");
        } finally {
            keyMaterial.wipeKeys();
        }
    }

    /**
     * Same contract as encryptString but with the A key and salt and no prefix. Pairs with
     * decryptStringAlt.
     */
    static String encryptStringAlt(String string, byte[] keyBlob, String blobId) {
        KeyMaterial keyMaterial = new KeyMaterial(keyBlob, blobId);
        try {
            return encryptToBase64(toUtf8Bytes(string), keyMaterial.cipherKeyA, keyMaterial.saltA, "SHA-256", "");
        } finally {
            keyMaterial.wipeKeys();
        }
    }

    /**
     * Returns null rather than throwing when encryptBytes fails or returns null.
     */
    private static String encryptToBase64(byte[] data, byte[] cipherKey, byte[] salt, String hashAlg, String prefix) {
        try {
            byte[] encrypted = encryptBytes(data, cipherKey, salt, hashAlg, prefix);
            if (encrypted != null) return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        }
        catch(Exception ex) {
            Log.e(DssLogName, "Could not encode", ex);
        }
        return null;
    }

    /**
     * Each call draws a new random IV, so equal inputs encrypt differently. Null data makes
     * concatBytes throw, which the catch turns into null. Example: 10 data bytes with prefix
     * "DSSPE" give 5+32+10=47 plaintext bytes, padded to 48, plus a 16-byte IV, for 64 bytes.
     */
    private static byte[] encryptBytes(byte[] data, byte[] cipherKey, byte[] salt, String hashAlg, String prefix) {
        try {
            final MessageDigest md = MessageDigest.getInstance(hashAlg);
            byte[] hashInput = concatBytes(salt, data);
            byte[] hashed = md.digest(hashInput);
            // Clears the salted copy of the plaintext once digested; data itself is left to the
            // caller.
            Arrays.fill(hashInput, (byte)0);
            byte[] iv = new byte[16];
            SecureRandom rnd = new SecureRandom();
            rnd.nextBytes(iv);
            final SecretKeySpec cipherKeySpec = new SecretKeySpec(cipherKey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, cipherKeySpec, new IvParameterSpec(iv));
            byte[] payload = cipher.doFinal(concatBytes(toUtf8Bytes(prefix), hashed, data));
            return concatBytes(iv, payload);
        }
        catch(Exception ex) {
            Log.e(DssLogName, "Could not encrypt", ex);
        }
        return null;
    }

    /**
     * Base64 errors are caught like decryption errors, so malformed input gives null.
     */
    private static byte[] decryptBase64(String string, byte[] cipherKey, byte[] salt, String hashAlg, String prefix) {
        try {
            byte[] rawEncrypted = Base64.decode(string, Base64.URL_SAFE | Base64.NO_WRAP);
            if (rawEncrypted != null) return decryptBytes(rawEncrypted, cipherKey, salt, hashAlg, prefix);
        } catch(Exception ex) {
            Log.e(DssLogName, "Could not decode", ex);
        }
        return null;
    }

    private static byte[] decryptBytes(byte[] data, byte[] cipherKey, byte[] salt, String hashAlg, String prefix) {
        try {
            // Needs the 16-byte IV plus at least one cipher byte before any split.
            if (data.length < 17) throw new RuntimeException("Decryption error: ciphertext length");
            byte[] iv = new byte[16];
            byte[] payload = new byte[data.length - 16];
            splitBytes(data, iv, payload);

            final SecretKeySpec cipherKeySpec = new SecretKeySpec(cipherKey, "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, cipherKeySpec, new IvParameterSpec(iv));
            // With PKCS5 padding, a wrong key usually fails here with a padding exception, which
            // the catch turns into null.
            byte[] encrypted = cipher.doFinal(payload);

            int hashLength = hashLength(hashAlg);
            byte[] encryptedPrefix = toUtf8Bytes(prefix);
            // Decrypted data must hold the prefix, the full hash and at least one payload byte.
            // With "DSSPE" and SHA-256 that is 5+32+1=38 bytes.
            if (encrypted.length < encryptedPrefix.length + hashLength + 1) throw new RuntimeException("Decryption error: decrypted data length");
            byte[] decryptedPrefix = new byte[encryptedPrefix.length];
            byte[] receivedHash = new byte[hashLength];
            byte[] realPayload = new byte[encrypted.length - encryptedPrefix.length - hashLength];
            splitBytes(encrypted, decryptedPrefix, receivedHash, realPayload);

            final MessageDigest md = MessageDigest.getInstance(hashAlg);
            byte[] hashInput = concatBytes(salt, realPayload);
            byte[] generatedHash = md.digest(hashInput);
            Arrays.fill(hashInput, (byte)0);

            // A mismatched prefix, such as A-pair ciphertext read by the B call, or a salted hash
            // mismatch throws here and yields null.
            if (!Arrays.equals(encryptedPrefix, decryptedPrefix)) throw new RuntimeException("Decryption error: prefix");
            if (!Arrays.equals(generatedHash, receivedHash)) throw new RuntimeException("Decryption error: hash");

            return realPayload;
        }
        catch(Exception ex) {
            Log.e(DssLogName, "Could not decrypt", ex);
        }
        return null;
    }

    /**
     * Must agree with the digest length of the named algorithm. Any other name throws, which
     * decryptBytes converts to null.
     */
    private static int hashLength(String hashAlg) {
        switch(hashAlg) {
            case "SHA-1": return 160/8;
            case "SHA-256": return 256/8;
            default: throw new RuntimeException("Unknown hash algorithm");
        }
    }

    /**
     * Keys are wiped after serialization, but the returned blob still opens to them given the same
     * blobId.
     */
    static byte[] createKeyBlob(String blobId) {
        KeyMaterial keyMaterial = new KeyMaterial();
        byte[] result = keyMaterial.toKeyBlob(blobId);
        keyMaterial.wipeKeys();
        return result;
    }

    /**
     * Builds and discards a KeyMaterial. Any exception from parsing, decryption or a blobId
     * mismatch means false.
     */
    static boolean isValidKeyBlob(byte[] keyBlob, String blobId) {
        try {
            KeyMaterial keyMaterial = new KeyMaterial(keyBlob, blobId);
            keyMaterial.wipeKeys();
            return true;
        } catch(Exception ex) {
            return false;
        }
    }

    /**
     * Inverse of encryptStringAlt. Returns null when decoding, decryption, prefix or hash checks
     * fail, but still throws for an invalid blob.
     */
    static String decryptStringAlt(String string, byte[] keyBlob, String blobId) {
        KeyMaterial keyMaterial = new KeyMaterial(keyBlob, blobId);
        try {
            return bytesToUtf8String(decryptBase64(string, keyMaterial.cipherKeyA, keyMaterial.saltA, "SHA-256", ""));
        } finally {
            keyMaterial.wipeKeys();
        }
    }

    /**
     * Inverse of encryptString, with the same null and throw behaviour as decryptStringAlt.
     */
    static String decryptString(String string, byte[] keyBlob, String blobId) {
        KeyMaterial keyMaterial = new KeyMaterial(keyBlob, blobId);
        try {
            return bytesToUtf8String(decryptBase64(string, keyMaterial.cipherKeyB, keyMaterial.saltB, "SHA-256", "DSSPE"));
        } finally {
            keyMaterial.wipeKeys();
        }
    }

    /**
     * Holds two independent 32-byte AES keys and two 32-byte salts, either freshly generated or
     * loaded from a blob. Callers must call wipeKeys when done.
     */
    private static final class KeyMaterial {

        private byte[] cipherKeyA = new byte[256/8];
        private byte[] saltA = new byte[256/8];
        private byte[] cipherKeyB = new byte[256/8];
        private byte[] saltB = new byte[256/8];

        private KeyMaterial() {
            generateKeys();
        }

        private KeyMaterial(byte[] keyBlob, String blobId) {
            loadKeyBlob(keyBlob, blobId);
        }

        private void generateKeys() {
            // Zeroes the preallocated arrays first. cipherKeyA and cipherKeyB are then replaced by
            // the generator's encoded keys, while saltA and saltB are filled in place.
            wipeKeys();
            try {
                final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
                keyGen.init(256);
                cipherKeyA = keyGen.generateKey().getEncoded();
                cipherKeyB = keyGen.generateKey().getEncoded();
                SecureRandom random = new SecureRandom();
                random.nextBytes(saltA);
                random.nextBytes(saltB);
            }
            catch(Exception ex) {
                Log.e(DssLogName, "Could not generate key", ex);
                wipeKeys();
                throw new RuntimeException(ex);
            }
        }

        private void wipeKeys() {
            Arrays.fill(cipherKeyA, (byte)0);
            Arrays.fill(saltA, (byte)0);
            Arrays.fill(cipherKeyB, (byte)0);
            Arrays.fill(saltB, (byte)0);
        }

        private byte[] toKeyBlob(String blobId) {
            // Null and empty ids both become "Unknown", matching loadKeyBlob, so either form
            // reopens the blob.
            if (blobId == null || blobId.isEmpty()) blobId = "Unknown";
            // Field order here must match the splitBytes order in loadKeyBlob.
            byte[] cleartextKeyBlob = concatBytes(saltA, cipherKeyA, saltB, cipherKeyB, toUtf8Bytes(blobId));
            byte[] encryptedKeyBlob = encryptBytes(cleartextKeyBlob, shortsToBytes(emptyShortsA), shortsToBytes(emptyShortsB), "SHA-256", "");
            Arrays.fill(cleartextKeyBlob, (byte)0);

            SecureRandom random = new SecureRandom();
            final int maxPadding = 10;
            // Sized for the worst case of 9 noise bytes per payload byte, then trimmed by copyOf.
            // Example: id "Unknown" gives 4*32+7=135 cleartext bytes. Adding 32 hash bytes makes
            // 167, padded to 176, plus 16 IV bytes makes 192. The buffer is then
            // 256+192*11+128=2496 bytes.
            byte[] blob = new byte[256 + encryptedKeyBlob.length * (1 + maxPadding) + 128]; //header+payload+footer
            Arrays.fill(blob, (byte)0);

            int o = 0;
            int eb;
            fillRandom(blob, random, o, eb = 256); //header
            int sum = sumAbs(blob, o, eb);
            o += eb;

            for(byte encrypted : encryptedKeyBlob) {
                // Noise length is the running sum modulo 10, so a running sum of 32517 inserts 7
                // noise bytes. loadKeyBlob recomputes the same sum, so it must count every byte,
                // noise and payload alike, in this same order.
                fillRandom(blob, random, o, eb = sum % maxPadding); //noise
                sum += sumAbs(blob, o, eb);
                o += eb;
                blob[o++] = encrypted; //real payload
                // Math.abs of byte -128 is 128 as an int, matching the sum in loadKeyBlob.
                sum += Math.abs(encrypted);
            }
            Arrays.fill(encryptedKeyBlob, (byte)0);

            fillRandom(blob, random, o, eb = 128); //footer
            o += eb;

            return Arrays.copyOf(blob, o); // end
        }

        private void loadKeyBlob(byte[] blob, String blobId) {
            if (blobId == null || blobId.isEmpty()) blobId = "Unknown";
            wipeKeys();
            // 256-byte header, 128-byte footer and at least one payload byte.
            int x = 256 + 128 + 1; //min valid length

            if (blob == null || blob.length < x) throw new RuntimeException("Invalid key blob");

            final int maxPadding = 10;
            byte[] encrypted = new byte[blob.length];
            Arrays.fill(encrypted, (byte)0);

            int o = 256;
            int eb, ei = 0;
            int sum = sumAbs(blob, 0, o);

            // Replays toKeyBlob's running sum so each noise run is skipped by its recomputed
            // length. Everything from blob.length-128 on is treated as footer.
            while(o < blob.length - 128) { //skip footer
                eb = sum % maxPadding;
                sum += sumAbs(blob, o, eb); //ignore noise
                o += eb;
                encrypted[ei++] = blob[o++]; //real payload
                sum += Math.abs(blob[o-1]);
            }
            byte[] realEncryptedBytes = Arrays.copyOf(encrypted, ei);
            Arrays.fill(encrypted, (byte)0);

            // decryptBytes verifies the salted hash, so shifted or altered bytes return null and
            // reach the "Decryption failed" branch.
            byte[] decrypted = decryptBytes(realEncryptedBytes, shortsToBytes(emptyShortsA), shortsToBytes(emptyShortsB), "SHA-256", "");
            Arrays.fill(realEncryptedBytes, (byte)0);

            if (decrypted != null) {
                byte[] clearIdBytes = toUtf8Bytes(blobId);
                byte[] clearCurrentBlobId = new byte[clearIdBytes.length];
                Arrays.fill(clearCurrentBlobId, (byte)0);

                // Expected length is 128 key and salt bytes plus the blobId's UTF-8 length. An id
                // of a different byte length fails here, and one of equal length fails the
                // comparison below.
                x = saltA.length + cipherKeyA.length + saltB.length + cipherKeyB.length + clearCurrentBlobId.length;
                if (decrypted.length != x) throw new RuntimeException("Invalid key blob");

                splitBytes(decrypted, saltA, cipherKeyA, saltB, cipherKeyB, clearCurrentBlobId);
                if (!Arrays.equals(clearIdBytes, clearCurrentBlobId)) {
                    // Clears the keys already copied out before rejecting a blob made for another
                    // id.
                    wipeKeys();
                    throw new RuntimeException("Invalid key blob");
                }
            }
            else throw new RuntimeException("Decryption failed");
        }

        /**
         * Each term is in 0..128, so sums over blobs of these sizes stay far below int overflow.
         */
        private int sumAbs(byte[] arr, int offset, int length) {
            int sum = 0;
            for(int idx = 0; idx < length; idx++) sum += Math.abs(arr[offset + idx]);
            return sum;
        }

        /**
         * Goes through a temporary buffer so only the given sub-range is filled, then zeroes that
         * buffer.
         */
        private void fillRandom(byte[] arr, SecureRandom rnd, int offset, int length) {
            byte[] buff = new byte[length];
            rnd.nextBytes(buff);
            System.arraycopy(buff, 0, arr, offset, length);
            Arrays.fill(buff, (byte)0);
        }
    }

    //region Primitive helpers

    private static void splitBytes(byte[] src, byte[]... dst) {
        // Copies consecutive slices of src into each dst in order, filling each completely.
        // Trailing src bytes are ignored, and a too-short src makes arraycopy throw.
        int srcIdx = 0;
        for(byte[] arr : dst) {
            System.arraycopy(src, srcIdx, arr, 0, arr.length);
            srcIdx += arr.length;
        }
    }

    /**
     * Joins arrays in argument order. A null element makes write throw, rethrown as
     * RuntimeException.
     */
    private static byte[] concatBytes(byte[]... arrays) {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            for(byte[] arr : arrays) os.write(arr);
            return os.toByteArray();
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Passes null through, so a failed decryption returns a null string.
     */
    private static String bytesToUtf8String(byte[] arr) {
        try {
            return arr != null ? new String(arr, "UTF-8") : null;
        } catch(UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Passes null through, which later makes concatBytes fail.
     */
    private static byte[] toUtf8Bytes(String string) {
        try {
            return string != null ? string.getBytes("UTF-8") : null;
        } catch(UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The narrowing cast keeps each value's low 8 bits. Each call returns a new array.
     */
    private static byte[] shortsToBytes(short[] arr) {
        byte[] copy = new byte[arr.length];
        for(int idx = 0; idx < arr.length; idx++) copy[idx] = (byte)arr[idx];
        return copy;
    }

    //endregion

}
