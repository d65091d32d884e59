package com.michaelflisar.toolbox

import androidx.compose.material3.*
import androidx.compose.ui.graphics.Color

/**
 * Holds only a colour scheme, which AppThemeProvider applies.
 */
class MyTheme(val colorScheme: ColorScheme) {
    companion object {
        // A light scheme on Windows' default accent blue.
        fun windowsDefault() = MyTheme(lightColorScheme(primary = Color(0xFF0078D4)))
    }
}
