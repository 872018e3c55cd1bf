/*
 * Clears the notice after the delay unless a newer notice changed the version meanwhile.
 */
package com.valtafen.langbang.ui.lessons

import kotlinx.coroutines.delay

internal suspend fun VerbsTabState.clearPhraseQualityNoticeAfter(durationMs: Long, version: Int) {
    delay(durationMs)
    if (phraseQualityNoticeVersion == version) {
        phraseQualityNotice = null
    }
}
