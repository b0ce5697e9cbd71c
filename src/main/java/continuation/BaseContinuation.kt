package continuation

import completion.Completion
import util.Failure
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation whose resumeStep runs on each resume. A step that returns COROUTINE_SUSPENDED
 * waits for the next resume; any other value, or a Failure holding what the step threw, goes on
 * to the completion.
 */
abstract class BaseContinuation(val completion: Completion) : Completion {
    abstract fun resumeStep(result: Any?): Any?

    override fun resumeWith(result: Any?) {
        val outcome = try {
            resumeStep(result).also { if (it === COROUTINE_SUSPENDED) return }
        } catch (exception: Throwable) {
            Failure(exception)
        }
        completion.resumeWith(outcome)
    }
}
