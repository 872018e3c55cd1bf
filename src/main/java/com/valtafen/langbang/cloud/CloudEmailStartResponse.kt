package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Whether the backend sent the sign-in code. */
@Serializable
data class CloudEmailStartResponse(val sent: Boolean = false)
