/*
 * Checks ArmenianSuffixResolver.applySuffixes: resolve() sets the language and both team names in
 * GameState, applies the suffixes and returns output1 and output2.
 */
package app.data

import app.media.DatabaseCrypto.ArmenianSuffixResolver
import app.media.GameState
import org.junit.Assert.assertEquals
import org.junit.Test

class ArmenianSuffixResolverTest {

    private fun resolve(language: String, name1: String, name2: String): List<String> {
        GameState.language = language
        GameState.selectedName = name1
        GameState.selectedNameTim2 = name2
        ArmenianSuffixResolver.applySuffixes()
        return listOf(GameState.output1, GameState.output2)
    }

    @Test
    fun armenianNamesGetTheSuffixOfTheirLastLetterOtherLanguagesKeepThem() {
        assertEquals(listOf("Արծիվ-ը", "Կատու-ն"), resolve("hy", "Արծիվ", "Կատու"))
        assertEquals(listOf("Գայլեր-ը", "Աղվեսա-ն"), resolve("hy", "Գայլեր", "Աղվեսա"))
        assertEquals(listOf("Кошки", "Cats"), resolve("ru", "Кошки", "Cats"))
        // The language decides, not the script: in "en" an Armenian name stays unchanged.
        assertEquals(listOf("Cats", "Կատու"), resolve("en", "Cats", "Կատու"))
    }
}
