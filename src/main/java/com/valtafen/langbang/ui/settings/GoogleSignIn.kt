/*
 * Runs Google sign-in as one chain. Without a token provider it reports "unavailable" and never
 * sets busy. Otherwise fetching the token and the backend call both sit in runCatching, so either
 * failure becomes a single status message. On success the auth is saved before the phrase sync,
 * and busy clears after either outcome.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication

/** Gets a Google id token from the device, signs in with it, then syncs as email sign-in does. */
internal suspend fun googleSignIn(
    app: LangbangApplication,
    busy: MutableState<Boolean>,
    status: MutableState<String>,
) {
    val provider = app.googleIdTokens ?: run { status.value = "Google sign-in unavailable"; return }
    busy.value = true
    runCatching { provider.idToken() }.mapCatching {
        app.cloudBackend.signInWithGoogle(it.idToken, it.nonce, app.cloudConfig.state.value.selectedInstanceId).getOrThrow()
    }.onSuccess { auth ->
        app.authStore.saveAuth(auth)
        app.phraseSync.syncNow()
        status.value = "Signed in with Google"
    }.onFailure { err ->
        status.value = "Google sign-in failed: ${err.message ?: err.javaClass.simpleName}"
    }
    busy.value = false
}
