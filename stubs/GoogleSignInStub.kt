// Stand-in for the device's Google sign-in (Credential Manager): hands out a random id token and nonce,
// with no account picker; the cloud stub accepts any id token.
package com.valtafen.langbang.stubs

import com.valtafen.langbang.cloud.GoogleIdTokenProvider
import com.valtafen.langbang.cloud.GoogleIdTokenResult
import java.util.UUID

class GoogleSignInStub : GoogleIdTokenProvider {
    /**
     * Unlike Google's, this id token is a random string, not a signed JWT.
     */
    override suspend fun idToken() = GoogleIdTokenResult("stub-id-" + UUID.randomUUID(), UUID.randomUUID().toString())
}
