package com.cyrinor.sellside.pmc.internal.htmleditor;

import com.google.common.base.Joiner;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.Action;
import com.cyrinor.beehive.core.capi.url.Parameters;
import com.cyrinor.beehive.core.capi.url.URLComposition;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.localization.LocaleMgrImpl;
import com.cyrinor.beehive.core.internal.url.URLCompositionAdapter;
import com.cyrinor.beehive.foundation.url.HTTPUtils;
import com.cyrinor.component.foundation.internal.jndi.FileRef;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * A CharArrayWriter that replaces 'kupu encoded' link and media references
 * found in quoted values with the resolved URLs.
 *
 * The filter runs on every written character, therefore it is made as short
 * and fast as possible.
 *
 */
public class KupuFilterWriter extends CharArrayWriter {

    private static final int MAX_MATCH_SIZE = 8192;

    private static final char[][] START_PATTERN = new char[][] {
    	"https://./?[islink]".toCharArray(),
    	"https://./?[ismediaobject]".toCharArray(),
    	"https://./?%5Bislink%5".toCharArray()
    };

    private static final String KUPU_PREFIX = "https://./?[is";

    private char[] buffer;

    private int fill;

    private int good;

    private int next;

    private int match;

    private int part;

    private static String END_ISLINK = "[/islink]";
    private static String START_ISLINK = "link]";
    private static String START_ISMEDIA = "mediaobject]";
    private static String END_ISMEDIA = "[/ismediaobject]";

    private static String DELIM = "|";

    private static String VOID_LINK = "javascript:void(0)";
    private static String SSL_LINK = "kupussl";
    
    private static final String STATIC_WEB_ROOT = URLUtils.getStaticPath().toLowerCase();

    private boolean previewMode = false;

    /**
     * Normalizes the separator after the scheme of the given path to "://".
     * Paths containing "%3" are decoded first.
     * 
     * @param path the path to adjust, may be null
     * @return the adjusted path
     */
    public static String adjust(String path) {
        if (path == null) {
            return path;
        }
        if (path.indexOf("%3") != -1) {
            path = HTTPUtils.decodePathInfo(path);
        }
        int slash = path.indexOf('/');
        if (slash > 0 && slash + 1 < path.length()) {
            if (path.charAt(slash - 1) != ':') {
                path = path.substring(0, slash) + ":/"
                        + path.substring(path.charAt(slash + 1) != '/' ? slash : slash + 1);
            } else if (path.charAt(slash + 1) != '/') {
                path = path.substring(0, slash + 1) + path.substring(slash);
            }
        }
        return path;
    }

    /**
     * Creates the filter.
     * 
     * @param inPreview true if links are rendered for the preview of the cms editor
     */
    public KupuFilterWriter(boolean inPreview) {
        buffer = new char[MAX_MATCH_SIZE + 1];
        previewMode = inPreview;
    }

    private final void abandon() {
        // We know that the current match didn't quite work. Therefore, look
        // for
        // any other possible match that starts later than this one, and reset
        // the scanning. We assume that the skipped initial matching code
        // won't be helpful.

        int skip = START_PATTERN[match].length + 1;

        if (skip > part) {
            skip = part;
        }

        next = wrap(next + skip);

        part = 0;
        advance();
    }

    private final void advance() {
        // advance through current buffer, processing matches

        // The current state of the scanner could be marked in any or all of
        // the
        // following ways:
        // 1) "good" is less than "next" -> Uncommitted characters.
        // 2) "next" is less than "fill" -> Unscanned characters.
        // 3) "part" is non-zero -> Partially-matched marker.
        //
        // To process matches, do this:
        // while (unscanned):
        // while (!partial):
        // while (unscanned):
        // Search for match start.
        // break if none
        // mark partial
        // Scan for partial match end.
        // if match:
        // commit previous unmatched part
        // write out translated replacement
        // mark all flushed
        // clear partial

        outer: while (next != fill) {

            inner: while (part == 0 && next != fill) {

                final char c = buffer[next];

                // Only a quote or an apostrophe can start a match.

                if (c == '"' || c == '\'') {

                    // Set the array so we can match from (partial[k] <->
                    // next+1)

                    int k = START_PATTERN.length;

                    while (--k >= 0) {

                        // Compare the characters behind the quote with the
                        // start pattern, scanning backwards.

                        final char[] match = START_PATTERN[k];

                        int limit = match.length;
                        int space = wrap(fill - next);

                        if (space <= limit) {
                            limit = space - 1; // can't match everything yet
                        }

                        while (--limit >= 0) {

                            final int i = wrap(next + limit + 1);

                            if (match[limit] != buffer[i]) {
                                break;
                            }
                        }

                        if (limit < 0) {

                            // We seem to have a full match thus far. Declare
                            // our intent to remember that we are in a partial
                            // match mode, but don't start until next loop.

                            if (space <= match.length) {

                                // Not enough characters yet to decide, wait
                                // for more.

                                return;
                            }

                            part = match.length + 1;
                            this.match = k;
                            break inner;
                        }
                    }
                }

                // Either we didn't start a match because we had a non-candidate
                // link char or we had no match on the found potential. Continue
                // loop.

                next = wrap(next + 1);
            }

            // If part is still zero, there is no match in the scanned
            // characters. Simply yield and let more characters come.

            if (part == 0) {
                return;
            }

            // Match's start placed at next. Now we can scan to find the match's
            // end or decide that it won't end in this buffer.

            // quote-char which started the potential match.
            final char quote = buffer[next];

            int space = wrap(fill - next);

            // part is the scan position relative to next
            while (part < space) {

                // Now, we can look for the end: the same quote char that
                // started the match.

                int i = wrap(part + next);

                if (buffer[i] == quote) {

                    // found a match.

                    // First write out fully buffered and unwritten content
                    // before the opening quote.

                    commit();

                    int start = wrap(next + 1);
                    next = wrap(i + 1);
                    good = next;
                    part = 0; // Clear our record of potential future match.

                    // Extract the quoted URL
                    String origWikiURL;
                    if (start < i) // is a simple sequential match
                    {
                        origWikiURL = new String(buffer, start, i - start);
                    } else {// we have rolled over, build it from zero point
                        StringBuffer sb = new StringBuffer(i + buffer.length
                                - start);
                        sb.append(buffer, start, buffer.length - start);
                        sb.append(buffer, 0, i);
                        origWikiURL = sb.toString();
                    }

                    String resultURL = "";
                    String decodeWikiURL = HTTPUtils.decodePathInfo(origWikiURL);

                    if (decodeWikiURL != null && KUPU_PREFIX.length() < decodeWikiURL.length()) {

                        resultURL = translate(decodeWikiURL.substring(KUPU_PREFIX
                                .length()));
                    }

                    // Final result: quote, url, quote.

                    realWrite(quote);
                    realWrite(resultURL);
                    realWrite(quote);
                    continue outer;
                }
                part++;
            }

            // Out of space and no end found yet. Yield to allow the partial
            // match to continue when more characters arrive.

            return;
        }
    }

    private final void checkRegion(int size, int offset, int length) {
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException(offset);
        } else if (length > size) {
            throw new ArrayIndexOutOfBoundsException(length);
        }
    }

    @Override
    public final void close() {
        // Even good output wants previous unflushed output.
        next = fill;

        commit();

        // Don't wait even to flush our real output.
        realClose();
    }

    private final void commit() {

        while (good != next) {

            // If good is less than next, the range in between is written.
            // Otherwise the range has wrapped around the circular buffer and
            // is written up to the end of the buffer first.

            final int slice = ((good < next) ? next - good : buffer.length
                    - good);

            realWrite(buffer, good, slice);

            good = wrap(good + slice);
        }
    }

    private final void filled(int length) {

        fill = wrap(fill + length);

        advance();

        if (nextChunk() == 0) {

            // Commit when our next write would wrap over around the
            // circular buffer.

            commit();
        }
    }

    @Override
    public final void flush() {

        // Finish all processing, even to the end of a partially-matching
        // pattern.

        while (part != 0) {
            abandon();
        }

        // Passthrough to our real output stream

        commit();
        realFlush();
    }

    private final int nextChunk() {
        if (fill < good) {
            return (good - fill - 1);
        } else {
            return buffer.length - fill - ((good == 0) ? 1 : 0);
        }
    }

    private final int nextSpace(int length) {

        // Start comitting a rollover, if needed.

        int space = nextChunk();

        if (space == 0) {

            // A quirk of our filter is that it will fill the available space,
            // and then commit. But a partial match ends with incompleted
            // commit status, as parts are remembered by moving next ahead.
            // However, this leaves no room!!! If part is non-zero, so
            // there's something remembered, and no space left, we abandon
            // that potential match, choosing to output it. Turn partial
            // matching off so that fill will equal next, and advance so
            // that commit will have room to write out the whole buffer.

            if (part != 0) {
                abandon();
            } else {
                next = fill;
            }

            commit();

            space = nextChunk();
        }

        return (space < length) ? space : length;
    }

    /**
     * Closes the underlying writer.
     * 
     * @see java.io.Writer#close()
     */
    protected void realClose() {
        super.close();
    }

    protected void realFlush() {
        super.flush();
    }

    protected void realWrite(char[] chunk, int offset, int size) {
        super.write(chunk, offset, size);
    }

    protected void realWrite(int chunk) {
        super.write(chunk);
    }

    protected void realWrite(String chunk) {
        super.write(chunk, 0, chunk.length());
    }

    protected void realWriteTo(Writer out) throws IOException {
        super.writeTo(out);
    }

    /**
     * This method translates the kupu URL into the Cyrinor URL.
     * 
     * @param rawURL the kupu URL without its prefix
     * @return the translated URL, or an empty string
     */
    private final String translate(String rawURL) {

        if (rawURL.startsWith(START_ISLINK)) {
        	// describes a link reference.
            if (previewMode) {
                return VOID_LINK;
            }
            rawURL = rawURL.substring(START_ISLINK.length(), rawURL.length()
                    - END_ISLINK.length());
            if( rawURL.startsWith("isstatic") ) {
            	// static media reference inside a link tag
            	return translateMedia(rawURL);
            }

            int idx_first = 0;
            int idx_second = rawURL.indexOf(DELIM);
            String pipeline = rawURL.substring(0, idx_second);

            // this case needs extra handling (links to 'this page')
            if (pipeline.startsWith("#")) {
                return pipeline;
            }

            // calculate servlet, as you see there is a preceding delim at the
			// end that's
			// why following entry starts with idx_second+1
            idx_first = idx_second + 1;
            idx_second = rawURL.indexOf(DELIM, idx_first);
            String servlet = rawURL.substring(idx_first, idx_second);

            // all remaining parts of the URL-string are request parameters.
            idx_first = idx_second + 1;
            idx_second = rawURL.indexOf(DELIM, idx_first);

            Parameters p = null;
            if (idx_second > -1) {
                p = new Parameters();
            }

            boolean hasKupuSSLParameter = false;
            boolean hasParameters = false;
            while (idx_second > -1) {
                String key = rawURL.substring(idx_first, idx_second);
                idx_first = idx_second + 1;
                idx_second = rawURL.indexOf(DELIM, idx_first);

                if (idx_second < 0) {
                    // key without a value
                    break;
                }
                String value = rawURL.substring(idx_first, idx_second);

                // The KupuSSL is an unknown parameter for target application
                if (SSL_LINK.equals(key)) {
                    hasKupuSSLParameter = true;
                } else {
                    hasParameters = true;
                    p.addParameter(key, value);
                }

                idx_first = idx_second + 1;
                idx_second = rawURL.indexOf(DELIM, idx_first);
                // result should be key|value| ... |value
            }

            Action action = new Action(pipeline, null, servlet);

            URLComposition urlComposer = new URLComposition();

            // use secure protocol if contained
            String protocol = null;
            if (hasKupuSSLParameter) {
                protocol = "https";
            }

            if (p != null && hasParameters) {
                return urlComposer.createURL(protocol, null, action, p);
            } else {
                return urlComposer.createURL(protocol, null, action);
            }

        } else {
            if (rawURL.startsWith(START_ISMEDIA)) {

                rawURL = rawURL.substring(START_ISMEDIA.length(), rawURL
                        .length()
                        - END_ISMEDIA.length());

                int idx_second = rawURL.lastIndexOf(DELIM);

                rawURL = rawURL.substring(0, idx_second);

                return translateMedia(rawURL);
            }

        }
        return "";
    }

    private String translateStatic(URI mediaURI) {
		String media = mediaURI.toString();
		try {
			if (media.startsWith("isfile://")) {
				InitialContext initialContext = new InitialContext();
				Object result = initialContext.lookup(media);
				initialContext.close();
				if (result instanceof FileRef) {
					return ((FileRef) result).getStaticURL();
				}
			}
		}
		catch (NamingException e) {
			Logger.debug(this, e.getMessage(), e);
		}
		
		if( !media.startsWith(mediaURI.getScheme() + "://./?")) {
			// we either have a media:fooBar reference
			// or something in between
			media = media.substring(mediaURI.getScheme().length() + 2);
			
			String domainName = Request.getCurrent().getExecutionSite().getDomainName();
			String applicationUrlID = "-";
			if (!Request.getCurrent().getExecutionApplication().isDefault()) {
			    applicationUrlID = Request.getCurrent().getExecutionApplication().getUrlIdentifier();
            }
			
			String path = mediaURI.getRawPath();
			// first slash is not counted!
			int index = path.indexOf("/", 1);
			if( index > 0) {
				media = "/" + domainName + "/" + applicationUrlID + "/" + path.substring(index+1);
			} 
			
			return staticContentURL(media);
		} 
	
		boolean force = false;
		if( media.endsWith("|kupussl|true")) {
			force = true;
			media = media.substring(0, media.length() - "|kupussl|true".length());
		}
		
		String protocol = (String) Request.getCurrent().getObject("_SCHEME");
		
		boolean ssl = (protocol != null && protocol.equals("https"));
		
		media = media.substring(14);
		return contentURL(force | ssl, media);
	}

	private String staticContentURL(String media) {
		if(media.toLowerCase().indexOf(STATIC_WEB_ROOT) != -1) {
			// already contains static root
			return media;
		}
		String root = getWebRootURLParent("", "");
        String serverGroup = getServerGroup( root );

		String url =  root + "/" + serverGroup + media;
		return url;
	}

	private String contentURL(boolean ssl, String contentRef) {
		URLCompositionAdapter adapter = new URLCompositionAdapter();
		// to get the correct server
		URL base = adapter.getWebServerURL(ssl ? "https" : "http");
		
		return createURLStringPrefix(base.getProtocol(), base.getHost(), String.valueOf(base.getPort()), "")
				+ contentURL( ssl? "https" : null, contentRef);
	}

    private StringBuilder createURLStringPrefix(String aProtocol, String aHost, String aPort, String aPath)
	{
		StringBuilder buffer = new StringBuilder(512);
        buffer.append(aProtocol);
        buffer.append("://");
        buffer.append(aHost);
        
        // add the port only if it's different from the default
		if (!"http".equals(aProtocol) || !"80".equals(aPort))
        {
            if (!"https".equals(aProtocol) || !"443".equals(aPort))
            {
				buffer.append(':');
                buffer.append(aPort);
			}
        }
        buffer.append(aPath);
		
		return buffer;
	}

    private String contentURL(String protocol, String contentRef) {
        int end = contentRef.indexOf(':');
        String unitName;
        String contentID;
        if (end != -1 )
        {
            unitName = contentRef.substring(0, end);
            contentID = contentRef.substring(end + 1);

        }
        else {
            unitName = "-";
            contentID = contentRef;
        }
        
        // cut any leading path separators.
        while(contentID.startsWith("/")) {
         contentID = contentID.substring(1);   
        }

        return getWebRootURL(protocol, unitName) + '/' + contentID;
    }
    
    private String getWebRootURL(String protocol, String unitName) {
        String webRootURL = getWebRootURLParent(protocol, unitName);
        
        String domainName = (String)Request.getCurrent().getObject("DomainName");

        LocaleInformation locale = null;
        LocaleMgrImpl localeMgr = (LocaleMgrImpl) NamingMgr.getInstance().lookupManager("LocaleMgr");
        if (locale == null)
        {
            locale = Request.getCurrent().getLocale();
        }
        if (locale == null)
        {
            locale = localeMgr.getLeadLocale();
        }
        String localeID = null;
        if (locale == null)
        {
            localeID = "-";
        }
        else
        {
            localeID = locale.getLocaleID();
            if (localeID.length() == 0)
            {
                localeID = "-";
            }
        }

        String serverGroup = getServerGroup( webRootURL );

        return webRootURL + '/' + serverGroup + '/' + domainName + '/' + "-" + '/' + unitName + '/' + localeID;
    }
    
    
    private String getWebRootURLParent(String protocol, String unitName)
    {
        String PROPERTY_NAME = "https".equals(protocol) ? "cyrinor.template.HttpsWebRootURL" : "cyrinor.template.WebRootURL";
        String environmentProperty = ServerEnvironment.getInstance().getProperty(PROPERTY_NAME);
        if(environmentProperty != null && environmentProperty.trim().length() != 0)
        {
            return environmentProperty;
        }
        else
        {
               Logger.error(this, "Server property '{}' could not be found, please check server configuration.", new Object[] {PROPERTY_NAME});
               return null;
        }
    }

	private String getServerGroup(String webRootURL) {
		if( webRootURL.toLowerCase().indexOf(STATIC_WEB_ROOT) != -1) {
            String lGroup = (String)Request.getCurrent().getObject("cyrinor.serverGroup");
            if( lGroup == null) {
            	// fall back to the first configured server group
                String[] serverGroups = ServerEnvironment.getInstance().getServerGroups().split(",");
                lGroup = serverGroups[0];
            }
            return lGroup;
        }
		
		return "";
	}

    /**
     * Translates the given media reference into a URL.
     * 
     * @param mediaReference media reference including its scheme
     * @return the resolved URL, or empty string
     */
    protected String translateMedia(String mediaReference) {
    	// exotic cases
        String[] split = mediaReference.split(":");
        if( split.length > 1) {
           return translateMedia(split[0], Joiner.on(':').join(Arrays.copyOfRange(split, 1, split.length)), null);
        }

        try {
            URI media = new URI(mediaReference);
            return translateMedia(media.getScheme(), media.getSchemeSpecificPart(), media.getFragment());
        } catch (URISyntaxException e) {
            Logger.error(this, "String '{}:{}' could not be parsed as URI reference.", new Object[]{mediaReference});
            return "";
        }
    }

    protected String translateMedia(String scheme, String ssp, String fragment) {
        try {
            URI mediaRef = new URI(scheme, ssp, fragment);
            
            return translateStatic(mediaRef);
        } catch (URISyntaxException e) {
            if (fragment != null) {
                Logger.error(this, "String '{}:{}#{}' could not be parsed as URI reference.", new Object[] {scheme, ssp, fragment});
            } else {
                Logger.error(this, "String '{}:{}' could not be parsed as URI reference.", new Object[] {scheme, ssp});
            }
            return "";
        }
    }

    /**
     * This method adds a query part to a given URL path.
     * There's no check if an other query part already exists.
     * @param path the primary URL part.
     * @param query a query part to be added if not empty.
     * @param frag a fragment part to be added if not empty.
     */
    public static String assemble(String path, String query, String frag) {
    	return assemble(new StringBuffer(path.length() + query.length() + frag.length() + 1).append(path), '?', query, frag);
    }
    
    public static String assemble(StringBuffer buffer, char sep, String query, String frag) {
        if (!query.isEmpty()) {
        	buffer.append(sep).append(query);
        }
        if (!frag.isEmpty()) {
        	buffer.append(frag);
        }
        return buffer.toString();
    }

    private int wrap(int pos) {
        final int max = buffer.length;

        if (pos >= max) {
            pos -= max;
        } else if (pos < 0) {
            pos += max;
        }
        return pos;
    }
    
	@Override
	public final void write(char[] chunk, int offset, int size) {

        int length = offset + size;

        checkRegion(chunk.length, offset, length);

        while (offset < length) {

			// How much space do we have? It can be zero, including zero
			// available, at which point commit or abandon will help us along.

            final int slice = nextSpace(length - offset);

            System.arraycopy(chunk, offset, buffer, fill, slice);

            filled(slice);

            offset += slice;
        }
    }
	
    /**
     * write a single char to the stream. chaches are not used.
     * 
     * @see java.io.Writer#write(int)
     */
    @Override
    public final void write(int chunk) {
        // Fast foward the write. Note that we won't really need to commit
        // because that'll be part of filling completely (plus more), and will
        // happen automagically.

        nextSpace(1);

        // We know we will have a full character (of just one char at a time)
        // to write out.

        buffer[fill] = (char) chunk;

        // And, then, we can fill it completely.

        filled(1);
    }

    /**
     * write some string to the stream. input chache is just used unchanged.
     * 
     * @see java.io.Writer#write(String, int, int)
     */
    @Override
    public final void write(String chunk, int offset, int size) {
        // Analogous to the tight loop used for char[] with System.arraycopy,
        // we use the more powerful bulk methods of java.lang.String.

        int length = offset + size;

        checkRegion(chunk.length(), offset, length);

        while (offset < length) {

			// How much space do we have? It can be zero, including zero
			// available, at which point commit or abandon will help us along.

            final int slice = nextSpace(length - offset);
            
            chunk.getChars(offset, offset + slice, buffer, fill);

            filled(slice);

            offset += slice;
        }
    }

    /**
     * Flushes pending output and writes the buffered content to the given writer.
     * 
     * @see java.io.CharArrayWriter#writeTo(java.io.Writer)
     */
    @Override
    public final void writeTo(Writer out) throws IOException {
        flush();
        realWriteTo(out);
    }

}
