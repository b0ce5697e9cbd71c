package onboarding

import java.io.Serializable

/**
 * One onboarding page: its title, its text, its background colour (a colour int) and its picture
 * (a drawable resource id). Serializable, so a list of pages travels in the fragment's Bundle.
 */
class OnboardingPage(
    val title: String,
    val text: String,
    val colour: Int,
    val picture: Int
) : Serializable
