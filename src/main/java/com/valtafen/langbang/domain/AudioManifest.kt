/*
 * Walks each lesson's vocabulary, inflected forms, phoneme examples and example sentences from the
 * repository to list every clip to pre-generate. Source-language text gets one clip in the source
 * voice. Target-language text gets one clip in the normal voice plus one per slow voice. The last
 * pass keeps the first-seen order.
 */
package com.valtafen.langbang.domain

import com.valtafen.langbang.data.LessonRepository

/**
 * Collects every (text, locale, voice) combination the app speaks, without duplicates.
 */
fun audioManifest(repo: LessonRepository): List<AudioUnit> {
    val l2 = repo.lesson2()
    val l3 = repo.lesson3()
    val l4 = repo.lesson4()
    val l6 = repo.lesson6()
    val p = repo.pronunciation()

    val sourceVoice = sourceAudioVoice(repo)
    val targetVoice = targetAudioVoice(repo)
    val targetSlowVoicesList = targetSlowVoices(repo)
    // If the repository lists no slow voices, two slow variants are built from the normal voice
    // name: voice V yields V|slow60v1 and V|slowart1.
    val targetSlowForManifest = targetSlowVoicesList.ifEmpty {
        listOf(
            "${targetVoice.voice}|slow60v1",
            "${targetVoice.voice}|slowart1",
        )
    }

    val out = mutableListOf<AudioUnit>()

    fun addEnShared(text: String) {
        if (text.isEmpty()) return
        out += AudioUnit(text, sourceVoice.locale, sourceVoice.voice)
    }
    fun addPl(text: String) {
        if (text.isEmpty()) return
        out += AudioUnit(text, targetVoice.locale, targetVoice.voice)
        // Each target text is also queued once per slow voice, so two slow voices give three clips
        // for each text.
        targetSlowForManifest.forEach { out += AudioUnit(text, targetVoice.locale, it) }
    }

    for (entry in l2.phrases) { addEnShared(entry.en); addPl(entry.pl) }
    for (entry in l2.verbs) {
        // The subject word for the pronoun key goes in front of the form; trim drops the spare
        // space when that subject is empty, so the form stands alone.
        for ((pronounKey, form) in entry.forms) addPl("${targetSubjectFor(repo, pronounKey)} $form".trim())
        entry.past_forms?.forEach { (k, v) -> addPl("${targetSubjectFor(repo, k)} $v".trim()) }
    }
    for (entry in l2.pronouns) {
        for (form in entry.case_forms.values) addPl(form)
    }
    for (entry in l3.adjectives) {
        for (form in entry.nom.values) addPl(form)
        for (form in entry.acc.values) addPl(form)
    }
    for (entry in l4.adverbs) addPl(entry.lemma)
    for (entry in l6.nouns) {
        for (form in entry.nom.values) addPl(form)
        for (form in entry.acc.values) addPl(form)
        for (form in entry.gen.values) addPl(form)
    }
    for (entry in p.phonemes) for (ex in entry.examples) addPl(ex.pl)
    for (entry in l2.verbs) {
        for (ex in repo.sentencesFor(entry.lemma, "present")) { addEnShared(ex.en); addPl(ex.pl) }
        for (ex in repo.sentencesFor(entry.lemma, "past"))    { addEnShared(ex.en); addPl(ex.pl) }
    }
    for (entry in l3.adjectives) {
        for (ex in repo.adjectiveSentencesFor(entry.lemma)) { addEnShared(ex.en); addPl(ex.pl) }
    }
    for (entry in l4.adverbs) {
        for (ex in repo.adverbSentencesFor(entry.lemma)) { addEnShared(ex.en); addPl(ex.pl) }
    }
    for (entry in l6.nouns) {
        for (ex in repo.nounSentencesFor(entry.lemma)) { addEnShared(ex.en); addPl(ex.pl) }
    }
    for (group in repo.lesson5().groups) for (ex in group.sentences) { addEnShared(ex.en); addPl(ex.pl) }

    val seen = mutableSetOf<String>()
    // The key joins text, locale and voice; seen.add returns false for a repeated key, so only the
    // first unit of each triple is kept, in its original position.
    return out.mapNotNull { unit ->
        val key = "${unit.text}|${unit.locale}|${unit.voice}"
        if (seen.add(key)) unit else null
    }
}
