/*
 * List adapter over the app's configured modules; each row shows a module's name and an optional
 * icon loaded from the assets. The module list is taken from the config once, in the constructor,
 * in the order the map returns its values. Rows are recycled, with a ViewHolder kept as each
 * view's tag to avoid repeated view lookups.
 */
package com.cyvotia.app245315.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private List sections;

	public SectionAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		sections = new ArrayList(SystemManager.getInstance().getConfigComponent().getConfig()
				.getModules().values());

	}

	@Override
	public final int getCount() {
		return sections.size();
	}

	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids only stay stable while the list is unchanged.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi = convertView;

		if (convertView == null) {
			/* Inflate the view from a predefined XML layout */
			vi = inflater.inflate(R.layout.section_entry, null);

			// creates a ViewHolder and store references to the two children
			// views
			holder = new ViewHolder();
			holder.sectionIcon = (ImageView) vi.findViewById(R.id.sectionIcon);
			holder.sectionName = (TextView) vi.findViewById(R.id.sectionName);

			vi.setTag(holder);
		} else {
			// recycle existing view
			holder = (ViewHolder) convertView.getTag();
		}

		/* Get the data that corresponds to this entry */
		ModuleInfo item = (ModuleInfo) sections.get(position);
		holder.sectionName.setText(item.getName());
		// Modules without an icon skip the asset lookup and show none.
		holder.sectionIcon.setImageDrawable(null);
		if (item.getIcon() != null) {
			InputStream assetStream = null;
			try {
				// Icons come from the tabbar_images asset folder, for example an icon value of
				// news.png opens tabbar_images/news.png.
				assetStream = activity.getAssets().open(
						"tabbar_images/" + item.getIcon());
				Bitmap bitmap = BitmapFactory.decodeStream(assetStream);
				holder.sectionIcon.setImageBitmap(bitmap);
			} catch (IOException e) {
				// A missing asset is reported, and the row keeps the cleared icon instead of
				// failing.
				ErrorReporter.report(e);
			} finally {
				if (assetStream != null) {
					try {
						assetStream.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
		}
		vi.setTag(holder);
		return vi;

	}

}
