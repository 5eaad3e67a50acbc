/*
 * Media link callback that ignores the clicked URL and opens MapViewActivity at the entity's own
 * location. The intent carries latitude under lat, longitude under long and the title under
 * caption. These key names are the contract with the receiving activity, so renaming any of them
 * breaks the map screen.
 */
package com.cyvotia.app245315.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.link.MediaLinkCallback;

final class OpenMapCallback implements MediaLinkCallback {

	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public OpenMapCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void onLink(String url) {
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		activity.startActivity(intent);
	}

}
