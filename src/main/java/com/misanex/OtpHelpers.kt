package com.misanex

// The names this package's screens use for the shared OTP helpers in com.norvalia.
typealias OtpWatcher5 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher6 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher7 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher8 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher9 = com.norvalia.OtpBoxWatcher
typealias OtpWatcher10 = com.norvalia.OtpBoxWatcher
typealias ResendCotpCallback = com.norvalia.ReplyToastCallback
