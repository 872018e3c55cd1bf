package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** One of the backend's app instances. */
@Serializable
data class CloudInstanceSummary(val id: String)
