/*
 * Fixes the app's two text-to-speech voices, their labels and the slow target voice, and looks up
 * Polish subject pronouns in lesson 2. The app overloads delegate to the repository ones. The
 * voices and labels are constants, and only targetSubjectFor reads the repository.
 */
package com.valtafen.langbang.domain

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.LessonRepository

/** A text-to-speech voice: its locale and voice name (a slow variant adds "|slow..." to the name). */
data class StudyAudioVoice(val locale: String, val voice: String)

/** The learner's language (English) and the language learnt (Polish). */
fun sourceAudioVoice(repo: LessonRepository): StudyAudioVoice = StudyAudioVoice("en-US", "en-US-AvaMultilingualNeural")
/**
 * Because targetSlowVoices is empty, this voice name plus "|slow60v1" becomes the slow voice:
 * "pl-PL-ZofiaNeural|slow60v1". AzureSpeechTts speaks it at rate -40%.
 */
fun targetAudioVoice(repo: LessonRepository): StudyAudioVoice = StudyAudioVoice("pl-PL", "pl-PL-ZofiaNeural")
fun sourceAudioVoice(app: LangbangApplication): StudyAudioVoice = sourceAudioVoice(app.lessonRepo)
fun targetAudioVoice(app: LangbangApplication): StudyAudioVoice = targetAudioVoice(app.lessonRepo)

/**
 * Fixed labels; the app argument is not read.
 */
fun sourceLanguageLabel(app: LangbangApplication): String = "English"
fun targetLanguageLabel(app: LangbangApplication): String = "Polish"

/** Slow voices configured for the target language; none are, so the slow variants of the target voice are used. */
fun targetSlowVoices(repo: LessonRepository): List<String> = emptyList()

/** The slow voice played before the normal one when "slow first" is on. */
fun targetSlowVoice(app: LangbangApplication): String =
    targetSlowVoices(app.lessonRepo).firstOrNull() ?: "${targetAudioVoice(app).voice}|slow60v1"

/** The Polish subject pronoun for a person key ("1sg" gives "ja"); empty when the key names none. */
fun targetSubjectFor(repo: LessonRepository, personKey: String): String =
    repo.lesson2().pronouns.firstOrNull { it.key == personKey }?.case_forms?.get("nom").orEmpty()
