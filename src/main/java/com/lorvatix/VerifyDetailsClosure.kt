/*
 * A Closure whose exec does nothing, for callers that need one.
 */
package com.lorvatix

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure

internal class VerifyDetailsClosure : Closure{
    override fun exec() {
    }
}
