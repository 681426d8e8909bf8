/*
 * Shows an integer that animates each time its value changes, with the new number sliding and
 * fading in while the old one leaves.
 */
package com.lanberex.app.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AnimatedCounter(
    count: Int,
    modifier: Modifier = Modifier
) {
    // The transition is keyed on count, so recomposing with an equal value plays no animation. A
    // change from 3 to 4 runs the enter and exit together over 220 ms, and a drop from 4 to 3
    // moves in the same upward direction.
    AnimatedContent(
        targetState = count,
        modifier = modifier,
        transitionSpec = {
            // New value slides in from below while the old one slides out upwards
            slideInVertically(animationSpec = tween(220)) { height -> height } + fadeIn(animationSpec = tween(220)) togetherWith
                    slideOutVertically(animationSpec = tween(220)) { height -> -height } + fadeOut(animationSpec = tween(220))
        },
        label = "animated_counter"
    ) { targetCount ->
        Text(text = "$targetCount")
    }
}
