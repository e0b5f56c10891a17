/*
 * Lists every saved product through ProductListAdapter, or leaves the hint showing when there are
 * none. The activity registers itself as the adapter's DeleteNotifier. A delete tap therefore
 * removes the product from the database and from the same list the adapter reads, then refreshes
 * the rows. The database is opened in onResume and closed in onPause.
 */
package com.albelix.skingredients;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.albelix.skingredients.database.DatabaseHelper;
import com.albelix.skingredients.database.ProductModel;

import java.util.List;

public class SavedProducts extends Activity implements DeleteNotifier {
	private static final String LOGTAG = "Acne SavedProduct";
	private DatabaseHelper datasource;
	private int deletedPosition = -1;
	private List<ProductModel> values = null;
	private ProductListAdapter plAdapter = null;
	private Typeface mTypeFace = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_history);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);

		datasource = new DatabaseHelper(getApplicationContext());
		datasource.open();
		TextView historyHint = (TextView) findViewById(R.id.history_hint);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.title_saved_products);
		try {
			mTypeFace = Typeface.createFromAsset(getAssets(),
					"fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			// Nothing
		}
		if (mTypeFace != null) {
			title.setTypeface(mTypeFace);
			historyHint.setTypeface(mTypeFace);
		}

		values = datasource.getAllProducts();
		// With no products the adapter is never created, the list stays hidden and the history
		// hint remains visible.
		if (!values.isEmpty()) {
			historyHint.setVisibility(View.GONE);
			plAdapter = new ProductListAdapter(getApplicationContext(),
					R.layout.products_list_row, values);
			ListView lv = (ListView) findViewById(R.id.products_list);
			lv.setAdapter(plAdapter);
			plAdapter.setDeleteNotifier(this);
			lv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		datasource.open();
		super.onResume();
	}

	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Caches.getCache().clearCache();
		System.gc();
		if (datasource != null) {
			datasource.close();
		}
		super.onDestroy();
	}

	/**
	 * Opens and closes the database around the delete on its own. The item is removed from values,
	 * the adapter's backing list, before notifyDataSetChanged, so the rows shift to match.
	 */
	@Override
	public void onDelete(int position) {
		datasource.open();
		datasource.deleteProduct(values.get(position));
		datasource.close();
		this.deletedPosition = position;
		values.remove(position);
		plAdapter.notifyDataSetChanged();
	}
}
