/*
 * Provides the app state and a desktop flag to content. Reading LocalAppState outside the provider
 * throws, while LocalIsDesktop then reads false.
 */
package com.michaelflisar.toolbox.app.features.root

import androidx.compose.runtime.*
import com.michaelflisar.toolbox.app.features.appstate.AppState

val LocalAppState = staticCompositionLocalOf<AppState> { error("No AppState provided") }
val LocalIsDesktop = staticCompositionLocalOf { false }

@Composable
fun RootLocalProvider(appState: AppState, isDesktop: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalAppState provides appState, LocalIsDesktop provides isDesktop, content = content)
