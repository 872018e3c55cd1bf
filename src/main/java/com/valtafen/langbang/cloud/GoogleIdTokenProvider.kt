/*
 * A single suspending call yielding a GoogleIdTokenResult; as a fun interface, it can be
 * implemented by a lambda.
 */
package com.valtafen.langbang.cloud

/** Gets a Google id token on the device (Credential Manager's part); the app is handed one. */
fun interface GoogleIdTokenProvider {
    suspend fun idToken(): GoogleIdTokenResult
}
