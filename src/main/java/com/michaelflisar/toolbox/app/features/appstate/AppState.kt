/*
 * Restores the window's position and size from Preferences, stores them back on every change, and
 * can pull a shown window fully onto its screen. rememberDesktopAppState reads the keys x, y,
 * width and height once per Preferences node, then collects the window state's position and size
 * back into the same keys. ensureIsFullyOnScreen works on the AWT window directly.
 */
package com.michaelflisar.toolbox.app.features.appstate

import androidx.compose.runtime.*
import androidx.compose.ui.unit.*
import androidx.compose.ui.window.*
import kotlinx.coroutines.delay
import java.awt.*
import java.util.prefs.Preferences

class AppState

@Composable
fun rememberAppState() = remember { AppState() }

class DesktopAppState(val windowState: WindowState) {
    // Moves the shown window, as its reported bounds would undo a state change; AWT uses dp already.
    suspend fun ensureIsFullyOnScreen(density: Density, window: Window) {
        // Polls every 50 ms until the window is showing, so this never returns for a window that
        // never shows.
        while (!window.isShowing) delay(50)
        val screen = window.graphicsConfiguration.bounds
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(window.graphicsConfiguration)
        // Width is capped before x is clamped, so the upper bound in coerceIn is never below the
        // lower one.
        val width = minOf(window.width, screen.width - insets.left - insets.right)
        val height = minOf(window.height, screen.height - insets.top - insets.bottom)
        // With screen x 0, width 1920, no insets and a window 400 wide, x is kept in 0..1520, so a
        // stored 5000 becomes 1520 and a y of -300 becomes 0.
        val x = window.x.coerceIn(screen.x + insets.left, screen.x + screen.width - insets.right - width)
        val y = window.y.coerceIn(screen.y + insets.top, screen.y + screen.height - insets.bottom - height)
        window.setBounds(x, y, width, height)
    }
}

@Composable
fun rememberDesktopAppState(prefs: Preferences): DesktopAppState {
    val state = remember(prefs) {
        val x = prefs.getFloat("x", Float.NaN)
        val y = prefs.getFloat("y", Float.NaN)
        // A missing x or y leaves placement to the platform, and the size defaults to 800 by 600
        // dp.
        val position = if (x.isNaN() || y.isNaN()) WindowPosition.PlatformDefault else WindowPosition(x.dp, y.dp)
        DesktopAppState(WindowState(position = position, size = DpSize(prefs.getFloat("width", 800f).dp, prefs.getFloat("height", 600f).dp)))
    }
    // Stored on each move and resize, for the next start.
    LaunchedEffect(state) {
        // The first emission writes the restored values back. While the position is
        // PlatformDefault, its x and y are unspecified and so NaN, which is stored, so the next
        // start uses the platform default again.
        snapshotFlow { state.windowState.position to state.windowState.size }.collect { (position, size) ->
            prefs.putFloat("x", position.x.value)
            prefs.putFloat("y", position.y.value)
            prefs.putFloat("width", size.width.value)
            prefs.putFloat("height", size.height.value)
        }
    }
    return state
}
