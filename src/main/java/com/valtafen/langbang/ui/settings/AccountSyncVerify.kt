/*
 * Checks an emailed sign-in code against the currently selected cloud instance. On success it
 * stores the returned auth, starts a phrase sync and reports the result through the caller's
 * Compose state holders.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication

internal suspend fun accountSyncVerify(
    app: LangbangApplication,
    busy: MutableState<Boolean>,
    email: MutableState<String>,
    code: MutableState<String>,
    status: MutableState<String>,
) {
    busy.value = true
    app.cloudBackend.verifyEmailSignIn(
        email.value,
        code.value,
        app.cloudConfig.state.value.selectedInstanceId,
    ).onSuccess { auth ->
        app.authStore.saveAuth(auth)
        // Runs only after saveAuth, so the sync starts once the new auth is stored.
        app.phraseSync.syncNow()
        status.value = "Signed in"
        busy.value = false
    }.onFailure { err ->
        status.value = "Email verify failed: ${err.message ?: err.javaClass.simpleName}"
        busy.value = false
    }
}
