/*
 * Draws the launch screen: the app's plane icon, name and tagline in white, centred on the primary
 * colour.
 */
package com.lanberex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanberex.app.ui.theme.AppColors

/** The splash shown while LanbeRexApp waits its 3000 ms at start. */
@Composable
fun LaunchScreen(modifier: Modifier = Modifier) {
    // The Box takes its size from the caller's modifier and fills the screen only if the caller
    // passes a size such as fillMaxSize.
    Box(modifier = modifier.background(AppColors.primary), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon is decorative, so it has no content description and screen readers skip it.
            Icon(Icons.Default.Flight, contentDescription = null, tint = Color.White, modifier = Modifier.size(72.dp))
            Spacer(Modifier.height(16.dp))
            Text("蓝贝签证面签", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold, color = Color.White)
            Spacer(Modifier.height(8.dp))
            // The tagline is drawn in 85% white so it reads as secondary to the name.
            Text("美签面谈，准备好再出发", style = MaterialTheme.typography.bodyLarge, color = Color.White.copy(alpha = 0.85f))
        }
    }
}
