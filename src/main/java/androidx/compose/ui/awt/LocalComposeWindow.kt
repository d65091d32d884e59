package androidx.compose.ui.awt

import androidx.compose.runtime.staticCompositionLocalOf

// Compose has none; JRoot provides it.
val LocalComposeWindow = staticCompositionLocalOf<ComposeWindow> { error("No ComposeWindow provided") }
