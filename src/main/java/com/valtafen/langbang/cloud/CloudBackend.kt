package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup

/** The app's backend calls, each through [client]; failures come back as a failed Result. */
class CloudBackend(private val client: CloudBackendClient = CloudBackendClient()) {
    suspend fun startEmailSignIn(email: String) = startEmailSignIn(email, client)

    suspend fun verifyEmailSignIn(email: String, code: String, instanceId: String) =
        verifyEmailSignIn(email, code, instanceId, client)

    suspend fun signInWithGoogle(idToken: String, nonce: String?, instanceId: String) =
        signInWithGoogle(idToken, nonce, instanceId, client)

    suspend fun syncUserPhrases(instanceId: String, groups: List<PhraseGroup>, starred: List<String>, replace: Boolean, sessionToken: String) =
        syncUserPhrases(instanceId, groups, starred, replace, client, sessionToken)

    internal suspend fun requestAiPhraseQuota(instanceId: String, message: String?, sessionToken: String) =
        requestAiPhraseQuota(instanceId, message, client, sessionToken)

    /** A new token when [rotate] (the old one stops working) or when the instance has none; else the current one. */
    suspend fun createAgentToken(sessionToken: String?, instanceId: String, rotate: Boolean): Result<CloudAgentTokenResponse> = runCatching {
        val body = client.json.encodeToString(CloudAgentTokenRequest.serializer(), CloudAgentTokenRequest(instanceId, rotate = rotate))
        client.json.decodeFromString(CloudAgentTokenResponse.serializer(), client.post("/v1/me/agent-token", body, sessionToken))
    }

    suspend fun instances(): Result<CloudInstancesResponse> = runCatching {
        client.json.decodeFromString(CloudInstancesResponse.serializer(), client.get("/v1/instances"))
    }
}
