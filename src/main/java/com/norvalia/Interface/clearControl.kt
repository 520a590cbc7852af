/*
 * Two callbacks: onClearControl without arguments, and selectCall given an integer pos.
 */
package com.norvalia.Interface

interface clearControl {
    fun onClearControl()

    fun selectCall(pos:Int)
}
