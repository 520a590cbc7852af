package com.dalvadex.Adapter

// Placeholder: ignores the receiver and arguments and always yields an empty string.
private fun Any.replace(strFirstWord: String, oldValue: String, newValue: String): Any {
    // Private to this file, so only calls made here resolve to it.
    return ""
}
