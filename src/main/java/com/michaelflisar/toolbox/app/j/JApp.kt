/*
 * Opens the app's one window from a DesktopAppState and makes its ComposeWindow available through
 * LocalComposeWindow. Without an onCloseRequest, closing the window only sets appIsClosing and
 * leaves the exit to whatever watches it; a given onCloseRequest replaces that. JApp merely runs
 * its content in the application scope.
 */
package com.michaelflisar.toolbox.app.j

import androidx.compose.runtime.*
import androidx.compose.ui.awt.LocalComposeWindow
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.window.*
import com.michaelflisar.toolbox.app.features.appstate.DesktopAppState

@Composable
fun ApplicationScope.JApp(content: @Composable ApplicationScope.() -> Unit) = content()

@Composable
fun JRoot(
    appState: DesktopAppState,
    appIsClosing: MutableState<Boolean>,
    onCloseRequest: (() -> Unit)?,
    onPreviewKeyEvent: (KeyEvent) -> Boolean,
    onKeyEvent: (KeyEvent) -> Boolean,
    content: @Composable () -> Unit
) = Window(onCloseRequest ?: { appIsClosing.value = true }, appState.windowState, onPreviewKeyEvent = onPreviewKeyEvent, onKeyEvent = onKeyEvent) {
    CompositionLocalProvider(LocalComposeWindow provides window, content = content)
}
