/*
 * Records which promotions or promotion code an order redeemed and undoes those records when the
 * order's codes are released. redeem looks up the code through the repository held in the order's
 * context. For a single code it attaches an order assignment to each promotion that produced a
 * code-based rebate on the order and drops that promotion's basket reservation. For any other code
 * it creates one code-level order assignment, may count a redemption and drops the code's basket
 * reservation. releasePromotionCodes walks the order's assigned codes and deletes the matching
 * assignments through named update queries, and both paths end by updating the code's status with
 * the order's user.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Inject;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.component.marketing.capi.code.PromotionCodeIncrementRedemptionHandler;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOKey;
import com.cyrinor.component.marketing.internal.code.PromotionCodeOrderAssignmentPO;
import com.cyrinor.component.marketing.internal.code.PromotionCodeOrderAssignmentPOFactory;
import com.cyrinor.component.marketing.internal.code.PromotionCodePO;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPO;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOKey;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionOrderAssignmentPO;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionOrderAssignmentPOFactory;
import com.cyrinor.component.marketing.internal.rebate.PromotionPO;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.order.capi.extension.OrderBOAppliedRebateExtension;
import com.cyrinor.component.order.capi.extension.OrderBOPromotionCodeExtension;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;
import com.cyrinor.component.promotion.capi.PromotionBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;
import com.cyrinor.component.promotion.capi.PromotionCodeGroupBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;

import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Implementation of {@link OrderBOPromotionCodeExtension}
 */
public class OrderBOPromotionCodeExtensionImpl extends AbstractBusinessObjectExtension<OrderBO>
                implements OrderBOPromotionCodeExtension<OrderBO>
{
    @Inject
    private PromotionOrderAssignmentPOFactory promotionOrderAssignmentPOFactory;

    @Inject
    private PromotionCodeOrderAssignmentPOFactory promotionCodeOrderAssignmentPOFactory;

    @Inject
    private PromotionBasketReservationPOFactory promotionBasketReservationPOFactory;

    @Inject
    private PromotionCodeBasketReservationPOFactory promotionCodeBasketReservationPOFactory;

    /**
     * Called only in redeem, for codes that are not single codes and whose group does not use
     * promotion target groups.
     */
    @Inject
    private PromotionCodeIncrementRedemptionHandler promotionCodeIncrementNumberOfRedeptionsHandler;

    @Inject
    private QueryMgr queryMgr;

    @Inject
    private CurrentApplicationProvider currentApplicationProvider;

    /**
     * Names of update queries loaded through queryMgr for the current application; their
     * parameters are bound under the three parameter-name constants below, which must match the
     * names the queries expect.
     */
    static final String REMOVE_PROMOTION_CODE_ORDER_ASSIGNMENT = "marketing/RemovePromotionCodeOrderAssignmentByOrderUUIDAndPromotionCodeUUID";
    static final String REMOVE_PROMOTION_ORDER_ASSIGNMENT = "marketing/RemovePromotionOrderAssignmentByOrderUUIDAndPromotionUUID";
    static final String QUERY_PARAM_ORDER_UUID = "OrderUUID";
    static final String QUERY_PARAM_PROMOTION_CODE_UUID = "PromotionCodeUUID";
    static final String QUERY_PARAM_PROMOTION_UUID = "PromotionUUID";

    /**
     * Creates a new instance of OrderBOPromotionCodeExtensionImpl
     *
     * @param extensionID extension id
     * @param extendedObject extended business object
     */
    public OrderBOPromotionCodeExtensionImpl(String extensionID, OrderBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    @Override
    public void redeem(String promotionCode, String basketId)
    {
        // redeem and releasePromotionCodes resolve the promotion code repository the same way,
        // from this variable in the extended order's context.
        final BusinessObjectRepositoryContext context =
                        (BusinessObjectRepositoryContext) getExtendedObject().getContext().getVariable("CurrentBusinessObjectRepositoryContext");
        PromotionCodeBORepository promotionCodeBORepository =
                        (PromotionCodeBORepository) context.getRepository("PromotionCodeBORepository");

        PromotionCodeBO promotionCodeBO = promotionCodeBORepository.getPromotionCodeBOByCode(promotionCode);

        final String userID = getExtendedObject().getUserBO().getID();

        // Single codes are recorded per promotion, while other codes are recorded once against the
        // code itself and its group.
        if (promotionCodeBO.isSingleCode())
        {
            // Only promotions whose promotion ID matches a rebate applied with codes are kept; for
            // example, if the code is assigned to promotions A and B but only A's rebate was
            // applied, only A gets an assignment and loses its reservation, and B's reservation
            // stays.
            getOnlyPromotionBOsWhichArePromotionCodeRelated(promotionCodeBO.getAssignedPromotionBOs()).forEach(promotionBO -> {
                PromotionPO promoPO = (PromotionPO) promotionBO.getExtension(PersistentObjectBOExtension.class).getPersistentObject();

                final PromotionOrderAssignmentPO promotionOrderAssignmentPO = promotionOrderAssignmentPOFactory.create(
                                promoPO.getDomain(), getExtendedObject().getDocumentNo(), promoPO.getUUID(), userID);

                // The order UUID is set on the assignment so that the removal query, which filters
                // by order UUID and promotion UUID, can later find this row.
                promotionOrderAssignmentPO.setOrderUUID(getExtendedObject().getID());
                promoPO.addToPromotionOrderAssignmentPOs(promotionOrderAssignmentPO);

                PromotionBasketReservationPO promotionBasketReservationPO = promotionBasketReservationPOFactory
                                .getObjectByPrimaryKey(new PromotionBasketReservationPOKey(promotionBO.getID(), basketId));

                // The basket may hold no reservation for this promotion, so the removal is skipped
                // when the lookup returns null.
                if (promotionBasketReservationPO != null)
                {
                    promotionBasketReservationPO.remove();
                }
            });
        }
        else
        {
            // The group decides below whether this redemption is counted through the increment
            // handler.
            PromotionCodeGroupBO promotionCodeGroupBO = promotionCodeBO.getPromotionCodeGroupBO();
            PromotionCodePO promoCodePO = (PromotionCodePO) promotionCodeBO.getExtension(PersistentObjectBOExtension.class).getPersistentObject();
            PromotionCodeOrderAssignmentPO promotionCodeOrderAssignmentPO = promotionCodeOrderAssignmentPOFactory.create(
                            promoCodePO.getDomain(), getExtendedObject().getDocumentNo(), userID, promoCodePO);

            // As in the single-code branch, the order UUID is what the code-level removal query
            // later matches on.
            promotionCodeOrderAssignmentPO.setOrderUUID(getExtendedObject().getID());

            // When the group uses promotion target groups, no redemption count is incremented
            // here.
            if (!promotionCodeGroupBO.isUsePromotionTargetGroups())
            {
                promotionCodeIncrementNumberOfRedeptionsHandler.incrementNumberOfRedemptions(promotionCodeGroupBO, userID);
            }

            //find the reservation for this code and remove it
            promotionCodeBasketReservationPOFactory
                            .remove(new PromotionCodeBasketReservationPOKey(promotionCodeBO.getID(), basketId));

            // Runs after the assignment is created and the reservation removed, with the order's
            // user, mirroring the final step of releasePromotionCodes.
            promotionCodeBO.updateStatus(getExtendedObject().getUserBO());
        }
    }

    /**
     * Compares promotion IDs of the given promotions against the order's rebates fetched with
     * getAppliedRebates(true), checking each promotion against every applied rebate. If no such
     * rebate is present the result is empty and redeem creates no assignments for the code.
     */
    private Collection<PromotionBO> getOnlyPromotionBOsWhichArePromotionCodeRelated(
                    Collection<PromotionBO> assignedPromotionBOs)
    {
        OrderBOAppliedRebateExtension<?> orderBOAppliedRebateExtension = getExtendedObject()
                        .getExtension(OrderBOAppliedRebateExtension.class);
        Collection<? extends AppliedRebateBO> appliedRebateBOsWithPromotionCodes = orderBOAppliedRebateExtension
                        .getAppliedRebates(true);
        return assignedPromotionBOs.stream().filter(assignedPromotionBO -> appliedRebateBOsWithPromotionCodes.stream()
                        .filter(appliedRebateBOsWithPromotionCode -> assignedPromotionBO.getPromotionID()
                                        .equals(appliedRebateBOsWithPromotionCode.getPromotionID()))
                        .findAny().isPresent()).collect(Collectors.toList());
    }

    @Override
    public void releasePromotionCodes()
    {

        // Raw type is used; only getAssignedPromoCodes is called, returning the code strings to
        // release.
        OrderBOAppliedRebateExtension orderBOAppliedRebateExtension = getExtendedObject()
                        .getExtension(OrderBOAppliedRebateExtension.class);
        Collection<String> assignedPromoCodes = orderBOAppliedRebateExtension.getAssignedPromoCodes();

        final BusinessObjectRepositoryContext context =
                        (BusinessObjectRepositoryContext) getExtendedObject().getContext().getVariable("CurrentBusinessObjectRepositoryContext");
        PromotionCodeBORepository promotionCodeBORepository =
                        (PromotionCodeBORepository) context.getRepository("PromotionCodeBORepository");

        // Captured once so every deletion inside the loop targets the same order and every status
        // update uses the same user.
        final String orderUUID = getExtendedObject().getID();
        final UserBO userBO = getExtendedObject().getUserBO();

        assignedPromoCodes.forEach(assignedPromoCode -> {

            PromotionCodeBO promotionCodeBO = promotionCodeBORepository.getPromotionCodeBOByCode(assignedPromoCode);
            // Unlike redeem, the single-code branch here does not filter by applied rebates: it
            // issues a deletion for every promotion assigned to the code.
            if (promotionCodeBO.isSingleCode())
            {
                Collection<PromotionBO> promotionBOs = promotionCodeBO.getAssignedPromotionBOs();
                promotionBOs.forEach(promotionBO -> removePromotionOrderAssignment(promotionBO.getID(), orderUUID));
            }
            else
            {
                removePromotionCodeOrderAssignment(promotionCodeBO.getID(), orderUUID);
            }
            // Status is updated for each code, whether its assignments were deleted per promotion
            // or at code level.
            promotionCodeBO.updateStatus(userBO);
        });
    }

    /**
     * Loads the named query for the current application, binds order and promotion UUIDs and runs
     * it as an update with a fresh, empty QueryContext; the query is loaded again on every call.
     */
    private void removePromotionOrderAssignment(String promotionUUID, String orderUUID)
    {
        Query query = queryMgr.loadQuery(currentApplicationProvider.get(), REMOVE_PROMOTION_ORDER_ASSIGNMENT);
        QueryContext context = new QueryContext();

        query.setParameter(QUERY_PARAM_ORDER_UUID, orderUUID);
        query.setParameter(QUERY_PARAM_PROMOTION_UUID, promotionUUID);
        queryMgr.executeUpdateQuery(query, context);
    }

    /**
     * Same pattern as removePromotionOrderAssignment, but binds the promotion code UUID so only
     * the code-level assignment for this order is targeted.
     */
    private void removePromotionCodeOrderAssignment(String promotionCodeUUID, String orderUUID)
    {
        Query query = queryMgr.loadQuery(currentApplicationProvider.get(), REMOVE_PROMOTION_CODE_ORDER_ASSIGNMENT);
        QueryContext context = new QueryContext();

        query.setParameter(QUERY_PARAM_ORDER_UUID, orderUUID);
        query.setParameter(QUERY_PARAM_PROMOTION_CODE_UUID, promotionCodeUUID);
        queryMgr.executeUpdateQuery(query, context);
    }
}
