package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** A sign-in's answer: the session token for the /v1/me calls and the account's email, if it has one. */
@Serializable
data class CloudAuthResponse(
    val sessionToken: String,
    val email: String? = null,
)
