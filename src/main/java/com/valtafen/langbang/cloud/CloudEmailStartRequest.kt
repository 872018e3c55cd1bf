package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Asks the backend to email a sign-in code. */
@Serializable
data class CloudEmailStartRequest(val email: String)
