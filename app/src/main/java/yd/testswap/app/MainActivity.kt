package yd.testswap.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import yd.testswap.app.ui.TestSwapApp

/**
 * The base class named in the annotation and the Hilt_MainActivity superclass must be the same
 * class.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { TestSwapApp() }
    }
}
