/*
 * Checks lower-level rules without starting the UI: FeedXmlParser on the stub server's RSS and
 * Atom files and on inline XML, SqliteScriptDatabase running a parsed statement script with
 * dependent conditions, and Cache eviction by expiry, count and byte size. The parse helpers start
 * the config component first, because the parser reads its settings from it. Script tests run on a
 * new in-memory SQLite database. They check both the count runScripts returns and the rows left in
 * table t.
 */
package com.cyvotia.app245315;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app245315.cache.Cache;
import com.cyvotia.app245315.cache.Request;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.parsers.FeedXmlParser;
import com.cyvotia.app245315.script.ScriptConfig;
import com.cyvotia.app245315.script.SqliteScriptDatabase;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the start rests on: feed parsing, the database script's conditions, the cache's limits. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Reads the file from the stub server's www folder and passes the url the server would serve
	 * it under.
	 */
	static Feed parse(String file) throws Exception {
		// The parser reads its settings from the config module, as it does once the app has started.
		SystemManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		try (InputStream in = new FileInputStream("stubs/server/www/feeds/" + file)) {
			return new FeedXmlParser().parse("http://localhost:18080/feeds/" + file, in);
		}
	}

	/**
	 * Same as parse, for inline XML under a fixed url.
	 */
	static Feed parseText(String xml) throws Exception {
		SystemManager.getInstance().getConfigComponent().start(RuntimeEnvironment.getApplication());
		return new FeedXmlParser().parse("http://localhost:18080/feeds/text", new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void parsesRssItemsWithMediaAndPlace() throws Exception {
		Feed feed = parse("news.rss");
		assertEquals("Cyvotia News", feed.getTitle());
		assertEquals(3, feed.getEntries().size());
		Entity audio = feed.findByUrl("http://localhost:18080/news/1");
		assertEquals("http://localhost:18080/media/talk.mp3", audio.getPlayableAudioUrl());
		assertEquals("http://localhost:18080/images/thumb1.png", audio.getThumbnailUrl());
		Entity video = feed.findByUrl("http://localhost:18080/news/2");
		assertEquals("http://localhost:18080/media/clip.mp4", video.getPlayableVideoUrl());
		assertNull(video.getPlayableAudioUrl());
		Entity place = feed.findByUrl("http://localhost:18080/news/3");
		// Coordinates are kept as the feed's strings, not numbers.
		assertEquals("52.52", place.getGeoPointLat());
		assertEquals("13.40", place.getGeoPointLong());
	}

	@Test
	public void parsesAtomEntries() throws Exception {
		Feed feed = parse("atom.xml");
		assertEquals(2, feed.getEntries().size());
		Entity first = feed.getEntries().get(0);
		assertEquals("Cyvotia Notes", feed.getTitle());
		assertEquals("Library hours change", first.getTitle());
		assertEquals("http://localhost:18080/notes/1", first.getUrl());
		// The summary is the content without its tags.
		assertEquals("From Monday the library opens at eight and closes at six.", first.getSummary());
		assertNotNull(first.getPubdate());
	}

	@Test
	public void scriptStatementsRunOnlyWhenTheirConditionHolds() throws Exception {
		String xml = "<statements>"
				+ "<statement id='make' mode='update'>CREATE TABLE t (a INTEGER)</statement>"
				+ "<statement id='empty' dependent='true' mode='select' type='integer' condition='equal' result='0'>SELECT 'n', COUNT(*) FROM t</statement>"
				+ "<statement id='many' dependent='true' mode='select' type='integer' condition='greaterthan' result='5'>SELECT 'n', COUNT(*) FROM t</statement>"
				+ "<statement id='hasA' dependent='true' mode='select' type='bool' condition='column_exists' result='true' column_name='a'>SELECT * FROM t</statement>"
				+ "<statement id='first' depends='empty' mode='update'>INSERT INTO t VALUES (1)</statement>"
				+ "<statement id='second' depends='empty' mode='update'>INSERT INTO t VALUES (2)</statement>"
				+ "<statement id='third' depends='many' mode='update'>INSERT INTO t VALUES (3)</statement>"
				+ "<statement id='fourth' depends='hasA' mode='update'>INSERT INTO t VALUES (4)</statement>"
				+ "<statement id='bad' mode='update'>INSERT INTO missing VALUES (5)</statement>"
				+ "</statements>";
		// A null path gives an in-memory database that disappears with the test.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		int ran = new SqliteScriptDatabase(db, null).runScripts(ScriptConfig.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getStatements());
		// Only first and second land in t. Both depend on empty, whose count of 0 equals 0. third
		// depends on many, whose 0 > 5 fails. bad targets a table that does not exist, yet
		// runScripts still returns.
		assertEquals(3, ran);
		assertEquals(2, android.database.DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM t", null));
	}

	@Test
	public void parsesAnUntitledRssItemAndAnIsoAtomDate() throws Exception {
		Feed rss = parseText("<rss><channel><title>T</title><link>http://localhost:18080/</link>"
				+ "<item><link>http://localhost:18080/news/9</link><description>No title here.</description></item></channel></rss>");
		// With no title, the item's description still becomes its summary.
		assertEquals("No title here.", rss.getEntries().get(0).getSummary());
		Feed atom = parseText("<feed xmlns='http://www.w3.org/2005/Atom'><entry><title>E</title><id>http://localhost:18080/notes/9</id>"
				+ "<published>2024-12-05T10:00:00Z</published></entry></feed>");
		// The Z suffix makes the date UTC, so epoch millis are compared to avoid time-zone
		// effects.
		assertEquals(Instant.parse("2024-12-05T10:00:00Z").toEpochMilli(), atom.getEntries().get(0).getPubdate().getTime());
	}

	@Test
	public void dependenciesWithUnknownNamesAreSkippedOrSelected() throws Exception {
		// An unknown type blocks its statement; an unknown mode falls back to select.
		String xml = "<statements>"
				+ "<statement id='make' mode='update'>CREATE TABLE t (a INTEGER)</statement>"
				+ "<statement id='odd' dependent='true' mode='select' type='Integer' condition='equal' result='0'>SELECT 'n', COUNT(*) FROM t</statement>"
				+ "<statement id='query' dependent='true' mode='query' type='integer' condition='equal' result='0'>SELECT 'n', COUNT(*) FROM t</statement>"
				+ "<statement id='skipped' depends='odd' mode='update'>INSERT INTO t VALUES (1)</statement>"
				+ "<statement id='runs' depends='query' mode='update'>INSERT INTO t VALUES (2)</statement>"
				+ "</statements>";
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// Two statements are counted, make and runs. odd's type differs from integer only in case,
		// so skipped never inserts. t's only row is runs' 2, which SELECT a reads back.
		assertEquals(2, new SqliteScriptDatabase(db, null).runScripts(ScriptConfig.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getStatements()));
		assertEquals(2, android.database.DatabaseUtils.longForQuery(db, "SELECT a FROM t", null));
	}

	/** A cached value whose size is its number; refresh(ctx, true) records that the cache dropped it. */
	static final class Sized implements Request {
		/**
		 * The size doubles as the cache key and the byte size that getSize reports.
		 */
		final int size;
		final List<Integer> dropped;

		Sized(int size, List<Integer> dropped) {
			this.size = size;
			this.dropped = dropped;
		}

		public boolean isAvailable(Context context) { return true; }
		/**
		 * List.add always returns true, so refresh reports success while recording which value
		 * went.
		 */
		public boolean refresh(Context context, boolean force) { return dropped.add(size); }
		public boolean isReady(Context context) { return true; }
		public long getSize(Context context) { return size; }
		public Comparable getKey() { return size; }
	}

	@Test
	public void cacheDropsExpiredThenEarliestPastItsLimits() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<Integer> dropped = new ArrayList<Integer>();
		Cache cache = new Cache(context, 4, 3);
		// The first item gets a 1 ms lifetime and the sleep of 5 ms lets it expire. Later puts get
		// 60000.
		cache.setDefaultTtl(1);
		cache.put(1, new Sized(1, dropped));
		Thread.sleep(5);
		cache.setDefaultTtl(60000);
		for (int i = 10; i <= 40; i += 10) {
			cache.put(i, new Sized(i, dropped));
			// The sleeps give each put a later time, so the earliest-first order is 10, 20, 30,
			// 40.
			Thread.sleep(2);
		}
		// After 1 and 10 go, the sizes are 20 + 30 + 40 = 90 > 75. Dropping 20 leaves 70, within
		// the limit.
		cache.setMaxCapacityBytes(75);
		cache.cleanup();
		// 1 expired; 10 goes for the count of 3, 20 for the 75 bytes; the rest stay.
		assertEquals(List.of(1, 10, 20), dropped);
		// Only 30 and 40 remain.
		assertEquals(2, cache.getKeys().size());
		assertFalse(cache.getKeys().contains(20));
	}
}
