/*
 * Base cache loader for feeds that hands its Downloader to CacheLoader and keeps a FeedParser.
 * createEntry makes a FeedResult; parse reads the stream into a Feed, stores it on that result and
 * sets a success status. Subclasses decide where the cache file lies.
 */
package com.cyvotia.app245315.feed.loader;

import com.cyvotia.app245315.cache3.CacheLoader;
import com.cyvotia.app245315.cache3.CacheSource;
import com.cyvotia.app245315.cache3.Status;
import com.cyvotia.app245315.download.Downloader;
import com.cyvotia.app245315.feed.FeedParser;
import com.cyvotia.app245315.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends CacheLoader {

	private FeedParser parser;
	
	public FeedLoader(FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}
	
	@Override
	public final void parse(Status result, CacheSource entry, InputStream in) throws IOException, ParserConfigurationException,
			SAXException {
		FeedResult fResult = (FeedResult) result;
		// The entry's URL goes to the parser with the stream, so a parser must be set for parse to
		// work.
		Feed feed = this.parser.parse(entry.getUrl(), in);
		fResult.setFeed(feed);
		// Same status value ImageLoader sets after a successful decode.
		fResult.setStatus(16777217);
	}

	@Override
	public final Status createEntry() {
		return new FeedResult();
	}
	
	public final FeedParser getParser() {
		return this.parser;
	}
	
}
