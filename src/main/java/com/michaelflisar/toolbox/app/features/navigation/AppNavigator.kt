/*
 * Starts a Voyager Navigator on the given first screen and hands that navigator to content, which
 * decides what to draw from it.
 */
package com.michaelflisar.toolbox.app.features.navigation

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

@Composable
fun AppNavigator(screen: Screen, content: @Composable (Navigator) -> Unit) =
    Navigator(screen, content = content)
