/*
 * Requests an agent token for the given instance with the current session token. On success it
 * saves the token, and either way it writes a short status message; busy stays set while the call
 * runs.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.cloud.AuthState

internal suspend fun agentApiCreateToken(
    app: LangbangApplication,
    instanceId: String,
    busy: MutableState<Boolean>,
    auth: State<AuthState>,
    status: MutableState<String>,
) {
    busy.value = true
    // Passes false here; agentApiRotateToken makes the same call with true.
    app.cloudBackend.createAgentToken(
        auth.value.sessionToken,
        instanceId,
        false,
    ).fold(
        onSuccess = { response ->
            app.authStore.saveAgentToken(response)
            status.value = "Token ready"
        },
        onFailure = { err ->
            status.value = "Token failed: ${err.message ?: err.javaClass.simpleName}"
        },
    )
    busy.value = false
}
