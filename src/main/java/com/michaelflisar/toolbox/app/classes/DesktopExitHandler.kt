package com.michaelflisar.toolbox.app.classes

import androidx.compose.runtime.*
import androidx.compose.ui.window.ApplicationScope

/**
 * Exits only once appIsClosing turns true. While it stays false, nothing happens.
 */
@Composable
fun DesktopExitHandler(applicationScope: ApplicationScope, appIsClosing: MutableState<Boolean>) {
    // A side effect, so not during composition.
    if (appIsClosing.value) SideEffect { applicationScope.exitApplication() }
}
