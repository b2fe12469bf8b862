package com.cyrinor.sellside.system.internal.service;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.util.Comparator;

import javax.inject.Inject;

/**
 * Work comparator for sorting services depending on the localizatin key for the title
 */
public class ServiceDefinitionEntryViewComparator implements Comparator<ServiceDefinitionEntryView>
{
    @Inject
    private LocalizationProvider localizationProvider;

    public ServiceDefinitionEntryViewComparator()
    {
        super();
        NamingMgr.injectMembers(this);
    }// end ServiceDefinitionEntryViewComparator()

    /**
     * @param a first ServiceDefinitionEntryView
     * @param b second ServiceDefinitionEntryView
     * @return see java.util.Comparator
     */
    @Override
    public int compare(ServiceDefinitionEntryView a, ServiceDefinitionEntryView b)
    {
        String aServiceDefinitionID = a.getServiceDefinitionID();
        String bServiceDefinitionID = b.getServiceDefinitionID();

        if (aServiceDefinitionID.equals(bServiceDefinitionID))
        {
            Logger.warn(a, "Two ServiceDefinitionEntryView were given with the same id '{}' which should not happen. ServiceDefinitionEntryView1: '{}',  ServiceDefinitionEntryView2: '{}'", new Object[]{aServiceDefinitionID,
                            a, b});
        }

        String aID = null;
        String bID = null;

        // get the displayname of a from the resource bundle
        String aKey = a.getLocalizationKeyForName();
        LocalizationContext defaultLocalizationContext = localizationProvider.getDefaultLocalizationContext();
        if (aKey != null && !aKey.isEmpty())
        {
            aID = localizationProvider.getText(defaultLocalizationContext, aKey);
        }
        if (aID == null || aID.isEmpty())
        {
            aID = aServiceDefinitionID;
        }

        // get the displayname of b from the resource bundle
        String bKey = b.getLocalizationKeyForName();
        if (bKey != null && !bKey.isEmpty())
        {
            bID = localizationProvider.getText(defaultLocalizationContext, bKey);
        }
        if (bID == null || bID.isEmpty())
        {
            bID = bServiceDefinitionID;
        }

        return aID.compareTo(bID);
    }// end compare()
}
