/*
 * Holds the selected backend instance id in a StateFlow, starting from a default, and checks it
 * against the backend's list whenever refresh runs.
 */
package com.valtafen.langbang.cloud

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The backend instance the app talks to: a default until [refresh] reads the backend's list. */
class CloudConfig(private val backend: CloudBackend) {
    data class State(val selectedInstanceId: String = "langbang")

    private val mutable = MutableStateFlow(State())
    val state: StateFlow<State> = mutable

    /** Selects the backend's first instance unless the selected one is still listed. */
    suspend fun refresh() {
        val ids = backend.instances().getOrNull()?.instances?.map { it.id }.orEmpty()
        // A failed fetch or an empty list keeps the current id. For example, with "langbang"
        // selected, the list [a, b] switches to a, while [b, langbang] changes nothing.
        if (ids.isNotEmpty() && mutable.value.selectedInstanceId !in ids) mutable.value = State(ids.first())
    }
}
