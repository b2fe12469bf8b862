/*
 * Implements the capi CacheTimeProvider interface by forwarding every call to another
 * implementation of that same interface, taken from the object graph. The date-returning overloads
 * differ only in how many arguments the caller supplies. Any key or context the caller leaves out
 * is passed as null, so all three overloads reach the delegate's six-argument method. The two void
 * overloads pass their assignment or pagelet, response and current time straight through. The
 * delegate is the only state kept.
 */
package com.cyrinor.sellside.pmc.internal.rendering.cache;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.sellside.pmc.internal.rendering.ComponentKey;

import java.util.Date;

/**
 * This class is used to calculate the cache expiration time.
 * The cache expiration time depends on the navigation path through a
 * hierarchy of all pagelet assignments.
 * So every time this class is called there is a computation needed the get the 
 * expiration time.
 * 
 * @deprecated use implementation from com.cyrinor.sellside.pmc.capi.CacheTimeProvider
 */
@Deprecated
public enum CacheTimeProvider implements com.cyrinor.sellside.pmc.capi.CacheTimeProvider {
    INSTANCE;
    
    private com.cyrinor.sellside.pmc.capi.CacheTimeProvider delegate;
    
    private CacheTimeProvider() {
        // The delegate is resolved once, when the enum constant is initialized, and is never
        // reassigned, so every call on INSTANCE goes to that same delegate.
        delegate = NamingMgr.getObjectGraph().getInstance( com.cyrinor.sellside.pmc.capi.CacheTimeProvider.class);
    }
    
    @Override
    public Date provide(ContentEntryPoint<?> cep,
            ServletResponse response, 
            Date currentTime,
            PageletModelRepository pageletModelRepository) {
        // The key and context are both sent as null.
        return delegate.provide( cep,  response, currentTime,  null, null, pageletModelRepository);
    }

    @Override
    public Date provide(ContentEntryPoint<?> cep, 
                        ServletResponse response, 
                        Date currentTime, 
                        ComponentKey key, 
                        PageletModelRepository pageletModelRepository) {
        // Only the pagelet context is sent as null. The given key reaches the delegate unchanged.
        return delegate.provide(cep, response, currentTime, key, null, pageletModelRepository);
    }

    @Override
    public Date provide(ContentEntryPoint<?> cep, 
                        ServletResponse response, 
                        Date currentTime, 
                        ComponentKey key, 
                        Pagelet context, PageletModelRepository pageletModelRepository) {        
        return delegate.provide(cep, response, currentTime, key, context, pageletModelRepository);       
    }

    @Override
    public void provide(PageletAssignment<ContentEntryPoint<?>> pageletAssignment, 
                        ServletResponse response, 
                        Date currentTime) {
        // The delegate's result, if any, depends on its side effects, since this overload returns
        // nothing.
        delegate.provide(pageletAssignment, response, currentTime);
    }
    
    @Override
    public void provide(Pagelet pagelet, 
						ServletResponse response, 
						Date currentTime) {
    	// The same pass-through as the assignment overload, but for a single pagelet.
    	delegate.provide(pagelet, response, currentTime);
    }

}
