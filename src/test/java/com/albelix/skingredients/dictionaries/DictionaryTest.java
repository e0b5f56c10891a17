/*
 * Tests the dictionaries. SpellDictionaryIngredients corrects misspelt ingredient names and finds
 * nothing for unrelated words. SearchDictionary keeps both names when a shorter key is inserted
 * inside a longer one. SpellDictionaryWords corrects common words.
 */
package com.albelix.skingredients.dictionaries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void ingredientSpellingIsCorrectedAndDistantWordsAreNot() {
		SpellDictionaryIngredients dict = SpellDictionaryIngredients.getInstance(context);
		// " coconnt oil" has a leading space and one wrong letter, yet it still matches, with
		// comedogenicity 3 and marked as a culprit.
		DictWord match = dict.getMatch(" coconnt oil");
		assertEquals("coconut oil", match.getWord());
		assertEquals(3, match.getComedogenicity());
		assertTrue(match.isCulprit());
		// "bottle" is far from every ingredient, so getMatch returns null.
		assertEquals("glycerin", dict.getMatch("glycerln").getWord());
		assertNull(dict.getMatch("bottle"));
	}

	@Test
	public void searchTreeKeepsBothNamesWhenOneSplitsAnother() {
		SearchDictionary dict = SearchDictionary.getInstance(context);
		// Inserting "coconut" inside the existing "coconut oil" must leave both keys with their
		// own value and function ids.
		dict.insertKey("coconut", 2, new int[] { 56 });
		assertEquals(2, dict.getElement("coconut").getValue());
		assertArrayEquals(new int[] { 56 }, dict.getElement("coconut").getFunc());
		assertEquals(3, dict.getElement("coconut oil").getValue());
		assertArrayEquals(new int[] { 26, 49, 56 }, dict.getElement("coconut oil").getFunc());
		// "coco" is only a prefix: it lists the names below it, but getElement finds no entry for
		// it.
		List<String> matches = dict.getMatches("coco");
		assertTrue(matches.containsAll(List.of("coconut", "coconut oil", "cocoa butter")));
		assertNull(dict.getElement("coco"));
	}

	@Test
	public void commonWordsAreCorrected() {
		SpellDictionaryWords words = SpellDictionaryWords.getInstance(context);
		assertEquals("children", words.getMatch("chlldren").getWord());
		assertEquals("sensitive", words.getMatch("sensitlve").getWord());
	}
}
