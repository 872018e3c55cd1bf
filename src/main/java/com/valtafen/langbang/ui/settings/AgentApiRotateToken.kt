/*
 * Rotates the agent token for an instance by making the create-token call with its flag set to
 * true. It then saves the returned token and reports success or failure in the status state.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.cloud.AuthState

internal suspend fun agentApiRotateToken(
    app: LangbangApplication,
    instanceId: String,
    busy: MutableState<Boolean>,
    auth: State<AuthState>,
    status: MutableState<String>,
) {
    busy.value = true
    app.cloudBackend.createAgentToken(
        auth.value.sessionToken,
        instanceId,
        true,
    ).fold(
        onSuccess = { response ->
            app.authStore.saveAgentToken(response)
            status.value = "Token rotated"
        },
        onFailure = { err ->
            status.value = "Rotate failed: ${err.message ?: err.javaClass.simpleName}"
        },
    )
    // Cleared after fold returns, whichever branch ran.
    busy.value = false
}
