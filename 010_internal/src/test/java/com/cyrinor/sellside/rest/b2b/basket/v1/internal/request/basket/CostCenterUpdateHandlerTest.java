/*
 * Tests CostCenterUpdateHandler taken from an injector that holds the common handler module and
 * mocked transaction and localization bindings. The fixture gives one customer whose cost center
 * extension knows "Purchasing", where the buyer is assigned, and "Marketing", where the buyer is
 * not. Successful assignment and removal must leave the result error-free. Each refused request
 * must yield one specific error code that points at /costCenter and must mark the current
 * transaction rollback-only. A basket without the cost center extension throws instead.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.costcenter.capi.CostCenterBO;
import com.cyrinor.component.costcenter.capi.CustomerBOCostCenterExtension;
import com.cyrinor.component.costcenter.capi.basket.BasketBOCostCenterExtension;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.basket.BasketRO;
import com.cyrinor.sellside.rest.common.v1.capi.handler.MethodInvocationResult;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCauseRO;
import com.cyrinor.sellside.rest.common.v1.internal.modules.AppSfRestCommonHandlerModule;
import com.google.inject.Guice;

import java.util.List;

import org.junit.jupiter.api.Test;

class CostCenterUpdateHandlerTest
{
    /**
     * Stubbed to return the transaction below as the current one, so calls to markRollbackOnly can
     * be counted.
     */
    private final TransactionManager transactionManager = mock(TransactionManager.class);

    private final Transaction transaction = mock(Transaction.class);

    /**
     * Guice creates the concrete handler just in time; its dependencies come from the common
     * module and the two bindings given here.
     */
    private final CostCenterUpdateHandler handler = Guice.createInjector(new AppSfRestCommonHandlerModule(), binder -> {
        binder.bind(TransactionManager.class).toInstance(transactionManager);
        binder.bind(LocalizationProvider.class).toInstance(mock(LocalizationProvider.class));
    }).getInstance(CostCenterUpdateHandler.class);

    private final UserBO buyer = mock(UserBO.class);

    private final CustomerBO customer = mock(CustomerBO.class);

    private final CustomerBOCostCenterExtension customerCostCenters = mock(CustomerBOCostCenterExtension.class);

    /**
     * Shared by every basket built below, so verifications add up across all apply calls within a
     * test.
     */
    private final BasketBOCostCenterExtension basketCostCenter = mock(BasketBOCostCenterExtension.class);

    private final CostCenterBO purchasing = mock(CostCenterBO.class);

    /**
     * Stubbing happens in the constructor, and JUnit 5 runs it again for each test method.
     */
    CostCenterUpdateHandlerTest()
    {
        when(transactionManager.getCurrentTransaction()).thenReturn(transaction);
        when(customer.getExtension(CustomerBOCostCenterExtension.class)).thenReturn(customerCostCenters);
        when(customerCostCenters.getCostCenterBOByName("Purchasing")).thenReturn(purchasing);
        when(purchasing.isBuyer(buyer)).thenReturn(true);
        // The Marketing cost center is a plain mock, so isBuyer returns false for every user.
        when(customerCostCenters.getCostCenterBOByName("Marketing")).thenReturn(mock(CostCenterBO.class));
    }

    private BasketBO basket(UserBO user, CustomerBO customerBO)
    {
        BasketBO basket = mock(BasketBO.class);
        when(basket.getUserBO()).thenReturn(user);
        when(basket.getCustomerBO()).thenReturn(customerBO);
        // Each basket gets a user and a customer that may be null, which makes it easy to build
        // the refusal cases.
        when(basket.getExtension(BasketBOCostCenterExtension.class)).thenReturn(basketCostCenter);
        return basket;
    }

    private static BasketRO update(String costCenter)
    {
        BasketRO update = new BasketRO();
        // The setter marks costCenter as changed, which is what makes the handler applicable.
        update.setCostCenter(costCenter);
        return update;
    }

    private MethodInvocationResult<BasketBO> apply(String costCenter, BasketBO basket)
    {
        // The result starts without errors, and the handler adds error causes to it.
        MethodInvocationResult<BasketBO> result = new MethodInvocationResult<>(basket);
        handler.update(update(costCenter), basket, result);
        return result;
    }

    @Test
    void assignsOrRemovesTheChangedCostCenter()
    {
        // A new BasketRO never had setCostCenter called, so the handler is not applicable to it.
        assertTrue(handler.isApplicable(update("Purchasing"), mock(BasketBO.class)));
        assertFalse(handler.isApplicable(new BasketRO(), mock(BasketBO.class)));

        assertFalse(apply("Purchasing", basket(buyer, customer)).isError());
        verify(basketCostCenter).setCostCenterBO(purchasing);
        // An empty name removes the assignment instead of looking up a cost center, and it adds no
        // error cause.
        MethodInvocationResult<BasketBO> removed = apply("", basket(buyer, customer));
        assertFalse(removed.isError());
        assertTrue(removed.getErrorCauses().isEmpty());
        verify(basketCostCenter).removeCostCenterBO();
        // Neither successful call marks the transaction for rollback.
        verify(transaction, never()).markRollbackOnly();
    }

    @Test
    void refusedCostCenterGivesErrorCauseAndRollsBack()
    {
        // A customer without the cost center extension yields the same code as a missing customer.
        CustomerBO consumer = mock(CustomerBO.class);
        // In order: no user, no customer, a customer without the extension, an unknown name (the
        // lookup returns the default null), and a cost center the buyer is not assigned to.
        List<MethodInvocationResult<BasketBO>> results = List.of(apply("Purchasing", basket(null, customer)),
                        apply("Purchasing", basket(buyer, null)), apply("Purchasing", basket(buyer, consumer)),
                        apply("Unknown", basket(buyer, customer)), apply("Marketing", basket(buyer, customer)));

        List<String> codes = List.of("basket.no_user_assigned.error", "basket.cost_center_no_business_customer.error",
                        "basket.cost_center_no_business_customer.error", "cost_center.cost_center_not_found.error",
                        "cost_center.buyer_not_assigned_to_cost_center.error");
        for (int i = 0; i < codes.size(); i++)
        {
            // Each refused call must report an error whose first cause has the expected code and
            // points at /costCenter.
            assertTrue(results.get(i).isError());
            FeedbackCauseRO cause = results.get(i).getErrorCauses().get(0);
            assertEquals(codes.get(i), cause.getCode());
            assertEquals(List.of("/costCenter"), cause.getPointers());
        }
        // Exactly one rollback mark for each of the five refusals, and none of them assigns a cost
        // center.
        verify(transaction, times(5)).markRollbackOnly();
        verify(basketCostCenter, never()).setCostCenterBO(any());

        BasketBO withoutExtension = basket(buyer, customer);
        // Overrides the stub from basket() so that this basket has no cost center extension.
        when(withoutExtension.getExtension(BasketBOCostCenterExtension.class)).thenReturn(null);
        // A missing basket extension throws MissingExtensionException instead of being turned into
        // an error cause.
        assertThrows(MissingExtensionException.class, () -> apply("Purchasing", withoutExtension));
    }
}
