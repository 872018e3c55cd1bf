package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.LangbangApplication

internal fun kickPrefetchWorker(app: LangbangApplication) = app.kickPrefetchWorker()
