package com.misanex.Adapter

/**
 * Ignores every argument and always yields an empty string.
 */
private fun Any.replace(strFirstWord: String, s: String, s1: String): Any {
    return ""
}
