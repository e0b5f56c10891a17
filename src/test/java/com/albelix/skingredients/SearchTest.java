/*
 * Tests the Search screen. Typing suggests dictionary names that start with the typed text.
 * Picking a suggestion or pressing the search button shows the match's comedogenicity and uses,
 * and an unknown name shows the not_in_dictionary message.
 */
package com.albelix.skingredients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void suggestsPicksAndSearchesIngredients() {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		AutoCompleteTextView input = search.findViewById(R.id.search_ingredients);
		TextView result = search.findViewById(R.id.search_result);

		input.setText("so");
		// Setting the text filters at once here, so the adapter already holds the five names
		// starting with "so".
		ListAdapter suggestions = input.getAdapter();
		assertEquals(5, suggestions.getCount());
		for (int i = 0; i < suggestions.getCount(); i++)
			assertTrue(suggestions.getItem(i).toString().startsWith("so"));

		input.setText("coconut o");
		assertEquals("coconut oil", input.getAdapter().getItem(0));
		input.setText("coconut oil");
		// Calls the item listener directly with position 0, as a tap on the first suggestion
		// would; the view arguments are null.
		input.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_details).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_hint).getVisibility());
		assertEquals("Highly Comedogenic\n\nUsed in/as: Emollient, Perfuming, Skin Conditioning",
				result.getText().toString());

		// The surrounding spaces and the capital letter still find water's entry.
		input.setText("  Water ");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals("Non Comedogenic\n\nUsed in/as: Solvent", result.getText().toString());

		input.setText("unobtainium");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals(search.getString(R.string.not_in_dictionary), result.getText().toString());
	}
}
