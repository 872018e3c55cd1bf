package com.valtafen.langbang.cloud

/**
 * Requests more AI phrase quota for this instance by sending a message to the backend.
 */
internal suspend fun requestAiPhraseQuota(
    instanceId: String,
    message: String?,
    client: CloudBackendClient,
    sessionToken: String
): Result<CloudAiPhraseQuotaResponse> = runCatching {
    // Uses the session token, unlike the sign-in calls. Network or decoding exceptions become a
    // failed Result instead of being thrown.
    val response = client.post(
        "/v1/me/phrases/ai-quota-request",
        client.json.encodeToString(
            CloudAiPhraseQuotaRequest.serializer(),
            CloudAiPhraseQuotaRequest(instanceId = instanceId, message = message ?: "")
        ),
        sessionToken
    )
    client.json.decodeFromString(CloudAiPhraseQuotaResponse.serializer(), response)
}
