package com.sybevo.Adapter

/**
 * Ignores every argument and always returns an empty string, so callers get "" whatever the
 * receiver holds.
 */
private fun Any.replace(strFirstWord: String, oldValue: String, newValue: String): Any {
    return ""
}
