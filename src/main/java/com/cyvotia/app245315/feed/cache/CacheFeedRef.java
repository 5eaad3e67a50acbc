/*
 * Holds one cached feed keyed by its url and loads it either from a local file or through the
 * owning FeedCache's manager, reporting each outcome as an integer status code. checkCache parses
 * the cached file and applies a configured maximum age, while fetchFromProvider downloads. Both
 * store the parsed Feed in the feed field that isLoaded and getFeed read. setCache must run before
 * either load path because both reach the parser or downloader through the cache, and
 * FeedCache.put does this when the ref is stored.
 */
package com.cyvotia.app245315.feed.cache;

import android.content.Context;

import com.cyvotia.app245315.SystemManager;
import com.cyvotia.app245315.cache.remote.RemoteCachePersistable;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.errors.ErrorReporter;
import com.cyvotia.app245315.feed.components.Feed;
import com.cyvotia.app245315.feed.loader.FeedResult;
import com.cyvotia.app245315.listener.LoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {
    /**
     * Null until parsing or downloading produces a feed; refresh clears it again.
     */
    private Feed feed;
    private FeedCache cache;

    public final Feed getFeed() {
        return this.feed;
    }

    @Override
    public final boolean isLoaded() {
        return this.feed != null;
    }

    @Override
    public final boolean refresh(Context context, boolean force) {
        // Clearing first makes isLoaded report false until a later load stores a new feed.
        this.feed = null;
        return super.refresh(context, force);
    }

    @Override
    public final boolean save(Context context) {
        return true;
    }

    @Override
    protected final int checkCache(Context context) {
        int result;
        File cacheFile = getFile(context);
        LoggingModule.getLogger().info("Loading feed from [" + cacheFile.getAbsolutePath() + "]");
        if (cacheFile.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(cacheFile);
                // url is the inherited key of this ref; the parsed result replaces feed even when
                // it turns out to be empty.
                feed = cache.getManager().getParser().parse(url, is);
                // A feed with no entries gets the same code as a missing file.
                if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
                    result = 268435457;
                } else {
                    // The limit is in milliseconds, since it is compared with the file's
                    // modification age; zero or the default -1 turns the age check off.
                    long ttl = SystemManager.getInstance().getConfigComponent().getConfigManager().getLong("feed.max.life", -1);
                    if (ttl > 0) {
                        // For example, with a limit of 3600000 and a file written two hours ago,
                        // age is 7200000, which exceeds the limit and yields 256 instead of the
                        // fresh-cache code.
                        long age = System.currentTimeMillis() - cacheFile.lastModified();
                        // the cached copy is older than the configured maximum life
                        if (age > ttl) {
                            result = 256;
                        } else {
                            result = 16777233;
                        }
                    } else {
                        result = 16777233;
                    }
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException must be caught before IOException, its superclass, or the
                // later catch would not compile; it returns the same code as a missing file.
                result = 268435457;
                ErrorReporter.report(e);
            } catch (SAXException e) {
                result = 268435729;
                ErrorReporter.report(e);
            } catch (DOMException e) {
                result = 268435729;
                ErrorReporter.report(e);
            } catch (ParserConfigurationException e) {
                result = 268439569;
                ErrorReporter.report(e);
            } catch (IOException e) {
                result = 268435473;
                ErrorReporter.report(e);
            } catch (Exception e) {
                // Any other failure, including runtime errors thrown while parsing, lands in this
                // catch-all.
                result = 268435712;
                ErrorReporter.report(e);
            } finally {
                // The stream is closed on every path, and a failure to close is only reported, not
                // turned into a status.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        } else {
            result = 268435457;
            LoggingModule.getLogger().info("File [" + cacheFile.getAbsolutePath() + "] does not exist");
        }
        return result;
    }

    @Override
    protected final int fetchFromProvider(Context context, LoadListener listener) {
        int result;
        if (this.cache.getManager() != null) {
            // The cast assumes the manager's download returns a FeedResult.
            FeedResult downloaded = (FeedResult) this.cache.getManager().download(context, this, listener);
            // The downloader's own status is kept only when no feed came back; a returned feed
            // replaces it with a code chosen by whether the feed has entries.
            result = downloaded.getStatus();
            if (downloaded.getFeed() != null) {
                this.feed = downloaded.getFeed();
                if (this.feed == null || this.feed.getEntries() == null || this.feed.getEntries().size() <= 0) {
                    result = 268435729;
                } else {
                    result = 16777217;
                }
            }
        } else {
            // Without a manager nothing can be downloaded, so a fixed failure code is returned.
            result = 268435713;
        }
        return result;
    }

    /**
     * Called by FeedCache.put; both load paths dereference cache, so it must be set before
     * loading.
     */
    protected final void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
