/*
 * Launches VideoViewActivityNew from the web view activity and passes the entity's playable video
 * URL under the url extra, so the player opens on top of the article.
 */
package com.cyvotia.app245315.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.link.MediaLinkCallback;

/**
 * Opens the video player for this entity's playable URL. The url argument is ignored.
 */
final class OpenVideoCallback implements MediaLinkCallback {

	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public OpenVideoCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void onLink(String url) {
		Intent intent = new Intent(context, VideoViewActivityNew.class);
		// The URL is read when the link is tapped, not when the callback is built, so it reflects
		// the entity at that moment.
		intent.putExtra("url", entity.getPlayableVideoUrl());
		activity.startActivity(intent);
	}

}
