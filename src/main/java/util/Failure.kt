package util

/** A failed outcome, handed on in place of a value. */
class Failure(@JvmField val exception: Throwable)

/** Throws the exception of a Failure; any other result passes. */
fun throwIfFailure(result: Any?) {
    if (result is Failure) throw result.exception
}
