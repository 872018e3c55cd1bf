/*
 * Sends a Google ID token, an optional nonce and the instance ID to the backend's Google auth
 * endpoint, then decodes the reply.
 */
package com.valtafen.langbang.cloud

internal suspend fun signInWithGoogle(
    idToken: String,
    nonce: String?,
    instanceId: String,
    client: CloudBackendClient
): Result<CloudAuthResponse> = runCatching {
    val response = client.post(
        "/v1/auth/google",
        client.json.encodeToString(
            CloudGoogleAuthRequest.serializer(),
            CloudGoogleAuthRequest(
                idToken = idToken,
                nonce = nonce,
                instanceId = instanceId
            )
        )
    )
    // A malformed reply throws here, and runCatching turns that into a failed Result.
    client.json.decodeFromString(CloudAuthResponse.serializer(), response)
}
