// Stand-in for the host platform's base of cost information business objects (surcharges, overrides): ID, context and the current locale.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.provider.CurrentLocaleProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

public abstract class AbstractCostInformationBOImpl extends AbstractBusinessObject
{
    protected AbstractCostInformationBOImpl(String id, BusinessObjectContext context)
    {
        super(id, context);
    }

    /**
     * @return the locale of the current request, from the CurrentLocaleProvider of the NamingMgr (null if none is registered)
     */
    protected LocaleInformation getLocale()
    {
        CurrentLocaleProvider provider = NamingMgr.getProvider(CurrentLocaleProvider.class);
        return provider == null ? null : provider.getCurrentLocale();
    }
}
