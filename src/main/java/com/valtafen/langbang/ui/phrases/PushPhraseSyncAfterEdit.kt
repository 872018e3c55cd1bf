/*
 * Asks the app's phrase sync to push local data after an edit.
 */
package com.valtafen.langbang.ui.phrases

import com.valtafen.langbang.LangbangApplication

internal suspend fun pushPhraseSyncAfterEdit(app: LangbangApplication) {
    app.phraseSync.pushLocalAfterEdit()
}
