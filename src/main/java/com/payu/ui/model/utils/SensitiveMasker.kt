/*
 * Masks values in JSON-like text: each quoted "key":"value" pair the regex finds has its value
 * starred, apart from a short tail, when its key is in MASKED_KEYS.
 */
package com.payu.ui.model.utils

object SensitiveMasker {
    private val MASKED_KEYS = setOf(
        "cardnumber", "card_number", "cardno", "card_no",
        "ccnum", "ccnumber", "cc_number", "cc_num",
        "ccexpyr", "cc_expyr", "cc_exp_yr", "expyr", "exp_yr", "expiry_year", "expiryear", "expiryyear","expiryyr", "exp_year",
        "expyear", "cardexpyr", "card_expyr",
        "ccexpmon", "cc_expmon", "cc_exp_mon", "expmon", "exp_mon", "expiry_month", "expirymonth", "expmonth","exp_month",
        "cardexpmon", "card_expmon",
        "ccvv", "cardcvv", "card_cvv",
        "ccname",
        "phoneno", "phone", "mobile", "mobileno", "email"
    )

    // Matches "key":"value" pairs in JSON-like text
    private val GENERIC_REGEX = Regex("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"", RegexOption.IGNORE_CASE)

    /**
     * Values shorter than 5 characters are fully starred; otherwise 90% of the length, rounded
     * down, is starred and the rest stays visible, e.g. 16 characters give 14 stars plus the last
     * 2.
     */
    private fun maskValue(value: String): String {
        if (value.length < 5) return "*".repeat(value.length)
        val maskLength = (value.length * 0.9).toInt()
        val revealLength = value.length - maskLength
        return "*".repeat(maskLength) + value.takeLast(revealLength)
    }

    fun maskSensitiveData(input: String): String {
        return GENERIC_REGEX.replace(input) { match ->
            val key = match.groupValues.getOrNull(1) ?: return@replace match.value
            val value = match.groupValues.getOrNull(2) ?: return@replace match.value
            // Keys are compared in lower case, so "CardNumber" matches; every matched pair is
            // rebuilt without the spaces the regex allowed around the colon, and empty values stay
            // empty.
            val maskedKey = key.lowercase()
            "\"$key\":\"${if (maskedKey in MASKED_KEYS && value.isNotEmpty()) maskValue(value) else value}\""
        }
    }
}
