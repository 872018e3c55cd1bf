package com.valtafen.langbang.ui.lessons

/** The noun cases the Nouns tab shows, in order; keys match [com.valtafen.langbang.data.model.NounEntry]'s maps. */
internal val CASE_BLOCKS = listOf(
    CaseBlock("nom", "Nominative", "Who? What? The subject."),
    CaseBlock("acc", "Accusative", "Whom? What? The direct object."),
    CaseBlock("gen", "Genitive", "Of whom? Of what? After nie ma, bez, dużo."),
)
