/*
 * Checks how the B2B basket handler module is wired. A Guice injector combines that module with
 * the common handler module and binds a mocked TransactionManager and LocalizationProvider; the
 * multibound set of basket handler extensions is then read from it. A JSON body holding only
 * messageToMerchant is filtered through each handler's isApplicable, and only the message handler
 * is expected to act.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.component.b2b.capi.basket.BasketBOAdditionalInformationExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.costcenter.capi.basket.BasketBOCostCenterExtension;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket.CostCenterUpdateHandler;
import com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket.MessageToMerchantUpdateHandler;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.handler.MethodInvocationResult;
import com.cyrinor.sellside.rest.common.v1.capi.handler.ObjectHandlerExtension;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonHandlerModule;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;
import com.google.inject.Key;

import java.util.Set;

import org.junit.jupiter.api.Test;

class AppSfRestB2bBasketHandlerModuleTest
{
    /**
     * Kept as a field so the test can prove the transaction manager is never touched.
     */
    private final TransactionManager transactionManager = mock(TransactionManager.class);

    /**
     * The anonymous Key subclass keeps the full generic type, so Guice resolves the multibound Set
     * of these exact type arguments.
     */
    private final Set<ObjectHandlerExtension<BasketRO, BasketBO>> handlers = Guice.createInjector(
                    new AppSfRestB2bBasketHandlerModule(), new AppSfRestCommonHandlerModule(), binder -> {
                        binder.bind(TransactionManager.class).toInstance(transactionManager);
                        binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class));
                    }).getInstance(new Key<Set<ObjectHandlerExtension<BasketRO, BasketBO>>>() {});

    @Test
    void appliesOnlyTheHandlersOfTheFieldsInTheRequestBody() throws Exception
    {
        // Set.of throws on duplicates, so two handlers of the same class would also fail here.
        assertEquals(Set.of(CostCenterUpdateHandler.class, MessageToMerchantUpdateHandler.class),
                        Set.of(handlers.stream().map(Object::getClass).toArray()));
        BasketBO basket = mock(BasketBO.class);
        BasketBOAdditionalInformationExtension information = mock(BasketBOAdditionalInformationExtension.class);
        BasketBOCostCenterExtension costCenter = mock(BasketBOCostCenterExtension.class);
        when(basket.getExtension(BasketBOAdditionalInformationExtension.class)).thenReturn(information);
        when(basket.getExtension(BasketBOCostCenterExtension.class)).thenReturn(costCenter);
        // Jackson calls only setMessageToMerchant for this body. BasketRO therefore records
        // messageToMerchant as changed, and isChanged("costCenter") stays false.
        BasketRO update = new ObjectMapper().readValue("{\"messageToMerchant\":\"Call before delivery.\"}", BasketRO.class);
        MethodInvocationResult<BasketBO> result = new MethodInvocationResult<>(basket);

        // Does what a caller of these extensions is expected to do: call update only on the
        // handlers that report themselves applicable.
        handlers.stream().filter(h -> h.isApplicable(update, basket)).forEach(h -> h.update(update, basket, result));

        verify(information).setMessageToMerchant("Call before delivery.");
        // The cost center handler was filtered out, so neither its basket extension nor the
        // transaction manager saw any call.
        verifyNoInteractions(costCenter, transactionManager);
        assertFalse(result.isError());
    }
}
