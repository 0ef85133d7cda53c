/*
 * Template for fetching a URL into an in-memory buffer and then parsing it. parse asks the
 * subclass for an empty Flags result, lets the Downloader write the content and set the initial
 * flags, and passes the buffered bytes to parseStream only when those flags pass a bit test.
 * Parser exceptions overwrite the flags with fixed values and are reported rather than thrown, so
 * callers read the outcome from the returned Flags.
 */
package com.cyvotia.app369810.m;

import com.cyvotia.app369810.download.Downloader;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.listener.ResultListener;
import com.cyvotia.app369810.util.LoggerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Downloads a resource into memory and hands the content to a subclass for parsing.
 */
public abstract class ResponseParser {

    private Downloader loader;

    public ResponseParser(Downloader loader) {
        this.loader = loader;
    }

    public final Flags parse(final UrlProvider urlProvider, final ResultListener
            resultListener) {
        final Flags response = createResponse();
        final String urlString = urlProvider.getUrl();

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] content;

        try {
            LoggerModule.getLogger().debug("Writing data to memory buffer");
            // The downloader's return value becomes the result's flags; if download throws, the
            // exception leaves parse after the buffer is closed.
            response.setFlags(loader.download(urlString, outputStream,
                    resultListener));

            content = outputStream.toByteArray();
            LoggerModule.getLogger()
                    .debug("Data written to memory buffer");
        }
        finally {
            try {
                outputStream.close();
            }
            catch (IOException e) {
                ErrorReporter.reportError(e);
            }
        }

        // Masks bits 0x10000000 and 0x01000000 and parses only when the first is clear and the
        // second set; for example 0x01000000 passes while 0x11000000 fails.
        if ((response.getFlags() & 0x11000000) == 16777216) {
            // parse the buffered content
            InputStream inputStream = new ByteArrayInputStream(content);

            try {
                parseStream(response, urlProvider, inputStream);
            }
            catch (SAXException e) {
                response.setFlags(268435729);
                ErrorReporter.reportError(e);
            }
            catch (DOMException e) {
                response.setFlags(268435729);
                ErrorReporter.reportError(e);
            }
            catch (ParserConfigurationException e) {
                response.setFlags(268439569);
                ErrorReporter.reportError(e);
            }
            catch (final Exception e) {
                // Any other exception, including runtime ones from the subclass, goes to
                // ErrorReporter.logError with the URL, unlike the cases above, and gets its own
                // flag value.
                ErrorReporter.logError("Connection failure "
                        + urlProvider.getUrl(), e);

                response.setFlags(268435473);
            }
            finally {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    ErrorReporter.reportError(e);
                }
            }
        }

        return response;
    }

    public abstract Flags createResponse();

    public abstract void parseStream(final Flags response,
            final UrlProvider urlProvider, final InputStream inputStream)
            throws SAXException, ParserConfigurationException;
}
