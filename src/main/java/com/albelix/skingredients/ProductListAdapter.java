/*
 * Binds saved ProductModel rows to list items, each showing the product name, a thumbnail loaded
 * off the UI thread and a comedogenicity label chosen from the model's property value. Row views
 * are recycled through a ProductHolder kept in the view tag. Each holder records the position it
 * currently shows, so a late thumbnail load can tell whether its row was reused. Tapping a row
 * opens ImageScanResult with the product's stored fields as extras. Tapping delete forwards the
 * position to the DeleteNotifier set through setDeleteNotifier, which does the actual removal.
 */
package com.albelix.skingredients;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelix.skingredients.database.ProductModel;
import com.albelix.skingredients.dictionaries.SpellDictionaryIngredients;

import java.io.File;
import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductModel> {
	private static String LOGTAG = "Acne ProductListAdapter";
	private List<ProductModel> data = null;
	private Context context;
	private int viewResourceId;
	private Caches cache = null;
	private SpellDictionaryIngredients dict = null;
	private Typeface mTypeFace = null;
	private DeleteNotifier mDn = null;

	public ProductListAdapter(Context context, int textViewResourceId,
			List<ProductModel> objects) {
		super(context, textViewResourceId, objects);
		this.viewResourceId = textViewResourceId;
		// The application context is kept instead of the caller's context, which is why the row
		// click adds FLAG_ACTIVITY_NEW_TASK before starting an activity.
		this.context = context.getApplicationContext();
		this.data = objects;
		cache = Caches.getCache();
		// If the font asset fails to load, mTypeFace stays null and rows are given a null
		// typeface.
		try {
			mTypeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			// Nothing
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ProductHolder holder = null;

		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// stored in its tag.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.products_list_row, parent, false);

			holder = new ProductHolder();
			row.setTag(holder);

			holder.thumb = (ImageView) row.findViewById(R.id.product_thumb);
			holder.name = (TextView) row.findViewById(R.id.product_name);
			holder.name.setTypeface(mTypeFace);
			holder.comedogenicity = (TextView) row
					.findViewById(R.id.product_comedogenicity);
			holder.comedogenicity.setTypeface(mTypeFace);
			holder.delete = (ImageButton) row.findViewById(R.id.product_delete);
			holder.layout = (RelativeLayout) row
					.findViewById(R.id.product_listing);
		} else {
			holder = (ProductHolder) row.getTag();
		}

		// Set on every bind so the thumbnail task below can compare it with the position it was
		// started for.
		holder.position = position;

		// Listeners are replaced on each bind because a recycled row may have shown a different
		// position before.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteProduct(position);
			}
		});

		holder.layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ImageScanResult.class);
				intent.putExtra("imageUri",
						data.get(position).getImage());
				intent.putExtra("thumbUri", data.get(position).getThumb());
				intent.putExtra("productName", data.get(position).getProduct());
				intent.putExtra("scannedIngredients", data.get(position)
						.getScannedIngredients());
				intent.putExtra("correctedIngredients", data.get(position)
						.getCorrectedIngredients());
				intent.putExtra("correctedVersion", data.get(position)
						.getCorrectedVersion());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		ProductModel product = data.get(position);
		holder.name.setText(product.getProduct());
		final String imagePath = product.getThumb();

		// Set Thumbnail
		holder.thumb.setVisibility(View.INVISIBLE);
		// The thumbnail stays hidden until this task finishes, so a recycled row does not keep
		// showing the previous product's image. The task checks the shared cache first. It only
		// decodes and caches the file when the path is non-null, the bitmap is not cached and the
		// file exists.
		new AsyncTask<ProductHolder, Void, Bitmap>() {
			private ProductHolder ph = null;

			@Override
			protected Bitmap doInBackground(ProductHolder... params) {
				ph = params[0];
				Bitmap thumb = null;
				if (imagePath == null) {
					Log.e(LOGTAG, "Null uri");
				} else {
					thumb = cache.getThumb(imagePath);
					if (thumb == null) {
						Uri uri = Uri.parse(imagePath);
						File f = new File(uri.getPath());
						if (f.exists()) {
							BitmapFactory.Options bmOptions = new BitmapFactory.Options();
							bmOptions.inPurgeable = true;
							bmOptions.inInputShareable = true;
							thumb = BitmapFactory.decodeFile(uri.getPath(), bmOptions);
							cache.addThumb(imagePath, thumb);
						}
					}
				}
				return thumb;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (result != null) {
					// Drops the result when the holder has since been rebound, e.g. a task started
					// for position 4 finishing after the row was reused for position 9.
					if (ph.position == position) {
						ph.thumb.setVisibility(View.VISIBLE);
						ph.thumb.setImageBitmap(result);
					}
				}
			}
		}.execute(holder);

		holder.comedogenicity.setVisibility(View.VISIBLE);
		// Property 3, 2 and 1 map to highly, plain and mildly comedogenic; any other value shows
		// non comedogenic.
		holder.comedogenicity
				.setText(data.get(position).getProperty() == 3 ? R.string.highly_comedogenic
						: (data.get(position).getProperty() == 2 ? R.string.comedogenic
								: (data.get(position).getProperty() == 1 ? R.string.mildly_comedogenic
										: R.string.non_comedogenic)));

		return row;
	}

	public void setDeleteNotifier(DeleteNotifier dn) {
		this.mDn = dn;
	}

	/**
	 * Only forwards the position; removing the item and refreshing the list are left to the
	 * notifier.
	 */
	private synchronized void deleteProduct(int position) {
		if (mDn != null) {
			mDn.onDelete(position);
		}
	}

	private class ProductHolder {
		ImageView thumb;
		TextView name;
		TextView comedogenicity;
		ImageButton delete;
		RelativeLayout layout;
		Bitmap bitmap;
		int position;
	}
}
