// Stand-in for the host platform's extractor of indexable text from content (e.g. HTML).
package com.cyrinor.component.search.capi.dataprovider;

public interface ContentExtractor
{
    String extract(String content);
}
