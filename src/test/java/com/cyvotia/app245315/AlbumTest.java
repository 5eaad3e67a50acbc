/*
 * Robolectric tests against the local test server. They open the album section, tap grid cells
 * into AlbumImageActivity, and wait for feed row thumbnails. They then check that the image cache
 * survives a restart and is reaped. Server request counts show whether an image came from the
 * network or from the cache, and waitFor polls because images arrive asynchronously.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app245315.activity.AlbumImageActivity;
import com.cyvotia.app245315.activity.MainActivity;
import com.cyvotia.app245315.image.cache.ImageCache;
import com.cyvotia.app245315.image.cache.ImageCacheRef;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The album grid, the full image screen, thumbnails in feed rows and the image cache. */
public class AlbumTest extends AppTestSupport {
	/**
	 * Base of the test server's urls, matching the cache keys built from feed links.
	 */
	static final String HOST = "http://localhost:18080";

	@Test
	public void albumShowsThumbnailGrid() throws Exception {
		ActivityController<MainActivity> c = startMain();
		GridView grid = openAlbum(c.get());
		for (int i = 0; i < 3; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			// 0 is View.VISIBLE; each cell shows a 64-pixel-wide thumbnail fetched exactly once.
			assertEquals(0, cell.getVisibility());
			assertEquals(64, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
			assertEquals(1, server.requests("/images/photo" + (i + 1) + ".png").size());
		}
		c.pause().stop().destroy();
	}

	@Test
	public void tapShowsFullImageOrFailure() throws Exception {
		// Points photo2's link at a missing image, so a tap on the second cell reaches the failure
		// view.
		server.put("/feeds/album.rss", served("feeds/album.rss").replace("photo2.png\" type", "gone.png\" type").getBytes());
		ActivityController<MainActivity> c = startMain();
		GridView grid = openAlbum(c.get());
		ActivityController<AlbumImageActivity> shown = tap(c.get(), grid, 0);
		ViewFlipper flipper = (ViewFlipper) shown.get().findViewById(R.id.album_content_flipper);
		// Flipper child 1 is the loaded image and child 2 the failure; tap waits until the flipper
		// leaves child 0.
		assertEquals(1, flipper.getDisplayedChild());
		ImageView image = (ImageView) shown.get().findViewById(R.id.album_image);
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals("Blue harbour", ((TextView) shown.get().findViewById(R.id.album_caption)).getText().toString());
		shown.pause().stop().destroy();
		ActivityController<AlbumImageActivity> failed = tap(c.get(), grid, 1);
		assertEquals(2, ((ViewFlipper) failed.get().findViewById(R.id.album_content_flipper)).getDisplayedChild());
		failed.pause().stop().destroy();
		// The missing image was really requested, so the failure came from the download.
		assertFalse(server.requests("/images/gone.png").isEmpty());
		c.pause().stop().destroy();
	}

	@Test
	public void feedRowsShowThumbnails() throws Exception {
		ActivityController<MainActivity> c = startMain();
		ListView list = (ListView) c.get().findViewById(R.id.feedview);
		waitFor(() -> icon(list, 1).getVisibility() == 0 && icon(list, 2).getVisibility() == 0);
		// 8 is View.GONE: the first row has no thumbnail, while rows 1 and 2 show theirs.
		assertEquals(8, icon(list, 0).getVisibility());
		assertEquals(64, ((BitmapDrawable) icon(list, 2).getDrawable()).getBitmap().getWidth());
		assertEquals(1, server.requests("/images/thumb1.png").size());
		c.pause().stop().destroy();
	}

	@Test
	public void imageCacheOutlivesRestartAndIsReaped() throws Exception {
		ActivityController<MainActivity> c = startMain();
		ListView list = (ListView) c.get().findViewById(R.id.feedview);
		waitFor(() -> icon(list, 1).getVisibility() == 0);
		c.pause().stop().destroy();
		server.clearRequests();

		c = startMain();
		ListView list2 = (ListView) c.get().findViewById(R.id.feedview);
		waitFor(() -> icon(list2, 1).getVisibility() == 0);
		// No request on the second start, so the thumbnail came from the stored cache.
		assertEquals(0, server.requests("/images/thumb1.png").size());
		String url = HOST + "/images/thumb1.png";
		ImageCache cache = SystemManager.getInstance().getImageComponent().getCache();
		ImageCacheRef ref = (ImageCacheRef) cache.get(url);
		// Set by the first start's download: the entry came back from image.cache, not from the factory.
		assertFalse("-1".equals(ref.toMap().get("lastTimeLoadedFromProvider")));

		// The reaper drops an entry past its ttl, with its files.
		File file = ref.getFile(c.get());
		File thumb = new File(file.getPath() + "_thumb");
		assertTrue(file.exists() && thumb.exists());
		// Cache.put reads the ttl at put time, so the 1 ms ttl only takes hold when ref is put
		// again; the 20 ms reap cycle then starts the reaper.
		cache.setDefaultTtl(1);
		cache.put(url, ref);
		cache.setReapCycle(20);
		// Removal calls refresh(context, true) on the ref, which must also delete the image and
		// its _thumb file.
		waitFor(() -> !cache.getKeys().contains(url));
		assertFalse(file.exists() || thumb.exists());
		c.pause().stop().destroy();
	}

	static GridView openAlbum(MainActivity main) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Section 1 is the album; the wait lets the grid fill and show its three cells.
		sections.performItemClick(null, 1, 1);
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		waitFor(() -> grid.isShown() && grid.getChildCount() == 3 && grid.getChildAt(0).getVisibility() == 0
				&& grid.getChildAt(1).getVisibility() == 0 && grid.getChildAt(2).getVisibility() == 0);
		return grid;
	}

	/** Taps a cell and returns the image screen it started, once that shows the image or the failure. */
	static ActivityController<AlbumImageActivity> tap(MainActivity main, GridView grid, int position) {
		// The cell view is passed so the listener receives the real clicked view.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent next = shadowOf(main).getNextStartedActivity();
		ActivityController<AlbumImageActivity> album = Robolectric.buildActivity(AlbumImageActivity.class, next).setup();
		ViewFlipper flipper = (ViewFlipper) album.get().findViewById(R.id.album_content_flipper);
		waitFor(() -> flipper.getDisplayedChild() != 0);
		return album;
	}

	static ImageView icon(AdapterView<?> list, int row) {
		View view = list.getChildAt(row);
		return (ImageView) view.findViewById(R.id.entryIcon);
	}

}
