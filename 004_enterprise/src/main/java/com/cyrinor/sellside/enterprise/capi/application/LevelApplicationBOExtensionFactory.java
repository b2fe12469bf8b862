package com.cyrinor.sellside.enterprise.capi.application;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * A {@link BusinessObjectExtensionFactory}, which is specifically designed for extending an {@link ApplicationBO}, it supports an {@link BusinessObjectExtension}, which either extends the {@link ApplicationBO} itself or above one level up the channel/organization hierarchy.
 * 
 * @param <B>
 *  The {@link ApplicationBO} BO, this extension applies to
 * @param <O>
 *  The {@link ApplicationBO} BO parent level object, this extension applies to (e.g. Organization or Channel)
 *  
 * @see ExtensibleObject
 * @see ExtensionFactory
 */
public interface LevelApplicationBOExtensionFactory<B extends ApplicationBO, O> extends BusinessObjectExtensionFactory<B> {

    /**
     * @param object the extended business object, which is an ApplicationBO
     * @param dataObject the data object of the current level of that application, either a channel or an organization
     * @return the created extension, applied to the given object. 
     */
	BusinessObjectExtension<B> createExtension(B object, O dataObject); 
}
