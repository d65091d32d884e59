/*
 * Describes menu entries as data: plain items, checkboxes bound to a MutableState, nested groups,
 * and separators with optional text, each with text, mnemonic and enabled state where it applies.
 * removeConsecutiveSeparators cleans such a list recursively, so each group's items are cleaned
 * too.
 */
package com.michaelflisar.toolbox.app.features.menu

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key

// icon is for the popup menu, fallbackIcon for the window's menu bar.
sealed class MenuItem {
    /**
     * Names the modifier keys that must be held with key; all default to false.
     */
    class KeyboardShortcut(val key: Key, val ctrl: Boolean = false, val system: Boolean = false, val alt: Boolean = false, val shift: Boolean = false)

    class Item(
        val text: String, val onClick: () -> Unit, val keyboardShortcut: KeyboardShortcut? = null, val mnemonic: Char? = null,
        val enabled: Boolean = true, val icon: Painter? = null, val fallbackIcon: Painter? = null
    ) : MenuItem()

    class Checkbox(
        val text: String, val checked: MutableState<Boolean>, val keyboardShortcut: KeyboardShortcut? = null, val mnemonic: Char? = null,
        val enabled: Boolean = true, val icon: Painter? = null, val fallbackIcon: Painter? = null
    ) : MenuItem()

    /**
     * Being a data class gives it the copy used to replace its items; the other item types compare
     * by identity.
     */
    data class Group(
        val text: String, val items: List<MenuItem>, val mnemonic: Char? = null, val enabled: Boolean = true, val icon: Painter? = null
    ) : MenuItem()

    /**
     * When consecutive separators are dropped, one with text counts like any other, so in a run of
     * three only the first is kept. A separator right after a group survives, because the group
     * itself is checked and not its last child.
     */
    class Separator(val text: String? = null) : MenuItem()
}

// Drops each separator that directly follows another, inside groups too.
fun List<MenuItem>.removeConsecutiveSeparators(): List<MenuItem> =
    filterIndexed { index, item -> item !is MenuItem.Separator || getOrNull(index - 1) !is MenuItem.Separator }
        .map { if (it is MenuItem.Group) it.copy(items = it.items.removeConsecutiveSeparators()) else it }
