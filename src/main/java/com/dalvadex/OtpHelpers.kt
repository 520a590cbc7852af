/*
 * Declares type aliases only, so no new classes exist: all twelve box-watcher names resolve to
 * com.norvalia.OtpBoxWatcher and the three resend names to com.norvalia.ReplyToastCallback. Any
 * two aliases of one target are the same type and can be used interchangeably.
 */
package com.dalvadex

// The names this package's screens use for the shared OTP helpers in com.norvalia.
typealias OtpTextWatcher1 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher2 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher3 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher4 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher5 = com.norvalia.OtpBoxWatcher
typealias OtpTextWatcher6 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher1 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher2 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher3 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher4 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher5 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher6 = com.norvalia.OtpBoxWatcher
typealias ResendOtpCallback = com.norvalia.ReplyToastCallback
typealias ResendOtpWebsercall = com.norvalia.ReplyToastCallback
typealias ResendOtpWebservice = com.norvalia.ReplyToastCallback
