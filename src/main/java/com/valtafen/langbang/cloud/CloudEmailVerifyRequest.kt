package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Request body that checks the code sent to an email address. */
@Serializable
data class CloudEmailVerifyRequest(
    val email: String,
    val code: String,
    val instanceId: String,
)
