package com.cyvotia.app245315.feed;

import com.cyvotia.app245315.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Supports parsing a specific feed type, by returning a Feed envelope object
 */
abstract public class FeedParser {	
	/**
	 * Parse data to a Feed.
	 */
	public abstract Feed parse(String feedUrl, InputStream inputStream)
			throws IOException, ParserConfigurationException, SAXException;
	
}
