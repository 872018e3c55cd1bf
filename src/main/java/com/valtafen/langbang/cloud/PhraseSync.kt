/*
 * Sends the local phrase groups and starred phrases to the backend under the currently selected
 * instance, using the stored session token. syncNow merges on the server and writes the answer
 * back into LessonRepository and StarredPhrases. pushLocalAfterEdit asks the server to replace its
 * copy and ignores the answer.
 */
package com.valtafen.langbang.cloud

import com.valtafen.langbang.LangbangApplication

/** Syncs the user's phrase groups and starred phrases with the backend; does nothing when signed out. */
class PhraseSync(private val app: LangbangApplication) {
    /** Merges with the server's phrases and keeps the merged set here too. */
    suspend fun syncNow() {
        // A null from send (signed out) or a failed Result leaves the local data untouched.
        send(replace = false)?.onSuccess {
            app.lessonRepo.setUserPhraseGroups(it.groups)
            app.starredPhrases.replaceAll(it.starredPhrases.toSet())
        }
    }

    /** Makes the server's phrases this device's, after a local add or edit. */
    suspend fun pushLocalAfterEdit() {
        send(replace = true)
    }

    private suspend fun send(replace: Boolean): Result<CloudUserPhrasesResponse>? {
        // Returning null here is how every caller does nothing while signed out.
        val token = app.authStore.state.value.sessionToken ?: return null
        return app.cloudBackend.syncUserPhrases(app.cloudConfig.state.value.selectedInstanceId,
            app.lessonRepo.userPhraseGroups(), app.starredPhrases.starred.value.toList(), replace, token)
    }
}
