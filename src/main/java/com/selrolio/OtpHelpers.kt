/*
 * Gives OTP-box watchers and the resend reply handler names in this package; all six watcher
 * aliases are one class.
 */
package com.selrolio

// The names this package's screens use for the shared OTP helpers in com.norvalia.
typealias OtpWatcher1 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher2 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher3 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher4 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher5 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher6 = com.norvalia.OtpBoxWatcher
/**
 * Another name for ReplyToastCallback, the same type and not a subclass.
 */
typealias ResendCotpCallback = com.norvalia.ReplyToastCallback
