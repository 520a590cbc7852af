/*
 * Gives the six OTP-box watchers names in this package; all are the same com.norvalia class.
 */
package com.sybevo.Adapter

// The names this package's screens use for the shared OTP helpers in com.norvalia.
typealias OtpTextWatcher1 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher2 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher3 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher4 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher5 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher6 = com.norvalia.OtpBoxWatcher
