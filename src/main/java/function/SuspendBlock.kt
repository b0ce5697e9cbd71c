package function

import completion.Completion

/**
 * A suspendable block: it returns its value, or COROUTINE_SUSPENDED and later resumes the
 * continuation with the value.
 */
fun interface SuspendBlock {
    fun invoke(receiver: Any?, continuation: Completion): Any?
}
