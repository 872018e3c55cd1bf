package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** 邮箱验证码校验请求体。 */
@Serializable
data class CloudEmailVerifyRequest(
    val email: String,
    val code: String,
    val instanceId: String,
)
