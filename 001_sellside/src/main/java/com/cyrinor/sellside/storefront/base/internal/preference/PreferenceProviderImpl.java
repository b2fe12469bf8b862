/*
 * Resolves string and boolean preference values for the domain of the current application through
 * the domain preference manager. Both public getters go through one private lookup, which reads
 * the domain again on each call. That lookup turns a PreferenceException into an
 * IllegalArgumentException naming the key and the domain.
 */
package com.cyrinor.sellside.storefront.base.internal.preference;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.preference.DomainPreferenceMgr;
import com.cyrinor.beehive.core.capi.preference.PreferenceException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.sellside.storefront.base.capi.preference.PreferenceProvider;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Implementation of {@link PreferenceProvider}
 */
public class PreferenceProviderImpl implements PreferenceProvider
{

    /**
     * Message of the NullPointerException thrown when a lookup is given a null key.
     */
    static final String NULL_NAME_ERROR = "Parameter 'name' could not be null";

    @Inject
    private CurrentApplicationBOProvider applicationBOProvider;

    @Inject
    private DomainPreferenceMgr domainPreferenceMgr;

    @Override
    public boolean getBooleanPreference(final String name)
    {
        // Boolean.valueOf yields true only for "true" in any letter case, so a null result or any
        // other text gives false.
        return Boolean.valueOf(getStringPreference(name));
    }

    @Override
    public String getStringPreference(final String name)
    {
        return getStringPreference(name, getDomain());
    }

    private Domain getDomain()
    {
        // Goes from the current ApplicationBO through its persistent-object extension to that
        // object's domain, so preferences follow whichever application is current at call time.
        return ((PersistentObjectBOExtension)((ApplicationBO)applicationBOProvider.get()).getExtension(PersistentObjectBOExtension.class))
                        .getPersistentObject().getDomain();
    }

    private String getStringPreference(String name, Domain domain)
    {
        Objects.requireNonNull(name, NULL_NAME_ERROR);
        try
        {
            return domainPreferenceMgr.getStringPreference(name, domain);
        }
        catch(PreferenceException ex)
        {
            String message = "Cannot get preference with key '" + name + "' for domain '" + domain.getDomainName() + "'.";
            throw new IllegalArgumentException(message, ex);
        }
    }
}
