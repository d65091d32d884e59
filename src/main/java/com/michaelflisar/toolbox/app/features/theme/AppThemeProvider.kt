package com.michaelflisar.toolbox.app.features.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.michaelflisar.toolbox.MyTheme

// One call for a theme and null keeps the content's state when the theme switches.
@Composable
fun AppThemeProvider(theme: MyTheme?, content: @Composable () -> Unit) =
    MaterialTheme(colorScheme = theme?.colorScheme ?: MaterialTheme.colorScheme, content = content)
