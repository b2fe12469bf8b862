/*
 * Decides whether a promotion may apply to the extended basket by comparing currency mnemonics. A
 * promotion with no currency applies to any basket. The basket's currency is looked up from its
 * purchase currency code through the injected CurrencyMgr, so a basket with no code cannot match a
 * promotion that names a currency.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.BasketBOPromotionExtension;
import com.cyrinor.component.promotion.capi.PromotionBO;

import javax.inject.Inject;

public class BasketBOPromotionExtensionImpl extends AbstractPersistentObjectBOExtension<BasketBO> implements BasketBOPromotionExtension
{
    @Inject
    private CurrencyMgr currencyMgr;

    /**
     * extension id = name of the extension
     *
     * @param extensionID            name and id of the extension
     * @param extendedObject         the extended business object
     */
    public BasketBOPromotionExtensionImpl(String extensionID, BasketBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public boolean isApplicable(PromotionBO promotionBO)
    {
        final Currency promotionCurrency = promotionBO.getCurrency();
        if (promotionCurrency == null)
        {
            return true;
        }
        // Reached only when the promotion has a currency. Example: promotion in EUR and basket
        // code USD gives different mnemonics, so this logs at debug level and returns false; a
        // basket code of EUR returns true.
        final Currency basketCurrency = getCurrency(getExtendedObject());
        if ((basketCurrency != null) && basketCurrency.getMnemonic().equals(promotionCurrency.getMnemonic()))
        {
            return true;
        }
        Logger.debug(this, "Promotion is not applicable: Currency of promotion does not match the currency of the basket");
        return false;
    }

    private Currency getCurrency(BasketBO basketBO)
    {
        // Skips the CurrencyMgr lookup and yields null when the basket has no purchase currency
        // code; currencyMgr must already be injected when this runs.
        return (basketBO.getPurchaseCurrencyCode() != null) ? currencyMgr.getCurrency(basketBO.getPurchaseCurrencyCode()) : null;
    }
}
