/*
 * Hosts the social media audit screen as a navigation destination, ignoring the back stack entry
 * it is given.
 */
package com.lanberex.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.lanberex.app.ui.screens.social_audit.SocialMediaAuditScreen

@Composable
fun AnimatedContentScope.SocialAuditDestination(backStackEntry: NavBackStackEntry) {
    SocialMediaAuditScreen()
}
