/*
 * Begins email sign-in by posting the trimmed address to the backend, returning the decoded reply
 * or any thrown error as a failed Result.
 */
package com.valtafen.langbang.cloud

internal suspend fun startEmailSignIn(
    email: String,
    client: CloudBackendClient
): Result<CloudEmailStartResponse> = runCatching {
    val response = client.post(
        "/v1/auth/email/start",
        client.json.encodeToString(
            CloudEmailStartRequest.serializer(),
            CloudEmailStartRequest(email = email.trim())
        )
    )
    client.json.decodeFromString(CloudEmailStartResponse.serializer(), response)
}
