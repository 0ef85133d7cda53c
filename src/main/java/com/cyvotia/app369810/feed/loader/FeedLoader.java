/*
 * Parses downloaded feed streams into FeedResult objects: createResponse supplies the empty
 * result, and parseStream fills it with the Feed parsed from the stream.
 */
package com.cyvotia.app369810.feed.loader;

import com.cyvotia.app369810.feed.FeedParser;
import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.m.Flags;
import com.cyvotia.app369810.m.ResponseParser;
import com.cyvotia.app369810.m.UrlProvider;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoader extends ResponseParser {
    private FeedParser parser;

    @Override
    public final void parseStream(Flags result, UrlProvider urlItem, InputStream stream) throws SAXException, ParserConfigurationException {
        // The cast holds for results made by createResponse; if parsing throws, the flags are
        // never set.
        FeedResult feedResult = (FeedResult) result;
        feedResult.setFeed(parser.parse(urlItem.getUrl(), stream));
        feedResult.setFlags(16777217);
    }
    
    public FeedLoader(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    public final FeedParser getParser() {
        return parser;
    }

    @Override
    public final Flags createResponse() {
        return new FeedResult();
    }
}
