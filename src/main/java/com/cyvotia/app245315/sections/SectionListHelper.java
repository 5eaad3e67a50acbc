/*
 * Binds an activity's section list view to a new SectionAdapter and the given click listener. The
 * adapter is kept in a static field so getSection can look up modules by position.
 */
package com.cyvotia.app245315.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.config.ModuleInfo;

public final class SectionListHelper {

	private static SectionAdapter sectionAdapter;

	public static final void populateSectionList(Activity activity,
			SectionItemClickListener sectionItemClickListener) {

		ListView sectionListView = (ListView) activity.findViewById(R.id.section_list);
		sectionAdapter = new SectionAdapter(activity);
		sectionListView.setAdapter(sectionAdapter);
		sectionListView.setOnItemClickListener(sectionItemClickListener);
	}

	/**
	 * Reads from the adapter made by the latest populateSectionList call, so that call must come
	 * first.
	 */
	public static final ModuleInfo getSection(int position) {
		return (ModuleInfo) sectionAdapter.getItem(position);
	}
}
