/*
 * Launches MainActivity under Robolectric. It checks that the shipped verbs and phonemes load
 * through the application's repository, then opens each tab by its label.
 */
package com.valtafen.langbang

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startOpensEveryTabAndLoadsTheShippedLessons() {
        val app = rule.activity.application as LangbangApplication
        // The shipped lessons load through the application's own repository.
        assertTrue(app.lessonRepo.lesson2().verbs.isNotEmpty() && app.lessonRepo.pronunciation().phonemes.isNotEmpty())
        // The labels must match the tab titles exactly, so renaming or adding a tab means updating
        // this list.
        listOf("Verbs", "Adjectives", "Adverbs", "Nouns", "Numbers", "Pronunciation", "Practice", "Phrases", "Play", "Settings")
            .forEach { rule.openTab(it) }
    }
}
