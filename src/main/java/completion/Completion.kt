package completion

/** Receives the outcome of a continuation: its value, or a util.Failure. */
fun interface Completion {
    fun resumeWith(result: Any?)
}
