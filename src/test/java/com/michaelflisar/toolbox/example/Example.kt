/*
 * Runs a sample app whose numbered screens are stacked by Voyager, with a title menu for moving
 * forward and back, a theme toggle and an exit. main registers the setup before calling
 * application, keeps the closing and theme flags as remembered state, and lets Escape close the
 * app. TitleMenu builds the menu bar through JTitleMenu on the current ComposeWindow.
 */
package com.michaelflisar.toolbox.example

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.awt.LocalComposeWindow
import androidx.compose.ui.input.key.*
import androidx.compose.ui.window.*
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.*
import com.michaelflisar.toolbox.MyTheme
import com.michaelflisar.toolbox.app.DesktopApplication
import com.michaelflisar.toolbox.app.classes.DesktopAppSetup
import com.michaelflisar.toolbox.app.features.menu.MenuItem
import com.michaelflisar.toolbox.app.j.JTitleMenu
import java.util.prefs.Preferences

class NumberScreen(val number: Int) : Screen {
    // Voyager's default key is the class name.
    override val key = "$number"

    @Composable
    override fun Content() = Column {
        val navigator = LocalNavigator.currentOrThrow
        Text("Screen $number")
        Button({ navigator.push(NumberScreen(number + 1)) }) { Text("Next") }
    }
}

// Also used by the tests. Screens 1 to size are on the stack.
@Composable
fun TitleMenu(navigator: Navigator, themed: MutableState<Boolean>, appIsClosing: MutableState<Boolean>) {
    // Pushing size + 1 keeps screen numbers equal to stack positions; for example, with screens 1
    // and 2 on the stack, Next pushes 3.
    val next = MenuItem.Item("Next", { navigator.push(NumberScreen(navigator.size + 1)) }, MenuItem.KeyboardShortcut(Key.N, ctrl = true))
    val navigate = MenuItem.Group("Navigate", listOf(MenuItem.Item("Back", { navigator.pop() })))
    // Both separators stay in this list; the menu bar shows them as one.
    val file = MenuItem.Group("File", listOf(next, MenuItem.Separator(), MenuItem.Separator(), navigate, MenuItem.Checkbox("Windows theme", themed)))
    val composeWindow = LocalComposeWindow.current
    // Wraps the current window in a throwaway FrameWindowScope, since JTitleMenu is an extension
    // on that scope.
    object : FrameWindowScope {
        override val window = composeWindow
    }.JTitleMenu(listOf(file, MenuItem.Item("Exit", { appIsClosing.value = true })))
}

fun main() {
    DesktopAppSetup.register(DesktopAppSetup(Preferences.userRoot().node("toolbox-example"), ensureIsFullyOnScreen = true))
    application {
        val appIsClosing = remember { mutableStateOf(false) }
        val themed = remember { mutableStateOf(true) }
        // Escape is consumed and closes the app; any other key is left unconsumed.
        DesktopApplication(
            screen = NumberScreen(1),
            theme = if (themed.value) MyTheme.windowsDefault() else null,
            onKeyEvent = { (it.key == Key.Escape).also { escape -> if (escape) appIsClosing.value = true } },
            appIsClosing = appIsClosing
        ) { navigator ->
            TitleMenu(navigator, themed, appIsClosing)
            CurrentScreen()
        }
    }
}
