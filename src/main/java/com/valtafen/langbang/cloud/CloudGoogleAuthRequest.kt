package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Google 登录请求体，携带 Google 颁发的 idToken。 */
@Serializable
data class CloudGoogleAuthRequest(
    val idToken: String,
    val nonce: String?,
    val instanceId: String,
)
