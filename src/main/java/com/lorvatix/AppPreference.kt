package com.lorvatix

/**
 * Preference holder created by the PayU top-up screens (PAUPGActivity, PAUPG_new); they keep an
 * instance but read nothing from it.
 */
class AppPreference
