package com.valtafen.langbang.cloud

/**
 * Result of acquiring a Google ID token, together with its [nonce].
 */
data class GoogleIdTokenResult(
    val idToken: String,
    val nonce: String,
)
