/*
 * Uploads the user's phrase groups and starred phrases for this instance with an authenticated
 * PUT, decoding the backend's reply into a Result.
 */
package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup

internal suspend fun syncUserPhrases(
    instanceId: String,
    groups: List<PhraseGroup>,
    starredPhrases: List<String>,
    replace: Boolean,
    client: CloudBackendClient,
    sessionToken: String
): Result<CloudUserPhrasesResponse> = runCatching {
    // The replace flag is passed on unchanged, this side does no merging or filtering, and the
    // session token authenticates the call.
    val response = client.put(
        "/v1/me/phrases",
        client.json.encodeToString(
            CloudUserPhrasesRequest.serializer(),
            CloudUserPhrasesRequest(
                instanceId = instanceId,
                groups = groups,
                starredPhrases = starredPhrases,
                replace = replace
            )
        ),
        sessionToken
    )
    client.json.decodeFromString(CloudUserPhrasesResponse.serializer(), response)
}
