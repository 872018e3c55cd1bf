/*
 * Wraps the backend's endpoints as suspending calls that encode a request with the client's Json,
 * send it through CloudBackendClient and decode the answer. runCatching turns any thrown error,
 * HTTP or parsing, into a failed Result, so callers check the Result rather than catching. The
 * sign-in, sync and quota calls pass their arguments and the client on to same-named functions
 * that take the client; the others are built here.
 */
package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample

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
        // Sent with the session token; a null token sends no Authorization header.
        client.json.decodeFromString(CloudAgentTokenResponse.serializer(), client.post("/v1/me/agent-token", body, sessionToken))
    }

    /** The phrase with its blank side and literal filled in; no sign-in needed. */
    suspend fun completePhrase(pl: String, en: String, literal: String, sourceLanguage: String, targetLanguage: String): Result<SentenceExample> = runCatching {
        val body = client.json.encodeToString(CloudPhraseCompletionRequest.serializer(), CloudPhraseCompletionRequest(pl, en, literal, sourceLanguage, targetLanguage))
        // Posted with no session token, so it works while signed out, and the answer decodes
        // straight into a SentenceExample.
        client.json.decodeFromString(SentenceExample.serializer(), client.post("/v1/phrases/complete", body))
    }

    /** [count] AI phrases on [prompt], added to the user's group on the backend and counted against the instance's quota. */
    internal suspend fun generateAiPhrases(sessionToken: String?, instanceId: String, groupId: String, title: String, subtitle: String, prompt: String, count: Int): Result<CloudAiPhrasesResponse> = runCatching {
        val body = client.json.encodeToString(CloudAiPhrasesRequest.serializer(), CloudAiPhrasesRequest(instanceId, groupId, title, subtitle, prompt, count))
        // In the decoded response the group is null unless the backend created it; absent phrases
        // become an empty list and an absent quota becomes zero of zero.
        client.json.decodeFromString(CloudAiPhrasesResponse.serializer(), client.post("/v1/me/phrases/ai-generate", body, sessionToken))
    }

    suspend fun instances(): Result<CloudInstancesResponse> = runCatching {
        // An unauthenticated GET; CloudConfig reads the instance ids from this answer to choose an
        // instance.
        client.json.decodeFromString(CloudInstancesResponse.serializer(), client.get("/v1/instances"))
    }
}
