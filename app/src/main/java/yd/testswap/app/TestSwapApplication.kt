package yd.testswap.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TestSwapApplication : Hilt_TestSwapApplication()
