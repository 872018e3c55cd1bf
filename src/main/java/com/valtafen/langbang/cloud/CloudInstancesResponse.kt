package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/**
 * Defaulting instances lets a payload without that field decode as empty.
 */
@Serializable
data class CloudInstancesResponse(val instances: List<CloudInstanceSummary> = emptyList())
