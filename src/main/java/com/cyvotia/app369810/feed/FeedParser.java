/*
 * Contract for parsing a feed's input stream for the given URL into a Feed; XML setup and parse
 * errors propagate.
 */
package com.cyvotia.app369810.feed;

import com.cyvotia.app369810.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {

	public abstract Feed parse(String url, InputStream inputStream) throws SAXException, ParserConfigurationException;
}
