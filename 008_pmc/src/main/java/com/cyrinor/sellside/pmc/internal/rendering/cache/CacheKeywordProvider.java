/*
 * Content entry points, pagelets and placeholders are handed to an injected page cache manager
 * through one shared enum instance, with one overload per type that passes its argument unchanged
 * to registerObject.
 */
package com.cyrinor.sellside.pmc.internal.rendering.cache;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Placeholder;

import javax.inject.Inject;

public enum CacheKeywordProvider {
    INSTANCE;
    @Inject private PageCacheMgr pageCacheMgr;

    CacheKeywordProvider() {
        // Injection runs once, when the enum constant is initialized, so pageCacheMgr must already
        // be bound in the naming manager by then.
        NamingMgr.injectMembers(this);
    }

    /**
     * Method to add cache keyword to the current cache node
     * @param cep input object
     */
    public void provide(ContentEntryPoint<?> cep) {
        pageCacheMgr.registerObject(cep);
    }
    
    public void provide(Pagelet pagelet) {
        pageCacheMgr.registerObject(pagelet);
    }
    
    public void provide(Placeholder placeholder) {
        pageCacheMgr.registerObject(placeholder);
    }
}
