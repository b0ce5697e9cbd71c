/*
 * Runs a suspend block as a two-step state machine: label 0 calls the block with the receiver and
 * itself as continuation, and label 1 returns the resumed value. Both steps rethrow a failure
 * first, and any later resume raises an error.
 */
package coroutine

import completion.Completion
import continuation.BaseContinuation
import function.SuspendBlock
import util.throwIfFailure

class BlockContinuation(
    completion: Completion,
    val block: SuspendBlock,
    val receiver: Any?,
) : BaseContinuation(completion) {
    var label = 0

    override fun resumeStep(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                throwIfFailure(result)
                block.invoke(receiver, this)
            }

            1 -> {
                label = 2
                throwIfFailure(result)
                result
            }

            else -> error("This coroutine had already completed")
        }
    }
}
