package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationHandler;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.basket.orm.internal.AbstractCostInformationBOImpl;
import com.cyrinor.component.calculation.capi.orderprocess.CostInformationBO;

/**
 * Represents the cost information of a basket.
 */
public class CostInformationBOImpl extends AbstractCostInformationBOImpl implements CostInformationBO
{
    private LocalizationProvider localizationProvider;
    private String displayNameKey;
    private String shortDisplayNameKey;
    private String descriptionKey;
    private Money amount;


    /**
     * Creates the CostInformationBO object.
     *
     * @param displayNameKey      key of the display name
     * @param shortDisplayNameKey key of the short display name
     * @param ammount             amount of costs
     * @param invalidationHandler invalidation handler
     * @param context             context
     */
    public CostInformationBOImpl(String displayNameKey,
                                 String shortDisplayNameKey, Money ammount,
                                 BusinessObjectInvalidationHandler invalidationHandler,
                                 BusinessObjectContext context)
    {
        super("", context);

        this.displayNameKey = displayNameKey;
        this.shortDisplayNameKey = shortDisplayNameKey;

        amount = ammount;

        localizationProvider = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
    }

    /**
     * Creates the CostInformationBO object.
     *
     * @param displayNameKey      key of the display name
     * @param shortDisplayNameKey key of the short display name
     * @param descriptionKey      key of the description
     * @param ammount             amount of costs
     * @param invalidationHandler invalidation handler
     * @param context             context
     */
    public CostInformationBOImpl(String displayNameKey,
                                 String shortDisplayNameKey, String descriptionKey, Money ammount,
                                 BusinessObjectInvalidationHandler invalidationHandler,
                                 BusinessObjectContext context)
    {
        super("", context);

        this.displayNameKey = displayNameKey;
        this.shortDisplayNameKey = shortDisplayNameKey;
        this.descriptionKey = descriptionKey;

        amount = ammount;

        localizationProvider = (LocalizationProvider)NamingMgr.getInstance().lookupProvider("LocalizationProvider");
    }


    /**
     * Get the localized display name for the currently active session locale.
     *
     * @return localized display name, or the display name key if no text is available.
     */
    public String getDisplayName()
    {
        return getText(displayNameKey, getLocale());
    }

    public String getDisplayName(LocaleInformation locale)
    {
        return getText(displayNameKey, locale);
    }

    /**
     * Get the localized short display name for the currently active session locale.
     *
     * @return localized short display name, or the short display name key if no text is available.
     */
    public String getShortDisplayName()
    {
        return getText(shortDisplayNameKey, getLocale());
    }

    public String getShortDisplayName(LocaleInformation locale)
    {
        return getText(shortDisplayNameKey, locale);
    }

    /**
     * Get the localized description of this cost position.
     *
     * @return description for displaying this cost position, or the description key if no text is available.
     */
    public String getDescription()
    {
        return getText(descriptionKey, getLocale());
    }

    public String getDescription(LocaleInformation locale)
    {
        return getText(descriptionKey, locale);
    }

    /**
     * Gets the cost information amount.
     *
     * @return the ammount
     */
    public Money getAmount()
    {
        return amount;
    }

    /**
     * Gets and returns the text from the locale information.
     *
     * @param key   key of the bundled text
     * @param local locale information, the current locale is used if null
     * @return the text or the key if no value exists for the key
     */
    private String getText(String key, LocaleInformation local)
    {
        String text = localizationProvider.getText(key, local != null ? local : getLocale(), new Object[0]);

        if (text == null)
        {
            return key;
        }

        return text;
    }
}
