/*
 * Drives a real desktop window end to end. Each test starts DesktopApplication on its own thread,
 * reads and changes the app on the Swing event thread, and waits for that thread to end. Tests
 * share the static seen, a Preferences node, and the appIsClosing and themed states the
 * composition reads. A test must close its app, or closes fails.
 */
package com.michaelflisar.toolbox.app

import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.awt.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.*
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.*
import com.michaelflisar.toolbox.MyTheme
import com.michaelflisar.toolbox.app.classes.DesktopAppSetup
import com.michaelflisar.toolbox.app.features.root.LocalIsDesktop
import com.michaelflisar.toolbox.example.TitleMenu
import org.junit.Assert.*
import org.junit.Test
import java.awt.*
import java.awt.event.*
import java.util.concurrent.FutureTask
import java.util.prefs.Preferences
import javax.swing.*
import kotlin.concurrent.thread

// The shown screen's number, primary colour and LocalIsDesktop.
private var seen = ""

private class TestScreen(val number: Int) : Screen {
    override val key = "$number"

    @Composable
    override fun Content() {
        seen = "$number ${MaterialTheme.colorScheme.primary} ${LocalIsDesktop.current}"
    }
}

class DesktopApplicationTest {
    /**
     * JUnit makes a new instance for each test, so each test starts from an emptied node.
     */
    private val prefs = Preferences.userRoot().node("toolbox-test").apply { clear() }
    private val appIsClosing = mutableStateOf(false)
    private val themed = mutableStateOf(true)
    private var handled = ""
    private lateinit var window: ComposeWindow
    private lateinit var navigator: Navigator

    /**
     * Runs block on the event dispatch thread and blocks the caller until it has the result; an
     * exception in block comes back wrapped by get.
     */
    private fun <T> onEdt(block: () -> T): T = FutureTask(block).also(SwingUtilities::invokeLater).get()

    private fun waitUntil(condition: () -> Boolean) {
        // Tries up to 200 times with 50 ms pauses, about ten seconds, and checks on the event
        // thread each time.
        repeat(200) { if (onEdt(condition)) return else Thread.sleep(50) }
        fail("timed out")
    }

    // Runs DesktopApplication as an app's main does, until its window shows. Its key handlers close
    // the app on a key, once the key was previewed.
    private fun start(onCloseRequest: (() -> Unit)? = null, content: @Composable () -> Unit = {}) = thread {
        DesktopAppSetup.register(DesktopAppSetup(prefs))
        application(exitProcessOnExit = false) {
            DesktopApplication(TestScreen(1), if (themed.value) MyTheme.windowsDefault() else null, onCloseRequest, { handled += "preview "; false }, { appIsClosing.value = "preview" in handled; true }, appIsClosing) {
                window = LocalComposeWindow.current
                navigator = it
                content()
                CurrentScreen()
            }
        }
    }.also { waitUntil { ::window.isInitialized && window.isShowing } }

    /**
     * Expects the app to exit: the thread must finish within ten seconds, or the test fails.
     */
    private fun Thread.closes(close: () -> Unit = { appIsClosing.value = true }) {
        onEdt(close)
        join(10_000)
        assertFalse(isAlive)
    }

    @Test
    fun closeButtonEndsAppUnlessCallerHandlesItOrItsKeys() {
        val close = { window.dispatchEvent(WindowEvent(window, WindowEvent.WINDOW_CLOSING)) }
        start(onCloseRequest = { handled += "close " }).run {
            onEdt(close)
            // The handler ran and the app still runs, because a given onCloseRequest replaces the
            // default close.
            waitUntil { handled == "close " && isAlive }
            closes { Robot().run { keyPress(KeyEvent.VK_ESCAPE); keyRelease(KeyEvent.VK_ESCAPE) } }
        }
        // Reset because the state outlives the first app and would otherwise close the second one
        // at once.
        appIsClosing.value = false
        start().closes(close)
    }

    @Test
    fun windowStateIsRestoredKeptOnScreenAndStored() {
        // x 5000 and y -300 lie off screen and 9000 is taller than the screen. The wait expects
        // the height capped to the whole screen height, which holds where the screen has no
        // vertical insets.
        mapOf("x" to 5000f, "y" to -300f, "width" to 400f, "height" to 9000f).forEach(prefs::putFloat)
        start().run {
            val screen = window.graphicsConfiguration.bounds
            waitUntil { screen.contains(window.bounds) && window.size == Dimension(400, screen.height) }
            onEdt { window.setLocation(20, 30) }
            waitUntil { prefs.getFloat("x", 0f) == 20f && prefs.getFloat("y", 0f) == 30f }
            closes()
        }
    }

    @Test
    fun showsScreenInThemeAndMouseBackGoesBackWhenItCan() = start().run {
        // seen holds the number, primary colour and desktop flag, so this checks that the theme
        // and RootLocalProvider both reached the screen.
        waitUntil { seen == "1 ${Color(0xFF0078D4)} true" }
        onEdt { navigator.push(TestScreen(2)) }
        waitUntil { seen.startsWith("2") }
        // X11's back button 8 is AWT's 6; the second press has nothing to go back to.
        Robot().run {
            mouseMove(window.x + 100, window.y + 100)
            // getMaskForButton(6) throws unless the test machine reports at least six mouse
            // buttons.
            repeat(2) { mousePress(InputEvent.getMaskForButton(6)); mouseRelease(InputEvent.getMaskForButton(6)) }
        }
        waitUntil { seen.startsWith("1") && navigator.size == 1 }
        closes()
    }

    @Test
    fun titleMenuBuildsTheMenuBar() {
        start { TitleMenu(navigator, themed, appIsClosing) }.run {
            waitUntil { window.jMenuBar?.menuCount == 2 }
            // Menu 0 is the File group and menu 1 the Exit item, which shows as a menu of its own.
            val (file, exit) = onEdt { (0..1).map { window.jMenuBar.getMenu(it) } }
            // The two separators show as one.
            val entries = onEdt { listOf(file.text, exit.text) + (0 until file.menuComponentCount).map { file.getItem(it)?.text } }
            // getItem returns null for a separator, so the single null is all that is left of the
            // two separators.
            assertEquals(listOf("File   ", "Exit", "Next", null, "Navigate", "Windows theme"), entries)
            assertEquals(KeyStroke.getKeyStroke("ctrl N"), file.getItem(0).accelerator)
            // Item 0 is Next, which pushes screen 2; item 3 is the Windows theme checkbox, which
            // turns themed off.
            onEdt { file.getItem(0).doClick(); file.getItem(3).doClick() }
            waitUntil { navigator.size == 2 && !themed.value }
            onEdt { (file.getItem(2) as JMenu).getItem(0).doClick() }
            waitUntil { seen == "1 ${lightColorScheme().primary} true" }
            closes { exit.getItem(0).doClick() }
        }
    }
}
