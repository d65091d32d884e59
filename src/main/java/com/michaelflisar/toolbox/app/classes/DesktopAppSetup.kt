/*
 * Keeps one registered DesktopAppSetup, with the Preferences node for window state and whether to
 * keep the window on screen. get fails unless register ran first, and a second register replaces
 * the first.
 */
package com.michaelflisar.toolbox.app.classes

import java.util.prefs.Preferences

class DesktopAppSetup(val prefs: Preferences, val ensureIsFullyOnScreen: Boolean = true) {
    companion object {
        private var setup: DesktopAppSetup? = null

        // Called by the app before DesktopApplication.
        fun register(setup: DesktopAppSetup) {
            this.setup = setup
        }

        fun get() = setup ?: error("DesktopAppSetup.register was not called")
    }
}
