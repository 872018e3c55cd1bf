/*
 * Runs one AI phrase request in a coroutine and reports progress through Compose state holders
 * that the caller owns. A busy flag is set around the request. On success, any returned group is
 * added to the lesson repository before the phrases go to the caller's callback one at a time, and
 * then the quota and status are updated.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.cloud.AuthState
import com.valtafen.langbang.cloud.CloudAiPhraseQuota
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample

import kotlinx.coroutines.CoroutineScope

// Asks the cloud backend for AI-generated phrases, stores them and triggers a sync.
internal suspend fun CoroutineScope.runAiPhraseGeneration(
    app: LangbangApplication,
    group: PhraseGroup,
    prompt: String,
    count: Int,
    aiPhraseBusy: MutableState<Boolean>,
    aiPhraseStatus: MutableState<String?>,
    aiPhraseError: MutableState<String?>,
    auth: State<AuthState>,
    onPhraseAdded: (SentenceExample) -> Unit,
    aiPhraseQuota: MutableState<CloudAiPhraseQuota?>,
) {
    // Status and error are cleared first so that messages from a previous run never show next to
    // this one.
    aiPhraseBusy.value = true
    aiPhraseStatus.value = null
    aiPhraseError.value = null
    val result = app.cloudBackend.generateAiPhrases(
        auth.value.sessionToken,
        app.cloudConfig.state.value.selectedInstanceId,
        group.id,
        group.title,
        group.subtitle,
        prompt,
        count,
    )
    // If the failure has no message, the exception's class name is shown so that the error is
    // never blank.
    result.fold(
        onSuccess = { generated ->
            generated.group?.let { createdGroup ->
                app.lessonRepo.addUserPhraseGroup(createdGroup)
            }
            generated.phrases.forEach(onPhraseAdded)
            aiPhraseQuota.value = generated.quota
            aiPhraseStatus.value =
                "Generated ${generated.phrases.size} phrase(s). ${generated.quota.remaining} left."
            app.phraseSync.syncNow()
        },
        onFailure = {
            aiPhraseError.value = it.message ?: it.javaClass.simpleName
        },
    )
    // The busy flag is reset only after either branch of the result has finished.
    aiPhraseBusy.value = false
}
