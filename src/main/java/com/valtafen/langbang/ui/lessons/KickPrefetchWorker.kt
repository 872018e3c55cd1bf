package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.LangbangApplication

/** Starts the app's audio prefetch worker (same as [LangbangApplication.kickPrefetchWorker]). */
internal fun kickPrefetchWorker(app: LangbangApplication) = app.kickPrefetchWorker()
