package com.norvalia

/**
 * A no-op action, for callers that need a Function0 but nothing should run.
 */
internal object BaseActivityGetMemberListAction : Function0<Unit> {

    // Intentionally does nothing.
    override fun invoke() {
    }

}
