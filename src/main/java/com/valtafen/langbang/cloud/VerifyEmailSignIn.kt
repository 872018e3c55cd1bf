/*
 * Completes email sign-in by posting the address, the code and the instance ID to the verify
 * endpoint, then decodes the auth reply.
 */
package com.valtafen.langbang.cloud

internal suspend fun verifyEmailSignIn(
    email: String,
    code: String,
    instanceId: String,
    client: CloudBackendClient
): Result<CloudAuthResponse> = runCatching {
    // Email and code are trimmed, so whitespace picked up in pasting never reaches the backend.
    val response = client.post(
        "/v1/auth/email/verify",
        client.json.encodeToString(
            CloudEmailVerifyRequest.serializer(),
            CloudEmailVerifyRequest(
                email = email.trim(),
                code = code.trim(),
                instanceId = instanceId
            )
        )
    )
    client.json.decodeFromString(CloudAuthResponse.serializer(), response)
}
