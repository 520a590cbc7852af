package com.pelrezo.Adapter

/**
 * This receiver extension ignores its receiver and arguments and always returns an empty string.
 */
private fun Any.replace(strFirstWord: String, s: String, s1: String): Any {
    return ""
}
