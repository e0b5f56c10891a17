/*
 * Shows each string of a list in the item_name TextView of a row inflated from the given layout,
 * using the Merriweather font when it could be loaded. Each row view keeps a holder in its tag, so
 * recycled rows skip inflation and the view lookup.
 */
package com.albelix.skingredients;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MenuAdapter extends ArrayAdapter<String> {

	private int viewResourceId;
	private Context context;
	private List<String> data = null;

	private Typeface mTypeFace = null;
	
	private static String LOGTAG = "Acne MenuAdapter";
	
	public MenuAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
		this.viewResourceId = textViewResourceId;
		// Rows are inflated through the application context, while the font is read from the
		// assets of the context that was passed in.
		this.context = context.getApplicationContext();
		data = objects;
		try {
			mTypeFace = Typeface.createFromAsset(context.getAssets(),
					"fonts/MerriweatherSans-Light.ttf");
		} catch (Exception e) {
			Log.e(LOGTAG, "Font not found - " + e.toString());
		}

	}

	private class MenuRowHolder {
		int position;
		TextView item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		MenuRowHolder rowHolder = null;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(this.viewResourceId, parent, false);
			rowHolder = new MenuRowHolder();
			row.setTag(rowHolder);
			rowHolder.item = (TextView) row.findViewById(R.id.item_name);
		} else {
			// A recycled row brings back the holder stored in its tag when it was first inflated.
			rowHolder = (MenuRowHolder) row.getTag();
		}
		rowHolder.position = position;

		// data is the same list given to the superclass, so position indexes it directly.
		String menuItem = data.get(position);

		// The text is set whenever the TextView exists; the font only when it could be loaded.
		if (rowHolder.item != null) {
			rowHolder.item.setText(menuItem);
			if (mTypeFace != null)
				rowHolder.item.setTypeface(mTypeFace);
		}
		return row;

	}
}
