/*
 * Opens the module behind a tapped section row. It closes the sliding drawer if the activity has
 * one, asks the ads component to load an ad into the container view when one was given, then
 * navigates to the module's URL with its name and view type id. Positions index a module list
 * built from the config the same way SectionAdapter builds its own, so both lists must come out in
 * the same order.
 */
package com.cyvotia.app245315.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app245315.R;
import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.activity.BaseActivity;
import com.cyvotia.app245315.config.ModuleInfo;
import com.cyvotia.app245315.core.ViewModule;

import java.util.ArrayList;
import java.util.List;

public class SectionItemClickListener implements AdapterView.OnItemClickListener {

	protected Activity activity;

	private List sections;

	private View containerView;

	public SectionItemClickListener(Activity activity, View containerView) {
		this.activity = activity;
		sections = new ArrayList(SystemManager.getInstance().getConfigComponent()
				.getConfig().getModules().values());
		this.containerView = containerView;
	}

	public void onItemClick(AdapterView listView, View itemView, int position, long id) {
		SlidingDrawer slider = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (slider != null) {
			slider.close();
		}

		if (containerView != null) {
			SystemManager.getInstance().getAdsComponent().loadAd(containerView, null);
		}

		openSection((ModuleInfo) sections.get(position), position);
	}

	/**
	 * The activity must be a BaseActivity, because it is cast to that type for the navigation
	 * call.
	 */
	protected void openSection(ModuleInfo module, int buttonIndex) {
		SystemManager.getInstance().getViewComponent();

		// Converts the module's type name into the numeric id the navigation component expects.
		int typeId = ViewModule.idForName(module.getType());
		SystemManager.getInstance().getNavigationComponent().open((BaseActivity) activity, module.getUrl(),
				module.getName(), typeId);
	}

}
