/*
 * Turns a hash request string into a lowercase hex digest. It uses SHA-512 over the data with the
 * salt appended, or HmacSHA1 keyed by a merchant secret when one is given. Both paths share toHex,
 * and either path returns null after printing the stack trace when the crypto call throws.
 */
package com.lorvatix

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes asked for by the PayU CheckoutPro SDK in generateHash. The two-argument form returns the
 * SHA-512 hex of hashData + salt. The three-argument form (used for "lookup_api_hash") returns the
 * HmacSHA1 hex of hashData keyed with merchantSecretKey, or the SHA-512 form when that key is
 * empty. Returns null if hashing fails.
 */
object HashGenerationUtils {

    @JvmStatic
    fun generateHashFromSDK(hashData: String, salt: String?): String? {
        // A null salt counts as empty, so hashing "abc" with no salt digests "abc" alone.
        return calculateHash(hashData + (salt ?: ""))
    }

    @JvmStatic
    fun generateHashFromSDK(hashData: String, salt: String?, merchantSecretKey: String?): String? {
        // A null or empty secret falls back to the salted SHA-512 path; a non-empty secret ignores
        // the salt entirely.
        return if (merchantSecretKey.isNullOrEmpty()) {
            calculateHash(hashData + (salt ?: ""))
        } else {
            calculateHmacSha1(hashData, merchantSecretKey)
        }
    }

    private fun calculateHash(hashString: String): String? {
        return try {
            val digest = MessageDigest.getInstance("SHA-512")
            toHex(digest.digest(hashString.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun calculateHmacSha1(hashString: String, key: String): String? {
        return try {
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
            toHex(mac.doFinal(hashString.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // %02x on a Byte prints two digits even for negative values, so -1 becomes "ff". A
            // SHA-512 result is therefore always 128 characters and an HmacSHA1 result 40.
            sb.append(String.format("%02x", b))
        }
        return sb.toString()
    }
}
