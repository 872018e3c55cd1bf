/*
 * Pushes local phrase changes by delegating to the after-edit sync.
 */
package com.valtafen.langbang.ui.phrases

import com.valtafen.langbang.LangbangApplication

internal suspend fun pushPhraseSync(app: LangbangApplication) = pushPhraseSyncAfterEdit(app)
