/*
 * Holds the sign-in state as one JSON string in private SharedPreferences and mirrors it in a
 * StateFlow, reading it back when constructed. Each save copies the current state, so saving a
 * sign-in keeps the agent token and saving a token keeps the sign-in.
 */
package com.valtafen.langbang.cloud

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

/** The sign-in and agent token, kept in SharedPreferences so they survive a restart. */
class AuthStore(context: Context) {
    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
    private val mutable = MutableStateFlow(prefs.getString("state", null)?.let { Json.decodeFromString(AuthState.serializer(), it) } ?: AuthState())
    val state: StateFlow<AuthState> = mutable

    fun saveAuth(auth: CloudAuthResponse) = save(mutable.value.copy(sessionToken = auth.sessionToken, email = auth.email))

    fun saveAgentToken(response: CloudAgentTokenResponse) =
        save(mutable.value.copy(agentToken = response.token, instructionsUrl = response.instructionsUrl))

    /**
     * Queues the write with apply(), which persists in the background, and then publishes the new
     * state to collectors.
     */
    private fun save(state: AuthState) {
        prefs.edit().putString("state", Json.encodeToString(AuthState.serializer(), state)).apply()
        mutable.value = state
    }
}
