/*
 * Checks the gift-info provider that the naming module binds, which answers free-gift and
 * hidden-gift questions for an order-process line by looking up its basket line. Setup installs
 * the module, fetches the provider, and sets a current app context whose repository context gives
 * a basket repository returning the mocked basket for "B-1"; teardown clears the registry and the
 * app context. Every test line names B-1 as its container, so all lookups go through that one
 * basket.
 */
package com.cyrinor.sellside.appbase.b2c.internal.orderprocess.basket;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketBORepository;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.foundation.capi.businessobject.ObjectModificationTrackingMgr;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.shipping.capi.shippingbucketcomposer.GiftInfoProvider;
import com.cyrinor.sellside.internal.modules.SldChB2cBaseNamingModule;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GiftInfoProviderImplTest
{
    /**
     * The single basket that every test line resolves to; its line lookups are stubbed per line
     * UUID.
     */
    private final BasketBO basket = mock(BasketBO.class);

    private GiftInfoProvider gifts;

    @BeforeEach
    void setUpHost()
    {
        NamingMgr.register(ObjectModificationTrackingMgr.class, mock(ObjectModificationTrackingMgr.class));
        NamingMgr.install(new SldChB2cBaseNamingModule());
        // Fetched only after the module is installed, since the provider comes from the bindings
        // that the module adds.
        gifts = NamingMgr.getProvider(GiftInfoProvider.class);
        BasketBORepository baskets = mock(BasketBORepository.class);
        when(baskets.getBasketBO("B-1")).thenReturn(basket);
        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("BasketBORepository")).thenReturn(baskets);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        // The provider finds the basket through this app context, so its variable name and
        // repository name must match the ones stubbed here.
        AppContextUtil.setCurrentAppContext(appContext);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // Resets the current app context, so later tests do not see this test's repositories.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Only a free or hidden line gets a basket line; for any other line the basket lookup falls
     * back to Mockito's null, which stands for a line that is no longer in the basket.
     */
    private ProductLineItem line(String uuid, boolean free, boolean hidden)
    {
        ProductLineItem linePO = mock(ProductLineItem.class);
        when(linePO.getUUID()).thenReturn(uuid);
        when(linePO.getLineItemCtnrID()).thenReturn("B-1");
        if (free || hidden)
        {
            BasketProductLineItemBO line = mock(BasketProductLineItemBO.class);
            when(line.isFreeGift()).thenReturn(free);
            when(line.isHiddenGift()).thenReturn(hidden);
            when(basket.getProductLineItemBOByID(uuid)).thenReturn(line);
        }
        return linePO;
    }

    @Test
    void giftsOfABasketAreToldByTheirBasketLines()
    {
        ProductLineItem free = line("L-free", true, false);
        ProductLineItem hidden = line("L-hidden", false, true);

        assertTrue(gifts.isFreeGift(free));
        assertFalse(gifts.isHiddenGift(free));
        assertTrue(gifts.isHiddenGift(hidden));
        assertTrue(gifts.isFreeOrHiddenGift(free));
        assertTrue(gifts.isFreeOrHiddenGift(hidden));
        // a line no longer in the basket is no gift
        assertFalse(gifts.isFreeOrHiddenGift(line("L-gone", false, false)));
    }
}
