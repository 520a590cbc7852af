package com.selrolio.Adapter

/**
 * Ignores every argument and always returns an empty string, so callers get "" regardless of the
 * receiver or the words passed.
 */
private fun Any.replace(strFirstWord: String, oldValue: String, newValue: String): Any {
    return ""
}
