package com.alvevel.base.base

import android.os.Bundle
import android.view.WindowManager

/** Landscape screen that keeps the display on while it is shown (playback, recording). */
abstract class BaseScreenKeepOnActivity : BaseLandActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
