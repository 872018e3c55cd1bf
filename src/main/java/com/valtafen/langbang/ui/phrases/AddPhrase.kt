/*
 * Sends the user's typed phrase to the cloud backend for completion and stores the returned
 * example in the given phrase group. On success it closes the add dialog, hands the example to the
 * caller and pushes a phrase sync. On failure the message goes into the error state and is shown
 * as a long toast.
 */
package com.valtafen.langbang.ui.phrases

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.sourceLanguageLabel
import com.valtafen.langbang.domain.targetLanguageLabel

internal suspend fun addPhrase(
    app: LangbangApplication,
    sourceText: String,
    targetText: String,
    literal: String,
    addPhraseBusy: MutableState<Boolean>,
    addPhraseError: MutableState<String?>,
    group: PhraseGroup,
    onPhraseAdded: (SentenceExample) -> Unit,
    showAddPhrase: MutableState<Boolean>,
    context: Context,
) {
    // Busy is raised and any earlier error cleared before the network call. Busy is lowered again
    // at the end after either outcome.
    addPhraseBusy.value = true
    addPhraseError.value = null
    app.cloudBackend.completePhrase(
        pl = sourceText,
        en = targetText,
        literal = literal,
        sourceLanguage = sourceLanguageLabel(app),
        targetLanguage = targetLanguageLabel(app),
    ).fold(
        onSuccess = { example ->
            val added = app.lessonRepo.addUserPhraseSentence(group.id, example)
            if (added == null) {
                // A null result from the repository means the group could not take the phrase. The
                // dialog stays open with this message, and no sync is pushed.
                addPhraseError.value = "Phrase group is no longer available."
            } else {
                showAddPhrase.value = false
                onPhraseAdded(example)
                // Sync runs only after the local store accepted the phrase, so the pushed data
                // includes it.
                pushPhraseSyncAfterEdit(app)
            }
        },
        onFailure = { err ->
            addPhraseError.value = err.message ?: err.javaClass.simpleName
            Toast.makeText(context, addPhraseError.value, Toast.LENGTH_LONG).show()
        },
    )
    addPhraseBusy.value = false
}
