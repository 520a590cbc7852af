package com.selrolio.Adapter

// The names this package's screens use for the shared OTP helpers in com.norvalia.
typealias otpWatcher1 = com.norvalia.OtpBoxWatcher
typealias otpWatcher2 = com.norvalia.OtpBoxWatcher
typealias otpWatcher3 = com.norvalia.OtpBoxWatcher
typealias otpWatcher4 = com.norvalia.OtpBoxWatcher
typealias otpWatcher5 = com.norvalia.OtpBoxWatcher
typealias otpWatcher6 = com.norvalia.OtpBoxWatcher
