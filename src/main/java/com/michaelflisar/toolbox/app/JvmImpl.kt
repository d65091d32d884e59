/*
 * Holds one process-wide IJvmImpl, set through JvmImpl.init, whose composable getters give the
 * default status bar colours. It also hands a platform value to content through LocalPlatform.
 * Reading impl before init throws, since it is lateinit.
 */
package com.michaelflisar.toolbox.app

import androidx.compose.runtime.*
import androidx.compose.ui.graphics.Color

interface IJvmImpl {
    val defaultStatusBarForegroundColor: Color
        @Composable get
    val defaultStatusBarBackgroundColor: Color
        @Composable get
}

object JvmImpl {
    lateinit var impl: IJvmImpl
        private set

    fun init(impl: IJvmImpl) {
        this.impl = impl
    }
}

// The platform's own value, Unit on desktop.
val LocalPlatform = staticCompositionLocalOf<Any> { error("No app locals provided") }

@Composable
fun ProvideAppLocals(platform: Any, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalPlatform provides platform, content = content)
