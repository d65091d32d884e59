/*
 * Shows a filled button with an optional icon before its text; the icon has no content
 * description.
 */
package com.michaelflisar.toolbox.components

import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun MyButton(text: String, icon: Painter?, onClick: () -> Unit) = Button(onClick) {
    icon?.let { Icon(it, null) }
    Text(text)
}
