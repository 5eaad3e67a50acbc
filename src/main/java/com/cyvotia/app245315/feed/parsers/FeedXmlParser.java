/*
 * Turns an RSS or Atom XML stream into a Feed filled with Entity objects through a DOM parse. A
 * channel element selects the RSS path, which reads the channel's link, title and items. Without
 * one, the document is read as Atom from its id, uri, title and entry elements. Both paths take
 * text through getElementText, fill each entity's title, date, summary, content, images and URL,
 * and add it to the feed in document order. Parse and I/O failures propagate, but a bad date on
 * one entry does not.
 */
package com.cyvotia.app245315.feed.parsers;

import android.text.Html;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.FeedParser;
import com.cyvotia.app245315.feed.components.Entity;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.util.DateFormats;
import com.cyvotia.app245315.util.StringCodec;
import com.cyvotia.app245315.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class FeedXmlParser extends FeedParser {
    /**
     * Captures the first img tag's src value, delimited by a quote or space, so <img
     * src="pic/a.png"> gives pic/a.png. A src written without a quote or space after the equals
     * sign does not match.
     */
    private static final Pattern IMG_SRC_PATTERN = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
    private static final Pattern PATH_PATTERN = Pattern.compile(".*?[a-zA-Z](\\/|$)");

    public FeedXmlParser() {
    }

    @Override
    public Feed parse(String url, InputStream in) throws IOException, ParserConfigurationException, SAXException {
        Feed feed;

        // The factory keeps its defaults, which are not namespace-aware. getElementsByTagName
        // below therefore matches prefixed names literally, so dc:creator, content:encoded,
        // media:thumbnail and georss:point are found only under those exact prefixes.
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(in);

        feed = new Feed();
        // The feed URL is set before parsing entries, because the Atom fallback entry URLs are
        // built from it.
        feed.setUrl(url);

        NodeList channelList = doc.getElementsByTagName("channel");
        if (channelList != null) {
            Element channel;
            // item(0) on an empty list is null, so a document without a channel element goes to
            // the Atom branch.
            channel = (Element) channelList.item(0);
            if (channel != null) {
                // getElementsByTagName searches all descendants in document order. The first link
                // or title anywhere under the channel is used, which can be an item's own if the
                // channel lacks one.
                Element channelLink = (Element) channel.getElementsByTagName("link").item(0);
                String link = channelLink != null ? getElementText(channelLink) : "";
                Matcher m;
                m = PATH_PATTERN.matcher(link);
                if (m.find()) {
                    feed.setBaseUrl(m.group(0));
                }

                Element titleEl = (Element) channel.getElementsByTagName("title").item(0);
                String title = titleEl != null ? getElementText(titleEl) : null;
                feed.setTitle(title);

                // Items are normally children of channel. The whole-document retry covers layouts
                // such as RSS 1.0, where the items sit beside the channel.
                NodeList entriesList = channel.getElementsByTagName("item");
                if (entriesList.getLength() == 0) {
                    //try without looking at channel
                    entriesList = doc.getElementsByTagName("item");
                }

                Entity e;
                for (int i = 0; i < entriesList.getLength(); i++) {
                    String content;
                    Element entryEl;
                    e = new Entity();
                    entryEl = (Element) entriesList.item(i);

                    titleEl = (Element) entryEl.getElementsByTagName("title").item(0);
                    title = titleEl != null ? getElementText(titleEl) : null;
                    if (title != null) {
                        // getElementText has already decoded the XML escapes once. Html.fromHtml
                        // then strips markup and decodes HTML entities, so a title stored as
                        // &lt;b&gt;News&lt;/b&gt; ends as News.
                        title = Html.fromHtml(title).toString();
                    }
                    e.setTitle(title);
                    NodeList pubDateList = entryEl.getElementsByTagName("pubDate");
                    if (pubDateList != null) {
                        Element pubDateEl = (Element) pubDateList.item(0);
                        if (pubDateEl != null) {
                            String pubDate = getElementText(pubDateEl);
                            Date date = null;
                            // A pubDate that does not parse as RFC 1123 is logged with its raw
                            // text, and the entity's pubdate is set to null.
                            try {
                                date = DateFormats.rfc1123Format.parse(pubDate);
                                DateFormats.dateTimeFormat.format(date);
                            } catch (Exception parseException) {
                                ErrorReporter.logError(pubDate, parseException);
                            }
                            e.setPubdate(date);
                        }
                    }

                    String description = "";
                    NodeList descriptionList = entryEl.getElementsByTagName("description");
                    if (descriptionList != null) {
                        Element descriptionEL = (Element) descriptionList.item(0);
                        if (descriptionEL != null) {
                            description = getElementText(descriptionEL).trim();
                            e.setContent(description);
                            if (description != null) {
                                // Tags and entities are removed rather than decoded, so <p>Fish
                                // &amp; chips</p> becomes "Fish  chips" with two spaces. The full
                                // description text is kept as content.
                                String descriptionNoTags = description.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
                                e.setSummary(descriptionNoTags);
                            }
                        }

                    }

                    NodeList creatorList = entryEl.getElementsByTagName("dc:creator");
                    if (creatorList != null) {
                        Element creatorEl = (Element) creatorList.item(0);
                        if (creatorEl != null) {
                            String author = getElementText(creatorEl).trim();
                            e.setAuthorName(author);
                        }
                    }

                    // content:encoded is tried first, then plain content. Plain content never
                    // matches media:content, because names are compared with their prefixes.
                    NodeList contentList = entryEl.getElementsByTagName("content:encoded");
                    if (contentList.getLength() == 0) {
                        contentList = entryEl.getElementsByTagName("content");
                    }
                    if (contentList != null) {
                        Element contentEl = (Element) contentList.item(0);
                        if (contentEl != null) {
                            content = getElementText(contentEl).trim();
                            // The description text is replaced only when no content was set or the
                            // new text is longer. A 120-character description against a
                            // 3000-character body yields the body, while equal lengths keep the
                            // description. The summary always stays description-based.
                            if (e.getContent() == null || e.getContent() == "" || content.length() > e.getContent().length()) {
                                e.setContent(content);
                            }
                        }

                    }

                    // setup podcast
                    NodeList enclosureList = entryEl.getElementsByTagName("enclosure");
                    // Each enclosure overwrites the media type until the first audio or video one
                    // ends the loop, so the type left is that enclosure's or, with none, the last
                    // one's. For image/jpeg then audio/mpeg, the result is audio/mpeg with its URL
                    // stored as the audio URL. A missing type attribute reads as an empty string
                    // and matches neither.
                    for (int j = 0; j < enclosureList.getLength(); j++) {
                        Element enclosureEl = (Element) enclosureList.item(j);
                        if (enclosureEl == null) {
                            continue;
                        }
                        String type = enclosureEl.getAttribute("type").toLowerCase();
                        e.setPlayableMediaType(type);
                        if (type.matches(".*?(audio).*?")) {
                            String podcastUrl = enclosureEl.getAttribute("url");
                            e.setPlayableAudioUrl(podcastUrl);
                            break;
                        }
                        if (type.matches(".*?(video).*?")) {
                            String videoUrl = enclosureEl.getAttribute("url");
                            e.setPlayableVideoUrl(videoUrl);
                            break;
                        }
                    }

                    // get thumbnail and photo info
                    String thumbnailUrl = null;
                    String imgUrl = null;
                    NodeList thumbnailList = entryEl.getElementsByTagName("media:thumbnail");
                    // media:content is read only when a media:thumbnail exists. Absent url
                    // attributes come back as empty strings, which are still stored.
                    if (thumbnailList.getLength() > 0) {
                        Element thumbnailEl = (Element) thumbnailList.item(0);
                        thumbnailUrl = thumbnailEl.getAttribute("url");

                        NodeList imgList = entryEl.getElementsByTagName("media:content");
                        if (imgList.getLength() > 0) {
                            Element imgEl = (Element) imgList.item(0);
                            imgUrl = imgEl.getAttribute("url");
                        }

                    } else if (description != "") {
                        // if there is no thumbnail info, look for img data in
                        // description
                        Matcher imgMatcher = IMG_SRC_PATTERN.matcher(description);
                        if (imgMatcher.find()) {
                            thumbnailUrl = imgMatcher.group(1);
                            if (thumbnailUrl.toLowerCase().indexOf("http") != 0) {
                                thumbnailUrl = feed.getBaseUrl() + thumbnailUrl;
                            }
                            imgUrl = null;
                        }
                    }

                    if (thumbnailUrl != null)
                        e.setThumbnailUrl(thumbnailUrl);
                    if (imgUrl != null)
                        e.setImageUrl(imgUrl);

                    String geoPointLat;
                    String geoPointLong;
                    NodeList geoPointEl = entryEl.getElementsByTagName("geo:point");
                    NodeList geoPointLatEl = entryEl.getElementsByTagName("geo:lat");
                    NodeList geoPointLongEl = entryEl.getElementsByTagName("geo:long");
                    NodeList georssPointEl = entryEl.getElementsByTagName("georss:point");
                    // georss:point wins over geo:point when both exist. Either one holds latitude
                    // and longitude in a single whitespace-separated string, and separate geo:lat
                    // and geo:long elements are read only when neither form is present.
                    if (geoPointEl.getLength() > 0 || georssPointEl.getLength() > 0) {
                        // georss point that needs parsing complete as a string
                        Element geoPointTextEl;
                        if (georssPointEl.getLength() > 0) {
                            geoPointTextEl = (Element) georssPointEl.item(0);
                        } else {
                            geoPointTextEl = (Element) geoPointEl.item(0);
                        }
                        String geoGrabBag = getElementText(geoPointTextEl).trim();
                        // For 45.25 -75.5, the tokens give latitude 45.25 and longitude -75.5,
                        // stored as strings without any numeric check. Fewer than two tokens
                        // leaves both unset.
                        String[] s = geoGrabBag.split("\\s+");
                        if (s.length > 1) {
                            geoPointLat = s[0];
                            geoPointLong = s[1];
                            e.setGeoPointLat(geoPointLat);
                            e.setGeoPointLong(geoPointLong);
                        }
                    } else if (geoPointLatEl.getLength() > 0) {
                        // simple geo point
                        Element geoPointLatTextEl = (Element) geoPointLatEl.item(0);
                        Element geoPointLongTextEl = (Element) geoPointLongEl.item(0);
                        geoPointLat = getElementText(geoPointLatTextEl).trim();
                        geoPointLong = getElementText(geoPointLongTextEl).trim();
                        e.setGeoPointLat(geoPointLat);
                        e.setGeoPointLong(geoPointLong);
                    }

                    NodeList linkList = entryEl.getElementsByTagName("link");
                    NodeList guidList = entryEl.getElementsByTagName("guid");
                    // The link's href attribute is used when it has one, as in Atom-style links,
                    // and otherwise the element's text. The value is stored as both url and link.
                    if (linkList.getLength() > 0) {
                        Element linkEl = (Element) linkList.item(0);
                        String entryUrl = linkEl.getAttribute("href");
                        if (entryUrl == null || entryUrl == "") {
                            // The url isn't an attribute, it's in the content
                            entryUrl = getElementText(linkEl);
                        }
                        if (entryUrl != null && entryUrl != "") {
                            e.setUrl(entryUrl);
                            e.setLink(entryUrl);
                        }
                    }

                    // MarkEntriesTask passes URLs to queryForId, so a guid, when present, is what
                    // identifies the stored entry. link keeps the link element's value, and the
                    // guid text is used whether or not it looks like a URL.
                    if (guidList.getLength() > 0) {
                        Element guidEl = (Element) guidList.item(0);
                        String entryUrl = getElementText(guidEl);
                        if (entryUrl != null && entryUrl != "") {
                            // guid takes precedence over link as the entry url
                            e.setUrl(entryUrl);
                        }
                    }

                    // Every item is added in document order, including one that ended with no url.
                    feed.addItem(e);
                }
            } else {
                // The first id, uri and title in the whole document are taken; they are the feed's
                // own only when they come before the entries. id and uri are cut with
                // PATH_PATTERN.
                NodeList idList = doc.getElementsByTagName("id");
                Element idEl = (Element) idList.item(0);
                if (idEl != null) {
                    String id = getElementText(idEl);
                    Matcher m;
                    m = PATH_PATTERN.matcher(id);
                    if (m.find()) {
                        feed.setFeedId(m.group(0));
                    }
                }

                NodeList authorList = doc.getElementsByTagName("author");
                Element authorNameEl = (Element) authorList.item(0);

                NodeList uriList = doc.getElementsByTagName("uri");
                Element uriEl = (Element) uriList.item(0);
                if (uriEl != null) {
                    String uri = getElementText(uriEl);
                    Matcher m;
                    m = PATH_PATTERN.matcher(uri);
                    if (m.find()) {
                        feed.setBaseUrl(m.group(0));
                    }
                }

                NodeList titleList = doc.getElementsByTagName("title");
                Element feedTitleEl = (Element) titleList.item(0);
                if (feedTitleEl != null) {
                    String feedTitle = getElementText(feedTitleEl);
                    feed.setTitle(feedTitle);
                }

                NodeList entryList = doc.getElementsByTagName("entry");
                for (int i = 0; i < entryList.getLength(); i++) {
                    Entity e = new Entity();
                    // title and summary start empty, so entries lacking them store empty strings
                    // rather than null. An empty published leaves pubdate unset.
                    String title = "";
                    String summary = "";
                    String published = "";
                    Element curEntry = (Element) entryList.item(i);

                    Element curTitle = (Element) curEntry.getElementsByTagName("title").item(0);
                    if (curTitle != null) {
                        title = getElementText(curTitle);
                    }
                    Element curSummary = (Element) curEntry.getElementsByTagName("summary").item(0);
                    if (curSummary != null) {
                        summary = getElementText(curSummary);
                    }
                    Element curPublished = (Element) curEntry.getElementsByTagName("published").item(0);
                    if (curPublished != null) {
                        published = getElementText(curPublished);
                    }

                    NodeList curLinks = curEntry.getElementsByTagName("link");
                    NodeList curId = curEntry.getElementsByTagName("id");
                    if (curLinks.getLength() > 0) {
                        String altLink = null;
                        // Every rel="alternate" link overwrites the previous one, so the last one
                        // wins. A link without rel reads as an empty string and is not taken as
                        // alternate.
                        for (int j = 0; j < curLinks.getLength(); j++) {
                            Element curLink = (Element) curLinks.item(j);
                            String linkRel = curLink.getAttribute("rel");
                            if (linkRel != null && linkRel.trim().toLowerCase().equals("alternate")) {
                                altLink = curLink.getAttribute("href");
                            }
                        }

                        if (altLink != null && altLink != "") {
                            e.setUrl(altLink);
                            e.setLink(altLink);
                        } else {
                            // no alternate link: derive the entry url from the feed url
                            if (title != null) {
                                // The fallback URL is the feed URL, an underscore, and
                                // StringCodec's encoding of the title's bytes in the platform
                                // default charset. Two entries with the same title therefore get
                                // the same URL.
                                e.setUrl(feed.getUrl() + "_" + StringCodec.encode(title.getBytes()));
                            } else {
                                e.setUrl(feed.getUrl() + "_" + StringCodec.encode(String.valueOf(Math.random()).getBytes()));
                            }

                        }
                    }

                    // A non-empty id replaces any link-derived URL. It is the only source of url
                    // when the entry has no link elements.
                    if (curId.getLength() > 0) {
                        String id = getElementText((Element) curId.item(0));
                        if (id != null && id.length() > 0) {
                            e.setUrl(id);
                        }
                    }

                    // search content
                    String content = "";
                    // Plain content is tried first here, the reverse of the RSS order, with
                    // content:encoded as the fallback.
                    NodeList curContentList = curEntry.getElementsByTagName("content");
                    if (curContentList.getLength() == 0) {
                        curContentList = curEntry.getElementsByTagName("content:encoded");
                    }
                    if (curContentList != null) {
                        Element curEntryContent = (Element) curContentList.item(0);
                        if (curEntryContent != null) {
                            content = getElementText(curEntryContent).trim();

                            // When a content element exists, its stripped text replaces any
                            // summary element. With the default limit of 200, a 350-character
                            // stripped body keeps its first 200 characters, and an empty body
                            // gives an empty summary.
                            String noTags = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
                            int maxSummaryLength = SystemManager.getInstance().getConfigComponent().getConfigManager().getInt("feed.entry.summary.length", 200);

                            if (noTags.length() > maxSummaryLength) {
                                summary = noTags.substring(0, maxSummaryLength);
                            } else {
                                summary = noTags;
                            }
                        }
                    }

                    // setup photos and thumbnails
                    String thumbnailUrl = null;
                    String imgUrl = null;
                    // Same thumbnail rule as the RSS path, but there is no img fallback from the
                    // content.
                    NodeList thumbnailList = curEntry.getElementsByTagName("media:thumbnail");
                    if (thumbnailList.getLength() > 0) {
                        Element thumbnailEl = (Element) thumbnailList.item(0);
                        thumbnailUrl = thumbnailEl.getAttribute("url");

                        NodeList imgList = curEntry.getElementsByTagName("media:content");
                        if (imgList.getLength() > 0) {
                            Element imgEl = (Element) imgList.item(0);
                            imgUrl = imgEl.getAttribute("url");
                        }
                    }

                    if (thumbnailUrl != null)
                        e.setThumbnailUrl(thumbnailUrl);
                    if (imgUrl != null)
                        e.setImageUrl(imgUrl);

                    e.setTitle(title);
                    e.setSummary(summary);
                    // RFC 1123 is tried first. Unlike the RSS path, a failure here is not logged.
                    if (!StringUtils.isBlankOrNull(published)) {
                        try {
                            e.setPubdate(DateFormats.rfc1123Format.parse(published));
                        } catch (Exception parseException) {
                            // Atom's own form is ISO 8601, e.g. 2024-12-05T10:00:00Z or 2024-12-05T11:00:00.5+01:00
                            try {
                                // Before the ISO parse, the first dot-and-digits run is dropped, a
                                // trailing Z becomes +0000, and a trailing :mm loses its colon. So
                                // 11:00:00.5+01:00 becomes 11:00:00+0100, and if that also fails,
                                // pubdate stays unset.
                                e.setPubdate(DateFormats.iso8601Format.parse(published.trim()
                                        .replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000").replaceFirst(":(\\d\\d)$", "$1")));
                            } catch (Exception isoException) {
                                // Ignore
                            }
                        }
                    }
                    e.setContent(content);
                    feed.addItem(e);
                }
            }
        }
        return feed;
    }

    /**
     * Concatenates only the direct character-data children: text, CDATA sections and comments,
     * since all are CharacterData. Text inside child elements is skipped, so <title>A <b>B</b>
     * C</title> gives "A  C". An element without such children gives an empty string, never null.
     */
    private static String getElementText(Element e) {
        NodeList children = e.getChildNodes();
        StringBuilder text = new StringBuilder();
        if (children != null) {
            for (int i = 0; i < children.getLength(); i++) {
                Node kid = children.item(i);
                if (kid != null) {
                    CharacterData data;
                    if (kid instanceof CharacterData) {
                        data = (CharacterData) kid;
                        text.append(data.getData());
                    }
                }
            }
        }
        return text.toString();
    }
}
