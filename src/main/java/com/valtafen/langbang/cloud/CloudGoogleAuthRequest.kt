package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Google sign-in request body, carrying the idToken that Google issued. */
@Serializable
data class CloudGoogleAuthRequest(
    val idToken: String,
    val nonce: String?,
    val instanceId: String,
)
