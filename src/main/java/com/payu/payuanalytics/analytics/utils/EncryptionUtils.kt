/*
 * Encrypts and decrypts strings with a 256-bit AES-GCM key held in the Android keystore under
 * PAYU_ENCRYPTION_KEY_GCM. encrypt and decrypt both get that key through getSecretKey, which looks
 * it up or creates it. The stored format is the IV followed by the ciphertext and its tag,
 * Base64-encoded without line wraps. Both methods return their input unchanged when no key is
 * available or any step throws, so the returned value alone does not show whether the conversion
 * happened. getKeys and createKeys manage a separate AES key under the alias PayUKeyAlias and are
 * not called by the other methods shown.
 */
package com.payu.payuanalytics.analytics.utils

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Shared encryption/decryption utilities for PayU Analytics.
 * Uses AES/GCM encryption with a key held in the Android keystore.
 */
object EncryptionUtils {
    
    private const val TAG = "EncryptionUtils"
    
    // Constants for GCM encryption
    const val PAYU_AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
    const val PAYU_ENCRYPTION_KEY_GCM = "payu_encryption_key_gcm"
    /**
     * The tag length is in bits (128 bits = 16 bytes) and is used only when decrypting.
     * GCM_IV_LENGTH is in bytes and has to equal the IV length that the keystore cipher produces
     * in encrypt, or decrypt splits the buffer in the wrong place.
     */
    var GCM_TAG_LENGTH = 128
    var GCM_IV_LENGTH = 12 // Standard IV length for GCM
    
    /**
     * Get the secret key for encryption/decryption.
     * Creates a GCM key on Android 6.0+ if none exists; returns null on older versions.
     */
    @JvmStatic
    fun getSecretKey(context: Context?): SecretKey? {
        // The alias is looked up first. A key generated by the AndroidKeyStore provider is stored
        // under that alias, so later calls find it. If the alias holds some other entry type, a
        // new key is generated under the same alias.
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // AndroidKeyStore must be loaded before it can be queried; it takes no stream or
            // password.
            keyStore.load(null)
            
            if (keyStore.containsAlias(PAYU_ENCRYPTION_KEY_GCM)) {
                val secretKeyEntry = keyStore.getEntry(PAYU_ENCRYPTION_KEY_GCM, null)
                if (secretKeyEntry is KeyStore.SecretKeyEntry) {
                    return secretKeyEntry.secretKey
                }
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore"
                )
                // Because randomized encryption is required, the keystore picks the IV on every
                // encryption, which is why encrypt reads cipher.iv instead of supplying one.
                val builder = KeyGenParameterSpec.Builder(
                    PAYU_ENCRYPTION_KEY_GCM,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .setKeySize(256)
                keyGenerator.init(builder.build())
                keyGenerator.generateKey()
            } else {
                // Below API 23 no key is created, so encrypt and decrypt pass their input through
                // unchanged.
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting secret key", e)
            null
        }
    }

    @JvmStatic
    fun getKeys(context: Context): SecretKey? {
        return try {

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            // The cast throws when the alias is missing, because getEntry returns null, or when it
            // holds another entry type. The catch then falls back to createKeys.
            val secretKeyEntry = keyStore.getEntry("PayUKeyAlias", null) as KeyStore.SecretKeyEntry
            secretKeyEntry.secretKey
        } catch (e: Exception) {
            Log.d("TAG", "getKeys:Exception" + e.localizedMessage)
            createKeys(context)
        }
    }

    @JvmStatic
    fun createKeys(context: Context): SecretKey? {
        try {
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                val spec = KeyPairGeneratorSpec.Builder(context)
                    .setAlias("PayUKeyAlias")
                    .build()
                keyGenerator.init(spec)
            } else {
                keyGenerator.init(
                    KeyGenParameterSpec.Builder(
                        "PayUKeyAlias",
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build()
                )
            }
           // On success the new key is returned; any exception is logged at debug level and the
           // method returns null.
           return keyGenerator.generateKey()
        } catch (e: Exception) {
       Log.d("TAG", "createKey:Exception" + e.localizedMessage)
        }
        return null
    }

    /**
     * Encrypt data using GCM encryption.
     */
    @JvmStatic
    fun encrypt(context: Context?, data: String): String {
        return try {
            // The return leaves the whole method, so without a key the plaintext comes back as is.
            val secretKey = getSecretKey(context) ?: run {
                Log.e(TAG, "Failed to get secret key")
                return data
            }
            val cipher = Cipher.getInstance(PAYU_AES_GCM_NO_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // The IV is read after init because the keystore chose it; it is prepended so that
            // decrypt can recover it.
            val iv = cipher.iv
            val encryptedData = cipher.doFinal(data.toByteArray(StandardCharsets.UTF_8))
            // Example: a 5-byte string gives 12 IV bytes, plus 5 ciphertext bytes, plus a 16-byte
            // tag, which is 33 bytes. These Base64-encode to 44 characters.
            val combined = ByteArray(iv.size + encryptedData.size)
            System.arraycopy(iv, 0, combined, 0, iv.size)
            System.arraycopy(encryptedData, 0, combined, iv.size, encryptedData.size)
            Base64.encodeToString(combined, Base64.NO_WRAP)
        } catch (e: Exception) {
            Log.e(TAG, "Encryption error", e)
            data
        }
    }
    
    /**
     * Decrypt data using GCM encryption.
     */
    @JvmStatic
    fun decrypt(context: Context?, encryptedData: String?): String? {
        // Input that is null, empty, or made only of characters up to and including space is
        // returned unchanged without touching the keystore.
        if (encryptedData == null || encryptedData.trim { it <= ' ' }.isEmpty()) {
            Log.d(TAG, "Empty encrypted data")
            return encryptedData
        }
        Log.d(TAG, "Encrypted data: $encryptedData")
        return try {
            val secretKey = getSecretKey(context) ?: run {
                Log.d(TAG, "Failed to get secret key for decryption")
                return encryptedData
            }
            // Input that is not valid Base64 throws here, and the catch returns it unchanged, so
            // passing plaintext in usually gives it straight back.
            val combined = Base64.decode(encryptedData, Base64.NO_WRAP)
            // A valid buffer needs more than 28 bytes (12 IV bytes plus a 16-byte tag); anything
            // shorter or equal is returned as given.
            if (combined.size <= GCM_IV_LENGTH + 16) {
                Log.d(TAG, "Invalid encrypted data format: too short")
                return encryptedData
            }
            // The first GCM_IV_LENGTH bytes are the IV; the rest is the ciphertext with the tag at
            // its end, which doFinal checks.
            val iv = ByteArray(GCM_IV_LENGTH)
            System.arraycopy(combined, 0, iv, 0, iv.size)
            val encrypted = ByteArray(combined.size - iv.size)
            System.arraycopy(combined, iv.size, encrypted, 0, encrypted.size)
            val cipher = Cipher.getInstance(PAYU_AES_GCM_NO_PADDING)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))
            // doFinal throws if the tag does not verify, for example after tampering or with a
            // different key, and the catch returns the input.
            val decrypted = cipher.doFinal(encrypted)
            String(
                decrypted,
                StandardCharsets.UTF_8
            )
        } catch (e: Exception) {
            Log.e(TAG, "Decryption error: ${e.message}", e)
            encryptedData // Return original data on error
        }
    }
}
