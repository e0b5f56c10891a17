/*
 * Looks up one ingredient typed into an autocomplete field and shows its comedogenicity and
 * functions. Typing feeds updateList, which rebuilds the dropdown from SearchDictionary matches.
 * Picking a suggestion or pressing the search button calls showResults. showResults reads the
 * field, fetches the dictionary Element and fills and reveals the result panel.
 */
package com.albelix.skingredients;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelix.skingredients.dictionaries.SearchDictionary;
import com.albelix.skingredients.utils.Element;
import com.albelix.skingredients.utils.Function;

import java.util.ArrayList;
import java.util.Locale;

public class Search extends Activity {
	private static String LOGTAG = "Acne SearchIngredients";
	private SearchDictionary dict = null;
	private AutoCompleteTextView ingredients;
	private Typeface mTypeFace = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_search);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		TextView searchHint = (TextView) findViewById(R.id.search_hint);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.title_search);

		dict = SearchDictionary.getInstance(getApplicationContext());
		ingredients = (AutoCompleteTextView) findViewById(R.id.search_ingredients);
		ingredients.setThreshold(1);
		ingredients.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showResults();
			}
		});
		ingredients.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Nothing
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Nothing
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Suggestions are rebuilt only from two characters on. With the threshold of one,
				// a single character can still open the dropdown using the last adapter set.
				if (s.length() > 1) {
					updateList(s.toString());
				}
			}

		});

		ImageButton searchButton = (ImageButton) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showResults();
			}
		});

		try {
			mTypeFace = Typeface.createFromAsset(getAssets(),
					"fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			// Nothing
		}
		if (mTypeFace != null) {
			ingredients.setTypeface(mTypeFace);
			title.setTypeface(mTypeFace);
			searchHint.setTypeface(mTypeFace);
		}
	}

	private void updateList(String text) {
		ArrayList<String> matches = dict.getMatches(text.toLowerCase(Locale.US));
		ArrayList<String> finalMatches = new ArrayList<String>();
		
		// Copies at most the first five matches. A shorter list ends the loop through
		// IndexOutOfBoundsException and a null list through NullPointerException, leaving fewer or
		// no suggestions.
		for (int i = 0; i < 5; i++) {
			try {
				finalMatches.add(matches.get(i));
			} catch (IndexOutOfBoundsException e) {
				break;
			} catch (NullPointerException e) {
				break;
			}
		}

		// A new adapter is built and set on every qualifying text change.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.list_view_hints_dropdown,
				finalMatches);
		ingredients.setAdapter(adapter);
	}

	private void showResults() {
		TextView searchHint = (TextView) findViewById(R.id.search_hint);
		TextView ingredients = (TextView) findViewById(R.id.search_ingredients);
		TextView result = (TextView) findViewById(R.id.search_result);
		TextView searchDetailsHeader = (TextView) findViewById(R.id.details_header);
		RelativeLayout searchDetailsLayout = (RelativeLayout) findViewById(R.id.search_details);

		String[] properties = { "Non Comedogenic", "Mildly Comedogenic",
				"Comedogenic", "Highly Comedogenic" };

		searchHint.setVisibility(View.GONE);
		// Trimmed and lowercased so surrounding spaces or capitals in the field do not change the
		// lookup key.
		String ingreds = ingredients.getText().toString().trim().toLowerCase(Locale.ENGLISH);

		Element props = dict.getElement(ingreds);

		result.setTypeface(mTypeFace);
		if (props == null) {
			result.setText(R.string.not_in_dictionary);
		} else {
			// getValue indexes the labels array, so values 0 to 3 give non, mildly, plain and
			// highly comedogenic.
			String textToDisplay = properties[props.getValue()];
			int[] functions = props.getFunc();
			if (functions != null) {
				// Each function name is appended with a trailing ", ", which the substring below
				// cuts off. For example, names A and B give "...Used in/as: A, B, ", which is
				// trimmed to "...Used in/as: A, B".
				textToDisplay = textToDisplay.concat("\n\nUsed in/as: ");
				for (int i = 0; i < functions.length; i++) {
					textToDisplay = textToDisplay.concat(Function
							.getFunction(functions[i]) + ", ");
				}
				// With an empty functions array the text holds no ", ", so lastIndexOf returns -1
				// and substring throws. The catch then keeps the text ending in "Used in/as: ".
				try {
					textToDisplay = textToDisplay.substring(0,
							textToDisplay.lastIndexOf(", "));
				} catch (IndexOutOfBoundsException  e) {
					//Nothing
				}
			}
			result.setText(textToDisplay);
		}
		searchDetailsHeader.setTypeface(mTypeFace);
		searchDetailsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}
}
