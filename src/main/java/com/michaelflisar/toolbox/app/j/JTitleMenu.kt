/*
 * Turns a list of MenuItem entries into a desktop window's menu bar, and also into a button that
 * opens a popup menu. JTitleMenu first cleans the list and then makes each top-level entry a menu
 * in the bar. Groups expand through groupItems, which calls itself, so nested groups become
 * submenus. The popup path renders the same model with the toolbox's own popup components:
 * MenuGroup shows a button and a popup, and GroupContent renders each child. Both paths convert
 * keyboard shortcuts through one helper.
 */
package com.michaelflisar.toolbox.app.j

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyShortcut
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.MenuBarScope
import com.michaelflisar.toolbox.app.features.menu.MenuItem
import com.michaelflisar.toolbox.app.features.menu.removeConsecutiveSeparators
import com.michaelflisar.toolbox.components.MyButton
import com.michaelflisar.toolbox.feature.menu.MenuCheckbox
import com.michaelflisar.toolbox.feature.menu.MenuItem
import com.michaelflisar.toolbox.feature.menu.MenuScope
import com.michaelflisar.toolbox.feature.menu.MenuSeparator
import com.michaelflisar.toolbox.feature.menu.PopupMenu
import com.michaelflisar.toolbox.feature.menu.rememberMenuState

/**
 * The model's system flag becomes Compose's meta modifier, and the other modifiers map by the same
 * name.
 */
private fun MenuItem.KeyboardShortcut.toComposeKeyShortcut(): KeyShortcut = KeyShortcut(
    key = key,
    ctrl = ctrl,
    meta = system,
    alt = alt,
    shift = shift
)

@Composable
fun FrameWindowScope.JTitleMenu(items: List<MenuItem>) {
    // Keyed on items, so separator cleanup runs again only when the list passed in is not equal to
    // the previous one, not on every recomposition.
    val menuItems = remember(items) {
        items.removeConsecutiveSeparators()
    }
    MenuBar {
        // Every top-level entry must be a menu in the bar, so a lone checkbox or item is wrapped
        // in a menu with the same title that holds just that entry. Top-level separators are
        // dropped.
        menuItems.forEach { item ->
            when (item) {
                is MenuItem.Group -> {
                    itemGroup(item)
                }

                is MenuItem.Checkbox -> {
                    // Reading checked.value here ties the checkbox to that state holder, and a
                    // toggle writes the new value back into it.
                    Menu(
                        text = item.text,
                        mnemonic = item.mnemonic,
                        enabled = item.enabled,
                        content = {
                            CheckboxItem(
                                text = item.text,
                                checked = item.checked.value,
                                enabled = item.enabled,
                                mnemonic = item.mnemonic,
                                shortcut = item.keyboardShortcut?.toComposeKeyShortcut(),
                                onCheckedChange = {
                                    item.checked.value = it
                                },
                            )
                        },
                    )
                }

                is MenuItem.Item -> {
                    Menu(
                        text = item.text,
                        content = {
                            Item(
                                text = item.text,
                                enabled = item.enabled,
                                mnemonic = item.mnemonic,
                                shortcut = item.keyboardShortcut?.toComposeKeyShortcut(),
                                onClick = item.onClick,
                            )
                        }
                    )
                }

                is MenuItem.Separator -> {}
            }
        }
    }
}

@Composable
private fun MenuBarScope.itemGroup(group: MenuItem.Group) {
    // Three spaces are added to the group title. The arguments follow MenuBarScope's order of
    // text, mnemonic, enabled, while the nested Menu call in groupItems takes enabled before
    // mnemonic.
    Menu("${group.text}   ", group.mnemonic, group.enabled) {
        groupItems(group)
    }
}

// In a menu's own scope, so that a nested group is a submenu.
@Composable
private fun androidx.compose.ui.window.MenuScope.groupItems(group: MenuItem.Group) {
    // A nested group calls groupItems again, so submenu depth follows the model's depth.
    // Separators here render as real menu separators.
    group.items.forEach { item ->
        when (item) {
            is MenuItem.Checkbox -> {
                CheckboxItem(
                    item.text,
                    item.checked.value,
                    item.fallbackIcon,
                    item.enabled,
                    item.mnemonic,
                    item.keyboardShortcut?.toComposeKeyShortcut(),
                    { item.checked.value = it }
                )
            }

            is MenuItem.Group -> Menu(item.text, item.enabled, item.mnemonic) { groupItems(item) }
            is MenuItem.Item -> {
                Item(
                    item.text,
                    item.fallbackIcon,
                    item.enabled,
                    item.mnemonic,
                    item.keyboardShortcut?.toComposeKeyShortcut(),
                    item.onClick
                )
            }

            is MenuItem.Separator -> Separator()
        }
    }
}

// ----------------------------------------
// Menu Group
// ----------------------------------------

@Composable
private fun MenuGroup(
    group: MenuItem.Group
) {
    // Holds the popup's open state across recompositions, and the button's click calls show on it.
    val state = rememberMenuState()
    Box {
        MyButton(group.text, group.icon, onClick = {
            state.show()
        })
        PopupMenu(state) {
            for (item in group.items) {
                // A child group goes back into MenuGroup, so it shows as another button with its
                // own popup inside this popup.
                GroupContent(item)
            }
        }
    }
}

@Composable
private fun MenuScope.GroupContent(
    item: MenuItem
) {
    when (item) {
        is MenuItem.Separator -> {
            // The separator's text is passed along, so a separator here can carry a label.
            MenuSeparator(item.text)
        }

        is MenuItem.Group -> {
            MenuGroup(item)
        }

        is MenuItem.Item -> {
            MenuItem(
                content = { Text(item.text) },
                icon = item.icon,
                onClick = item.onClick
            )
        }

        is MenuItem.Checkbox -> {
            // Passes the checked holder itself rather than its current value, unlike the menu-bar
            // path.
            MenuCheckbox(
                content = { Text(item.text) },
                checked = item.checked,
                icon = item.icon
            )
        }
    }
}
