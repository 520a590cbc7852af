/*
 * @JvmStatic lets Java code read and write both fields as static accessors; both start as empty
 * strings.
 */
package com.lorvatix.GetSet

/**
 * Process-wide holder of the last UPI payment-gateway order: the order id (ORDID) and the payment
 * URL (URL) that ADDMoneyRoboticsActivity opens in a custom tab.
 */
object UpiTrnGese {
    @JvmStatic
    var oprid: String = ""

    @JvmStatic
    var url: String = ""
}
