/*
 * Maps spoken text to MP3 files in the app's private audio directory, and counts the non-empty
 * files and their total size.
 */
package com.valtafen.langbang.domain

import android.content.Context
import java.io.File
import java.security.MessageDigest

class AudioCache(context: Context) {
    private val root = File(context.filesDir, "audio").apply { mkdirs() }

    fun fileFor(language: String, voice: String, text: String): File {
        // SHA-1 hex is 40 characters and only the first 20 are kept; the same language, voice and
        // text always give the same file name.
        val key = sha1("$language|$voice|$text").take(20)
        return File(root, "$language-$key.mp3")
    }

    fun has(file: File): Boolean = file.exists() && file.length() > 0

    fun stats(): Stats {
        val files = root.listFiles() ?: return Stats(0, 0L)
        var count = 0
        var bytes = 0L
        files.forEach { f ->
            if (!f.isFile || f.length() <= 0) return@forEach
            count += 1
            bytes += f.length()
        }
        return Stats(count, bytes)
    }

    /**
     * Decimal megabytes: 2,500,000 bytes gives 2.5.
     */
    data class Stats(val count: Int, val bytes: Long) { val megabytes: Double get() = bytes / 1_000_000.0 }

    private fun sha1(s: String): String {
        val md = MessageDigest.getInstance("SHA-1")
        val digest = md.digest(s.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
