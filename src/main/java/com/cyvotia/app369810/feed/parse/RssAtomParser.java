/*
 * Parses an RSS or Atom XML stream into a Feed of Entity items. The parsed DOM is checked for a
 * channel element, which picks the RSS branch; otherwise the Atom branch runs. Each branch pulls
 * titles, dates, summaries, content, links, media and image URLs from the item or entry elements,
 * using readText for direct text. RSS descriptions with no direct text are serialized with
 * toXmlString. Any failure, checked or not, leaves parse unchanged through rethrow, so callers
 * either get a populated Feed or see the original exception.
 */
package com.cyvotia.app369810.feed.parse;

import android.text.Html;

import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.feed.components.Entity;
import com.cyvotia.app369810.feed.components.Feed;
import com.cyvotia.app369810.feed.FeedParser;
import com.cyvotia.app369810.text.ByteCodec;
import com.cyvotia.app369810.text.DateFormats;
import com.cyvotia.app369810.text.Strings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FeedParser implementation that builds the whole Feed in one pass over a DOM tree, so the full
 * document is held in memory while parsing.
 */
public final class RssAtomParser extends FeedParser
{
    /**
     * Finds an img tag and captures its src value up to the next space or quote, so <img class="a"
     * src="pic.jpg" /> yields group 1 "pic.jpg"; only the first match is ever used.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
    private static final Pattern BASE_URL_PATTERN = Pattern.compile(".*?[a-zA-Z](\\/|$)");

    @Override
    public final Feed parse(String url, InputStream stream)
    {
        try
        {
            // Comments are ignored because readText collects every CharacterData child, and
            // comment nodes are CharacterData, so their text would otherwise leak into titles and
            // descriptions.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            try
            {
                // External entity resolution is turned off; if the platform factory rejects either
                // feature the catch below lets parsing go on with its defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (Exception e)
            {
                // the platform parser may not support these features
            }
            // The factory is left non-namespace-aware, so element names keep their prefixes and
            // lookups such as "dc:creator" or "media:thumbnail" match the literal qualified name.
            Document document = factory.newDocumentBuilder().parse(stream);
            Feed feed = new Feed();
            feed.setUrl(url);
            NodeList channels = document.getElementsByTagName("channel");
            if (channels != null)
            {
                // item(0) is null when the document has no channel element, which sends Atom
                // documents to the else branch.
                Element channel = (Element) channels.item(0);
                if (channel != null)
                {
                    // RSS feed
                    Element channelLinkElement = (Element) channel.getElementsByTagName("link").item(0);
                    // getElementsByTagName searches all descendants in document order, so this is
                    // the first link under the channel, which can be an item's link when the
                    // channel has none of its own; an empty string leaves the base URL unset.
                    String channelLink = channelLinkElement != null ? readText(channelLinkElement) : "";
                    Matcher matcher = BASE_URL_PATTERN.matcher(channelLink);
                    if (matcher.find())
                    {
                        feed.setBaseUrl(matcher.group(0));
                    }
                    // A channel with no title element passes null to readText, which throws and
                    // ends the whole parse through the outer catch.
                    feed.setTitle(readText((Element) channel.getElementsByTagName("title").item(0)));
                    NodeList items = channel.getElementsByTagName("item");
                    if (items.getLength() == 0)
                    {
                        // When the channel holds no item children, items are taken from the whole
                        // document, covering feeds that place items outside the channel element.
                        items = document.getElementsByTagName("item");
                    }
                    for (int i = 0; i < items.getLength(); i++)
                    {
                        Entity entity = new Entity();
                        Element item = (Element) items.item(i);
                        Element itemTitleElement = (Element) item.getElementsByTagName("title").item(0);
                        String title = itemTitleElement != null ? readText(itemTitleElement) : null;
                        if (title != null)
                        {
                            // Html.fromHtml strips markup and decodes entities, so "A &amp; B"
                            // becomes "A & B".
                            title = Html.fromHtml(title).toString();
                        }
                        entity.setTitle(title);
                        NodeList pubDates = item.getElementsByTagName("pubDate");
                        if (pubDates != null)
                        {
                            Element pubDateElement = (Element) pubDates.item(0);
                            if (pubDateElement != null)
                            {
                                String pubDate = readText(pubDateElement);
                                Date date = null;
                                try
                                {
                                    // A pubDate that fails to parse is logged with its raw text
                                    // and the entity gets a null date rather than the item being
                                    // skipped.
                                    date = DateFormats.httpDateFormat.parse(pubDate);
                                    DateFormats.dateTimeFormat.format(date);
                                }
                                catch (Exception e)
                                {
                                    ErrorReporter.logError(pubDate, e);
                                }
                                entity.setPubdate(date);
                            }
                        }
                        String description = "";
                        NodeList descriptions = item.getElementsByTagName("description");
                        if (descriptions != null)
                        {
                            Element descriptionElement = (Element) descriptions.item(0);
                            if (descriptionElement != null)
                            {
                                // Only direct text and CDATA children are read; a description made
                                // of child elements alone trims to blank.
                                description = readText(descriptionElement).trim();
                                if (Strings.isBlank(description))
                                {
                                    // no direct text: use the serialized markup of the element
                                    description = toXmlString(descriptionElement);
                                    entity.setSummary(descriptionElement.getTextContent());
                                }
                                else
                                {
                                    // Tags and entities are removed by pattern rather than
                                    // decoded, so "<p>Hi &amp; bye</p>" gives the summary "Hi
                                    // bye".
                                    entity.setSummary(description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim());
                                }
                                entity.setContent(description);
                            }
                        }
                        NodeList creators = item.getElementsByTagName("dc:creator");
                        if (creators != null)
                        {
                            Element creatorElement = (Element) creators.item(0);
                            if (creatorElement != null)
                            {
                                entity.setAuthorName(readText(creatorElement).trim());
                            }
                        }
                        // content:encoded is preferred, with a plain content element as the
                        // fallback.
                        NodeList contents = item.getElementsByTagName("content:encoded");
                        if (contents.getLength() == 0)
                        {
                            contents = item.getElementsByTagName("content");
                        }
                        if (contents != null)
                        {
                            Element contentElement = (Element) contents.item(0);
                            if (contentElement != null)
                            {
                                String content = readText(contentElement).trim();
                                // The longer body wins: a 120 character description is replaced by
                                // a 3000 character content:encoded value, while a shorter content
                                // element leaves the description in place.
                                if (entity.getContent() == null || entity.getContent() == ""
                                        || content.length() > entity.getContent().length())
                                {
                                    entity.setContent(content);
                                }
                            }
                        }
                        String imageUrl = null;
                        NodeList enclosures = item.getElementsByTagName("enclosure");
                        for (int j = 0; j < enclosures.getLength(); j++)
                        {
                            Element enclosure = (Element) enclosures.item(j);
                            if (enclosure != null)
                            {
                                // getAttribute returns an empty string when type is missing, so
                                // the lower-casing never sees null.
                                String type = enclosure.getAttribute("type").toLowerCase();
                                // Every enclosure visited overwrites the media type, so it ends as
                                // the type of the audio or video enclosure that stopped the loop,
                                // or else of the last enclosure.
                                entity.setPlayableMediaType(type);
                                if (type.matches(".*?(audio).*?"))
                                {
                                    entity.setPlayableAudioUrl(enclosure.getAttribute("url"));
                                    break;
                                }
                                if (type.matches(".*?(video).*?"))
                                {
                                    entity.setPlayableVideoUrl(enclosure.getAttribute("url"));
                                    break;
                                }
                                // Only the first image enclosure is kept, and only if no audio or
                                // video enclosure came before it.
                                if (imageUrl == null && type.startsWith("image"))
                                {
                                    imageUrl = enclosure.getAttribute("url");
                                }
                            }
                        }
                        NodeList thumbnails = item.getElementsByTagName("media:thumbnail");
                        String thumbnailUrl;
                        if (thumbnails.getLength() > 0)
                        {
                            thumbnailUrl = ((Element) thumbnails.item(0)).getAttribute("url");
                        }
                        else if (!Strings.isBlank(description))
                        {
                            // fall back to the first image in the description
                            Matcher imageMatcher = IMAGE_PATTERN.matcher(description);
                            if (imageMatcher.find())
                            {
                                thumbnailUrl = imageMatcher.group(1);
                                if (thumbnailUrl.toLowerCase().indexOf("http") != 0)
                                {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            }
                            else
                            {
                                thumbnailUrl = null;
                            }
                        }
                        else
                        {
                            thumbnailUrl = null;
                        }
                        if (imageUrl == null)
                        {
                            // media:content is consulted only when no image enclosure was found,
                            // and the first one with an image type wins.
                            NodeList mediaContents = item.getElementsByTagName("media:content");
                            int length = mediaContents.getLength();
                            if (length > 0)
                            {
                                imageUrl = null;
                                int j = 0;
                                // The do-while runs at least once, which is valid because length
                                // was checked to be positive.
                                do
                                {
                                    Element mediaContent = (Element) mediaContents.item(j);
                                    if (mediaContent.getAttribute("type").toLowerCase().startsWith("image"))
                                    {
                                        imageUrl = mediaContent.getAttribute("url");
                                    }
                                    j++;
                                }
                                while (imageUrl == null && j < length);
                            }
                            else
                            {
                                imageUrl = null;
                            }
                        }
                        if (thumbnailUrl != null)
                        {
                            entity.setThumbnailUrl(thumbnailUrl);
                        }
                        if (imageUrl != null)
                        {
                            entity.setImageUrl(imageUrl);
                        }
                        NodeList geoPoints = item.getElementsByTagName("geo:point");
                        NodeList geoLats = item.getElementsByTagName("geo:lat");
                        NodeList geoLongs = item.getElementsByTagName("geo:long");
                        NodeList geoRssPoints = item.getElementsByTagName("georss:point");
                        // Separate geo:lat and geo:long elements are used only when neither a
                        // geo:point nor a georss:point is present.
                        if (geoPoints.getLength() <= 0 && geoRssPoints.getLength() <= 0)
                        {
                            if (geoLats.getLength() > 0 && geoLongs.getLength() > 0)
                            {
                                Element latElement = (Element) geoLats.item(0);
                                Element longElement = (Element) geoLongs.item(0);
                                String lat = readText(latElement).trim();
                                String lng = readText(longElement).trim();
                                entity.setGeoPointLat(lat);
                                entity.setGeoPointLong(lng);
                            }
                        }
                        else
                        {
                            if (geoRssPoints.getLength() <= 0)
                            {
                                // georss:point takes precedence; geo:point is used only when no
                                // georss:point exists.
                                geoRssPoints = geoPoints;
                            }
                            // point is "lat long"
                            String[] coordinates = readText((Element) geoRssPoints.item(0)).trim().split("\\s+");
                            if (coordinates.length > 1)
                            {
                                entity.setGeoPointLat(coordinates[0]);
                                entity.setGeoPointLong(coordinates[1]);
                            }
                        }
                        NodeList links = item.getElementsByTagName("link");
                        NodeList guids = item.getElementsByTagName("guid");
                        if (links.getLength() > 0)
                        {
                            Element linkElement = (Element) links.item(0);
                            // An href attribute is read first for Atom-style links inside an RSS
                            // item, then the element text.
                            String link = linkElement.getAttribute("href");
                            if (link == null || link.length() == 0)
                            {
                                link = readText(linkElement);
                            }
                            if (link != null && link.length() > 0)
                            {
                                entity.setUrl(link);
                                entity.setLink(link);
                            }
                        }
                        if (guids.getLength() > 0)
                        {
                            String guid = readText((Element) guids.item(0));
                            if (guid != null && guid.length() > 0)
                            {
                                // A non-empty guid replaces only the url, so url ends as the guid
                                // while link keeps the item link.
                                entity.setUrl(guid);
                            }
                        }
                        feed.addItem(entity);
                    }
                }
                else
                {
                    // Atom feed
                    Element idElement = (Element) document.getElementsByTagName("id").item(0);
                    if (idElement != null)
                    {
                        String id = readText(idElement);
                        Matcher matcher = BASE_URL_PATTERN.matcher(id);
                        if (matcher.find())
                        {
                            feed.setFeedId(matcher.group(0));
                        }
                    }
                    // The first uri element anywhere in the document, such as an author uri,
                    // supplies the base URL used for relative image paths.
                    Element uriElement = (Element) document.getElementsByTagName("uri").item(0);
                    if (uriElement != null)
                    {
                        String uri = readText(uriElement);
                        Matcher matcher = BASE_URL_PATTERN.matcher(uri);
                        if (matcher.find())
                        {
                            feed.setBaseUrl(matcher.group(0));
                        }
                    }
                    // The first title in document order is taken as the feed title, so a
                    // feed-level title must precede the entries.
                    Element titleElement = (Element) document.getElementsByTagName("title").item(0);
                    if (titleElement != null)
                    {
                        feed.setTitle(readText(titleElement));
                    }
                    NodeList entries = document.getElementsByTagName("entry");
                    for (int i = 0; i < entries.getLength(); i++)
                    {
                        Entity entity = new Entity();
                        Element entry = (Element) entries.item(i);
                        Element entryTitleElement = (Element) entry.getElementsByTagName("title").item(0);
                        String title;
                        if (entryTitleElement != null)
                        {
                            title = readText(entryTitleElement);
                        }
                        else
                        {
                            title = "";
                        }
                        Element summaryElement = (Element) entry.getElementsByTagName("summary").item(0);
                        String summary = summaryElement != null ? readText(summaryElement) : "";
                        Element publishedElement = (Element) entry.getElementsByTagName("published").item(0);
                        String published;
                        if (publishedElement != null)
                        {
                            published = readText(publishedElement);
                        }
                        else
                        {
                            published = "";
                        }
                        NodeList links = entry.getElementsByTagName("link");
                        NodeList ids = entry.getElementsByTagName("id");
                        String link;
                        String imageUrl;
                        if (links.getLength() > 0)
                        {
                            link = null;
                            imageUrl = null;
                            for (int j = 0; j < links.getLength(); j++)
                            {
                                Element linkElement = (Element) links.item(j);
                                // a link without rel is an alternate link
                                String rel = linkElement.hasAttribute("rel") ? linkElement.getAttribute("rel") : "alternate";
                                if (rel != null)
                                {
                                    if (link == null && rel.toLowerCase().equals("alternate"))
                                    {
                                        link = linkElement.getAttribute("href");
                                    }
                                    // The first enclosure link becomes the image URL whatever its
                                    // type attribute says.
                                    if (imageUrl == null && rel.toLowerCase().equals("enclosure"))
                                    {
                                        imageUrl = linkElement.getAttribute("href");
                                    }
                                }
                            }
                        }
                        else
                        {
                            link = null;
                            imageUrl = null;
                        }
                        if (Strings.isBlank(link) && ids.getLength() > 0)
                        {
                            // With no alternate href, the entry id text stands in as the link.
                            link = readText((Element) ids.item(0));
                        }
                        if (Strings.isBlank(link))
                        {
                            // no link: derive an identifier from the feed url
                            if (title != null)
                            {
                                // Encoding the title bytes makes the identifier repeatable, so the
                                // same untitled-link entry maps to the same url on every parse;
                                // getBytes uses the platform default charset.
                                entity.setUrl(feed.getUrl() + "_" + ByteCodec.encodeToString(title.getBytes()));
                            }
                            else
                            {
                                entity.setUrl(feed.getUrl() + "_"
                                        + ByteCodec.encodeToString(String.valueOf(Math.random()).getBytes()));
                            }
                        }
                        else
                        {
                            entity.setUrl(link);
                            entity.setLink(link);
                        }
                        NodeList contents = entry.getElementsByTagName("content");
                        if (contents.getLength() == 0)
                        {
                            // Atom content is preferred here, the reverse of the RSS branch, with
                            // content:encoded as the fallback.
                            contents = entry.getElementsByTagName("content:encoded");
                        }
                        Element contentElement;
                        String content;
                        if (contents != null && (contentElement = (Element) contents.item(0)) != null)
                        {
                            content = readText(contentElement).trim();
                            // Whenever content exists, the summary element's text is discarded and
                            // rebuilt from the content with tags and entities removed.
                            summary = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
                            // The limit comes from configuration with 200 as the default; a 350
                            // character stripped summary is cut to its first 200 characters.
                            int maxSummaryLength = SystemManager.getInstance().getConfigModule().getConfigStore()
                                    .getIntProperty("feed.entry.summary.length", 200);
                            if (summary.length() > maxSummaryLength)
                            {
                                summary = summary.substring(0, maxSummaryLength);
                            }
                        }
                        else
                        {
                            content = "";
                        }
                        NodeList thumbnails = entry.getElementsByTagName("media:thumbnail");
                        String thumbnailUrl;
                        if (thumbnails.getLength() > 0)
                        {
                            thumbnailUrl = ((Element) thumbnails.item(0)).getAttribute("url");
                        }
                        else if (content != "")
                        {
                            // fall back to the first image in the content
                            Matcher imageMatcher = IMAGE_PATTERN.matcher(content);
                            if (imageMatcher.find())
                            {
                                thumbnailUrl = imageMatcher.group(1);
                                if (thumbnailUrl.toLowerCase().indexOf("http") != 0)
                                {
                                    thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                                }
                            }
                            else
                            {
                                thumbnailUrl = null;
                            }
                        }
                        else
                        {
                            thumbnailUrl = null;
                        }
                        if (imageUrl == null)
                        {
                            // As in the RSS branch, media:content supplies an image only when no
                            // enclosure link did, taking the first image-typed entry.
                            NodeList mediaContents = entry.getElementsByTagName("media:content");
                            int length = mediaContents.getLength();
                            if (length > 0)
                            {
                                imageUrl = null;
                                int j = 0;
                                do
                                {
                                    Element mediaContent = (Element) mediaContents.item(j);
                                    if (mediaContent.getAttribute("type").toLowerCase().startsWith("image"))
                                    {
                                        imageUrl = mediaContent.getAttribute("url");
                                    }
                                    j++;
                                }
                                while (imageUrl == null && j < length);
                            }
                            else
                            {
                                imageUrl = null;
                            }
                        }
                        if (thumbnailUrl != null)
                        {
                            entity.setThumbnailUrl(thumbnailUrl);
                        }
                        if (imageUrl != null)
                        {
                            entity.setImageUrl(imageUrl);
                        }
                        entity.setTitle(title);
                        entity.setSummary(summary);
                        if (!Strings.isNullString(published))
                        {
                            try
                            {
                                // An unparseable published date is ignored and the pubdate is left
                                // unset, unlike the RSS branch which logs the failure.
                                entity.setPubdate(DateFormats.atomDateFormat.parse(published));
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        entity.setContent(content);
                        feed.addItem(entity);
                    }
                }
            }
            // A document with neither a channel nor any entries still returns a Feed carrying only
            // its url and any base URL, id or title found.
            return feed;
        }
        catch (Throwable thrown)
        {
            // The original throwable is rethrown unchanged; the throw keyword only satisfies the
            // compiler, since rethrow never returns.
            throw RssAtomParser.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Concatenates the data of direct CharacterData children, meaning text and CDATA sections, so
     * "<title>A <b>B</b> C</title>" yields "A  C"; a null element throws.
     */
    private static String readText(Element element)
    {
        NodeList children = element.getChildNodes();
        StringBuilder text = new StringBuilder();
        if (children != null)
        {
            for (int k = 0; k < children.getLength(); k++)
            {
                Node child = children.item(k);
                if ((child != null) && ((child instanceof CharacterData)))
                {
                    text.append(((CharacterData) child).getData());
                }
            }
        }
        return text.toString();
    }

    /**
     * Serializes the element including its own tag and without an XML declaration; os.toString
     * decodes with the platform default charset.
     */
    private static String toXmlString(Element item) {
        ByteArrayOutputStream os = null;
        String xmlString = null;
        try {
            os = new ByteArrayOutputStream();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(item),  new StreamResult(os));
            xmlString = os.toString();
        } catch (Exception e) {
            // On a transformer failure the stack trace is printed and null is returned, so callers
            // may receive null instead of markup.
            e.printStackTrace();
        }
        return xmlString;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site and the cast is erased, so checked
        // exceptions pass through without being wrapped or declared.
        throw (T) thrown;
    }
}
