package animations

import android.view.animation.Interpolator
import kotlin.math.cos
import kotlin.math.exp

/**
 * A spring-like bounce: the value overshoots 1, swings back and settles at 1 as the time reaches
 * its end. AMPLITUDE sets how fast the swings die down, FREQUENCY how many there are.
 */
class BounceEffectInterpolator : Interpolator {
    override fun getInterpolation(time: Float): Float {
        return (-1.0 * exp(-time / AMPLITUDE) * cos(FREQUENCY * time) + 1.0).toFloat()
    }

    private companion object {
        const val AMPLITUDE = 0.2
        const val FREQUENCY = 20.0
    }
}
