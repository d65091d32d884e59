/*
 * Makes the mouse back button pop the Voyager navigator of the current ComposeWindow.
 * ProvideMouseBackHandler adds an AWT mouse listener to that window and removes it when the
 * navigator or window changes or the call leaves composition.
 */
package com.michaelflisar.toolbox.app.features.backhandler

import androidx.compose.runtime.*
import androidx.compose.ui.awt.LocalComposeWindow
import cafe.adriel.voyager.navigator.*
import java.awt.Toolkit
import java.awt.event.*

object JvmBackHandlerUtil {
    // The back button is AWT's 4, but X11's button 8 arrives as 6.
    private val backButton = if (Toolkit.getDefaultToolkit().javaClass.name == "sun.awt.X11.XToolkit") 6 else 4

    @Composable
    fun ProvideMouseBackHandler() {
        val navigator = LocalNavigator.currentOrThrow
        val window = LocalComposeWindow.current
        DisposableEffect(navigator, window) {
            val listener = object : MouseAdapter() {
                override fun mouseReleased(e: MouseEvent) {
                    // Acts on release, and only when there is a screen to go back to, so on the
                    // root screen the button does nothing.
                    if (e.button == backButton && navigator.canPop) navigator.pop()
                }
            }
            window.addMouseListener(listener)
            onDispose { window.removeMouseListener(listener) }
        }
    }
}
