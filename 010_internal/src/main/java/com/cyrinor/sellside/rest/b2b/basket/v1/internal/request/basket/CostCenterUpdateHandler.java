/*
 * Applies a changed cost center from a basket resource object to the basket's cost center
 * extension. Before doing so, it checks that the basket has a user, a customer and a customer cost
 * center extension. isApplicable limits this to requests where the costCenter field changed.
 * update then resolves the given name against the customer's cost centers and either sets it,
 * clears it on null or empty input, or records an error cause pointing at /costCenter. When result
 * holds an error, the current transaction from the injected TransactionManager is marked
 * rollback-only.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.request.basket;

import com.google.inject.Provider;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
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
import com.cyrinor.sellside.rest.common.v1.capi.handler.ObjectHandlerExtension;
import com.cyrinor.sellside.rest.common.v1.capi.resourceobject.feedback.FeedbackCauseBuilder;
import com.cyrinor.sellside.rest.common.v1.capi.util.Utils;

import java.util.Objects;

import javax.inject.Inject;

/**
 * Handle cost center updates for baskets.
 */
public class CostCenterUpdateHandler implements ObjectHandlerExtension<BasketRO, BasketBO>
{
    /**
     * Supplies the current transaction so that a failed update can be marked for rollback.
     */
    @Inject
    private TransactionManager transactionMgr;

    /**
     * get() is called once per recorded error to obtain a builder for that error's cause.
     */
    @Inject
    private Provider<FeedbackCauseBuilder> causeBuilderProvider;

    /**
     * Checks whether the extension is applicable for a given {@link BasketRO} and {@link BasketBO}. {@inheritDoc}
     */
    @Override
    public boolean isApplicable(BasketRO basketRO, BasketBO basketBO)
    {
        // Only the resource object is checked; basketBO plays no part in this decision.
        Objects.requireNonNull(basketRO);

        if (basketRO.isChanged("costCenter"))
        {
            return true;
        }

        return false;
    }

    /**
     * Updates the cost center inside the basket. {@inheritDoc}
     */
    @Override
    public void update(BasketRO basketRO, BasketBO basketBO, MethodInvocationResult<BasketBO> result)
    {
        Objects.requireNonNull(basketBO);
        Objects.requireNonNull(basketRO);

        // The buyer is needed later for the isBuyer check, so a basket without a user fails before
        // any cost center lookup.
        UserBO buyer = basketBO.getUserBO();
        if (buyer == null)
        {
            result.setError();
            result.addErrorCause(causeBuilderProvider.get()
                            .withCode("basket.no_user_assigned.error").withPointer("/costCenter").build());
        }
        else
        {
            CustomerBO customerBO = basketBO.getCustomerBO();
            if (customerBO == null)
            {
                result.setError();
                result.addErrorCause(causeBuilderProvider.get()
                                .withCode("basket.cost_center_no_business_customer.error")
                                .withPointer("/costCenter")
                                .build());
            }
            else
            {
                // A customer lacking this extension gets the same error code as a missing
                // customer, so clients cannot tell these two cases apart.
                CustomerBOCostCenterExtension customerCostCenterExt = customerBO.getExtension(CustomerBOCostCenterExtension.class);
                if (customerCostCenterExt == null)
                {
                    result.setError();
                    result.addErrorCause(causeBuilderProvider.get()
                                    .withCode("basket.cost_center_no_business_customer.error")
                                    .withPointer("/costCenter")
                                    .build());
                }
                else
                {
                    BasketBOCostCenterExtension basketCostCenterExt = basketBO.getExtension(BasketBOCostCenterExtension.class);
                    if (basketCostCenterExt == null)
                    {
                        // Unlike the checks above, a missing basket extension is thrown rather
                        // than recorded, so no error cause is added and the rollback block below
                        // is never reached.
                        throw new MissingExtensionException("Extension 'BasketBOCostCenterExtension' is missing for basket '"
                                                            + basketBO.getID() + "'.");
                    }

                    // Process cost center:
                    String costCenterID = basketRO.getCostCenter();
                    if (Utils.isNotNullOrEmpty(costCenterID))
                    {
                        // The request value is matched as a cost center name, and only among this
                        // customer's cost centers.
                        CostCenterBO costCenterBO = customerCostCenterExt.getCostCenterBOByName(costCenterID);
                        if (costCenterBO == null)
                        {
                            result.setError();
                            result.addErrorCause(causeBuilderProvider.get()
                                            .withCode("cost_center.cost_center_not_found.error")
                                            .withPointer("/costCenter")
                                            .build());
                        }
                        else if (!costCenterBO.isBuyer(buyer))
                        {
                            result.setError();
                            result.addErrorCause(causeBuilderProvider.get()
                                            .withCode("cost_center.buyer_not_assigned_to_cost_center.error")
                                            .withPointer("/costCenter")
                                            .build());
                        }
                        else
                        {
                            basketCostCenterExt.setCostCenterBO(costCenterBO);
                        }
                    }
                    else
                    {
                        // A null or empty costCenter in a changed request removes the assignment
                        // instead of failing.
                        basketCostCenterExt.removeCostCenterBO();
                    }
                }
            }
        }

        // result is checked as a whole, so an error already present in it when this handler runs
        // also triggers the rollback, even if the cost center was set successfully.
        if (result.isError())
        {
            Transaction tx = transactionMgr.getCurrentTransaction();
            tx.markRollbackOnly();
        }
    }
}
