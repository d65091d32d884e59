/*
 * Shows a dropdown menu whose visibility lives in a MenuState; show opens it and dismissing closes
 * it. Items run inside MenuScope, so a clicked item can close the menu through the same state,
 * while a checkbox item only flips its state and leaves the menu open.
 */
package com.michaelflisar.toolbox.feature.menu

import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.graphics.painter.Painter

class MenuState {
    /**
     * This is observable state, so setting it recomposes PopupMenu.
     */
    var isShown by mutableStateOf(false)

    fun show() {
        isShown = true
    }
}

@Composable
fun rememberMenuState() = remember { MenuState() }

class MenuScope(val state: MenuState)

@Composable
fun PopupMenu(state: MenuState, content: @Composable MenuScope.() -> Unit) =
    DropdownMenu(state.isShown, { state.isShown = false }) { MenuScope(state).content() }

@Composable
fun MenuScope.MenuItem(content: @Composable () -> Unit, icon: Painter?, onClick: () -> Unit) =
    DropdownMenuItem(content, { onClick(); state.isShown = false }, leadingIcon = icon?.let { { Icon(it, null) } })

@Composable
fun MenuScope.MenuCheckbox(content: @Composable () -> Unit, checked: MutableState<Boolean>, icon: Painter?) =
    DropdownMenuItem(content, { checked.value = !checked.value }, leadingIcon = { Checkbox(checked.value, null) }, trailingIcon = icon?.let { { Icon(it, null) } })

@Composable
fun MenuSeparator(text: String?) {
    HorizontalDivider()
    text?.let { Text(it) }
}
