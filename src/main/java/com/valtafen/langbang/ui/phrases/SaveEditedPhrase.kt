/*
 * Saves an edited phrase back into its group. When neither text changed, only the sentence's index
 * is rewritten locally. Otherwise the backend completes the phrase from the edited text, and the
 * result replaces the old sentence. On success the editor closes, the caller receives the new
 * sentence and a sync is pushed. On any failure the message is kept in the error state.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.sourceLanguageLabel
import com.valtafen.langbang.domain.targetLanguageLabel

internal suspend fun saveEditedPhrase(
    sourceChanged: Boolean,
    targetChanged: Boolean,
    sentence: SentenceExample,
    newIndex: Int,
    app: LangbangApplication,
    group: PhraseGroup,
    onPhraseAdded: (SentenceExample) -> Unit,
    sourceText: String,
    targetText: String,
    editPhraseBusy: MutableState<Boolean>,
    editPhraseError: MutableState<String?>,
    editingSentence: MutableState<SentenceExample?>,
) {
    editPhraseBusy.value = true
    editPhraseError.value = null
    // No backend call is made on this path; for example, a change of position alone keeps both
    // texts and only sets index to newIndex.
    if (!sourceChanged && !targetChanged) {
        val replacement = sentence.copy(index = newIndex)
        val updated = app.lessonRepo.replaceUserPhraseSentence(group.id, sentence, replacement)
        if (updated == null) {
            editPhraseError.value = "Phrase is no longer available."
        } else {
            editingSentence.value = null
            editPhraseError.value = null
            onPhraseAdded(replacement)
            pushPhraseSyncAfterEdit(app)
        }
        // Busy is lowered here because this path returns before the shared reset at the end.
        editPhraseBusy.value = false
        return
    }

    // When only one side was edited, the other side is sent blank so the backend fills it in again.
    val completed = app.cloudBackend.completePhrase(
        pl = if (targetChanged && !sourceChanged) "" else sourceText,
        en = if (sourceChanged && !targetChanged) "" else targetText,
        literal = "",
        sourceLanguage = sourceLanguageLabel(app),
        targetLanguage = targetLanguageLabel(app),
    )
    // If both sides changed, both texts are sent as typed. The literal is always sent blank for
    // edits.
    completed.fold(
        onSuccess = { example ->
            val updatedExample = example.copy(index = newIndex)
            val updated = app.lessonRepo.replaceUserPhraseSentence(
                groupId = group.id,
                previous = sentence,
                replacement = updatedExample,
            )
            if (updated == null) {
                editPhraseError.value = "Phrase is no longer available."
            } else {
                editingSentence.value = null
                editPhraseError.value = null
                onPhraseAdded(updatedExample)
                pushPhraseSyncAfterEdit(app)
            }
        },
        onFailure = { err ->
            editPhraseError.value = err.message ?: err.javaClass.simpleName
        },
    )
    editPhraseBusy.value = false
}
