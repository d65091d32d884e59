/*
 * Builds a desktop Compose application around a Voyager screen and hands its navigator to the
 * caller's content. A JVM implementation that supplies status bar colors is registered first. Then
 * app locals, the desktop setup and a desktop app state are created and passed into the main
 * window root. Inside that root the window can be moved fully on screen, and the navigator, theme,
 * root locals and mouse back handling wrap the content in that nesting order. The appIsClosing
 * flag is shared state: the same instance goes to both JRoot and DesktopExitHandler.
 */
package com.michaelflisar.toolbox.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.awt.LocalComposeWindow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.window.ApplicationScope

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

import com.michaelflisar.toolbox.MyTheme
import com.michaelflisar.toolbox.app.classes.DesktopAppSetup
import com.michaelflisar.toolbox.app.classes.DesktopExitHandler
import com.michaelflisar.toolbox.app.features.appstate.rememberAppState
import com.michaelflisar.toolbox.app.features.appstate.rememberDesktopAppState
import com.michaelflisar.toolbox.app.features.backhandler.JvmBackHandlerUtil
import com.michaelflisar.toolbox.app.features.navigation.AppNavigator
import com.michaelflisar.toolbox.app.features.root.RootLocalProvider
import com.michaelflisar.toolbox.app.features.theme.AppThemeProvider
import com.michaelflisar.toolbox.app.j.JApp
import com.michaelflisar.toolbox.app.j.JRoot

/**
 * The key callbacks default to returning false, which leaves events unconsumed. appIsClosing
 * defaults to a flag remembered in this composition, and passing one in lets the caller read or
 * set it.
 */
@Composable
fun ApplicationScope.DesktopApplication(
    screen: Screen,
    theme: MyTheme? = MyTheme.windowsDefault(),
    onCloseRequest: (() -> Unit)? = null,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    onKeyEvent: (KeyEvent) -> Boolean = { false },
    appIsClosing: MutableState<Boolean> = remember { mutableStateOf(false) },
    content: @Composable (Navigator) -> Unit
) {
    // setup jvm impl and call & provide remaining app locals
    JvmImpl.init(object : IJvmImpl {
        override val defaultStatusBarForegroundColor: Color
            // Because this getter is composable, the color is read from MaterialTheme wherever it
            // is queried, so it follows the theme in effect at that point.
            @Composable get() = MaterialTheme.colorScheme.onBackground

        override val defaultStatusBarBackgroundColor: Color
            @Composable get() = MaterialTheme.colorScheme.background
    })

    ProvideAppLocals(Unit) {
        // setup desktop app
        val desktopSetup = DesktopAppSetup.get()
        // Built from the setup's prefs and used both as the window root's state and for the
        // on-screen check below.
        val desktopAppState = rememberDesktopAppState(desktopSetup.prefs)

        // create the app
        JApp {

            // create root for main window
            JRoot(
                appState = desktopAppState,
                appIsClosing = appIsClosing,
                onCloseRequest = onCloseRequest,
                onPreviewKeyEvent = onPreviewKeyEvent,
                onKeyEvent = onKeyEvent
            ) {

                // check if window is on screen and move it in case we need to
                if (desktopSetup.ensureIsFullyOnScreen) {
                    val window = LocalComposeWindow.current
                    val density = LocalDensity.current
                    // Keyed on density and window, so the check runs again whenever either value
                    // changes.
                    LaunchedEffect(density, window) {
                        desktopAppState.ensureIsFullyOnScreen(density, window)
                    }
                }

                AppNavigator(screen = screen) { navigator ->

                    val appState = rememberAppState()
                    AppThemeProvider(theme) {
                        RootLocalProvider(
                            appState = appState,
                            isDesktop = true
                        ) {
                            JvmBackHandlerUtil.ProvideMouseBackHandler()
                            content(navigator)
                        }
                    }
                }
            }

            // exit handler that listens to appIsClosing
            DesktopExitHandler(this, appIsClosing)

        }
    }
}
