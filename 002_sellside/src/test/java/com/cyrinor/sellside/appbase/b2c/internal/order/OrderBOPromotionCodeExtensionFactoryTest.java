/*
 * Checks redeem and releasePromotionCodes of an order's promotion code extension. Setup registers
 * mocked assignment and reservation factories, a redemption handler, QueryMgr and the current
 * application in the static NamingMgr, and injects them into the factory before it builds the
 * extension. The order mock is O-1 with a document number, user U-1, applied rebates, and a
 * context whose repository resolves codes by their text. Redeeming creates order assignments,
 * counts the redemption, removes basket reservations and updates the code's status. Releasing
 * removes assignments through named update queries, loaded for the current application.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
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

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderBOPromotionCodeExtensionFactoryTest
{
    /**
     * Creates the promotion-to-order assignments that single codes produce for each applied
     * promotion.
     */
    private final PromotionOrderAssignmentPOFactory promotionAssignments = mock(PromotionOrderAssignmentPOFactory.class);

    /**
     * Creates the code-to-order assignment that multi-use codes produce.
     */
    private final PromotionCodeOrderAssignmentPOFactory codeAssignments = mock(PromotionCodeOrderAssignmentPOFactory.class);

    private final PromotionBasketReservationPOFactory promotionReservations = mock(PromotionBasketReservationPOFactory.class);

    private final PromotionCodeBasketReservationPOFactory codeReservations = mock(PromotionCodeBasketReservationPOFactory.class);

    private final PromotionCodeIncrementRedemptionHandler redemptions = mock(PromotionCodeIncrementRedemptionHandler.class);

    private final QueryMgr queryMgr = mock(QueryMgr.class);

    private final Application application = mock(Application.class);

    private final PromotionCodeBORepository codes = mock(PromotionCodeBORepository.class);

    /**
     * Serves two purposes: the applied rebates decide which promotions a single code assigns, and
     * the assigned promo codes list what release walks through.
     */
    private final OrderBOAppliedRebateExtension<?> appliedRebates = mock(OrderBOAppliedRebateExtension.class);

    private final UserBO user = mock(UserBO.class);

    /**
     * Every persistent object built here reports this domain, which the assignment create calls
     * must receive.
     */
    private final Domain site = mock(Domain.class);

    private OrderBOPromotionCodeExtension<?> promotionCodes;

    @BeforeEach
    void setUpHost()
    {
        // The current application is what both removal queries are loaded for.
        CurrentApplicationProvider applicationProvider = mock(CurrentApplicationProvider.class);
        when(applicationProvider.get()).thenReturn(application);
        NamingMgr.register(PromotionOrderAssignmentPOFactory.class, promotionAssignments);
        NamingMgr.register(PromotionCodeOrderAssignmentPOFactory.class, codeAssignments);
        NamingMgr.register(PromotionBasketReservationPOFactory.class, promotionReservations);
        NamingMgr.register(PromotionCodeBasketReservationPOFactory.class, codeReservations);
        NamingMgr.register(PromotionCodeIncrementRedemptionHandler.class, redemptions);
        NamingMgr.register(QueryMgr.class, queryMgr);
        NamingMgr.register(CurrentApplicationProvider.class, applicationProvider);

        // Codes are resolved through the context's repository context, reached under
        // "CurrentBusinessObjectRepositoryContext", then its "PromotionCodeBORepository".
        BusinessObjectRepositoryContext repositories = mock(BusinessObjectRepositoryContext.class);
        when(repositories.getRepository("PromotionCodeBORepository")).thenReturn(codes);
        BusinessObjectContext context = mock(BusinessObjectContext.class);
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositories);
        when(user.getID()).thenReturn("U-1");
        OrderBO order = mock(OrderBO.class);
        when(order.getID()).thenReturn("O-1");
        // The document number, not the order ID, is what assignment creation receives; the ID is
        // set on the assignment afterwards.
        when(order.getDocumentNo()).thenReturn("00001234");
        when(order.getContext()).thenReturn(context);
        when(order.getUserBO()).thenReturn(user);
        when(order.getExtension(OrderBOAppliedRebateExtension.class)).thenReturn(appliedRebates);

        // Members are injected before createExtension, so the extension is built from a factory
        // that already has the registered services.
        OrderBOPromotionCodeExtensionFactory factory = new OrderBOPromotionCodeExtensionFactory();
        NamingMgr.injectMembers(factory);
        promotionCodes = (OrderBOPromotionCodeExtension<?>)factory.createExtension(order);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * id is the UUID used as both BO ID and PO UUID; promotionID is the business ID that applied
     * rebates refer to.
     */
    @SuppressWarnings("unchecked")
    private PromotionBO promotion(String id, String promotionID)
    {
        PromotionPO promotionPO = mock(PromotionPO.class);
        when(promotionPO.getUUID()).thenReturn(id);
        when(promotionPO.getDomain()).thenReturn(site);
        PersistentObjectBOExtension<PromotionPO> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(promotionPO);
        PromotionBO promotion = mock(PromotionBO.class);
        when(promotion.getID()).thenReturn(id);
        when(promotion.getPromotionID()).thenReturn(promotionID);
        when(promotion.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        return promotion;
    }

    /**
     * The BO ID is the code text plus "-uuid", for example SUMMER becomes SUMMER-uuid, and the
     * repository is stubbed so redeem can resolve the BO by its text; group may be null.
     */
    @SuppressWarnings("unchecked")
    private PromotionCodeBO code(String code, boolean singleCode, PromotionCodeGroupBO group, PromotionBO... promotions)
    {
        PromotionCodePO codePO = mock(PromotionCodePO.class);
        when(codePO.getDomain()).thenReturn(site);
        PersistentObjectBOExtension<PromotionCodePO> poExtension = mock(PersistentObjectBOExtension.class);
        when(poExtension.getPersistentObject()).thenReturn(codePO);
        PromotionCodeBO codeBO = mock(PromotionCodeBO.class);
        when(codeBO.getID()).thenReturn(code + "-uuid");
        when(codeBO.isSingleCode()).thenReturn(singleCode);
        when(codeBO.getPromotionCodeGroupBO()).thenReturn(group);
        when(codeBO.getAssignedPromotionBOs()).thenReturn(Arrays.asList(promotions));
        when(codeBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(poExtension);
        when(codes.getPromotionCodeBOByCode(code)).thenReturn(codeBO);
        return codeBO;
    }

    private static AppliedRebateBO rebate(String promotionID)
    {
        AppliedRebateBO rebate = mock(AppliedRebateBO.class);
        when(rebate.getPromotionID()).thenReturn(promotionID);
        return rebate;
    }

    @Test
    void redeemedCodeIsAssignedToTheOrderCountedAndItsBasketReservationRemoved()
    {
        PromotionCodeGroupBO group = mock(PromotionCodeGroupBO.class);
        PromotionCodeBO summer = code("SUMMER", false, group);
        PromotionCodeOrderAssignmentPO assignment = mock(PromotionCodeOrderAssignmentPO.class);
        // Any arguments give the assignment mock, so the later verify checks the exact arguments.
        when(codeAssignments.create(any(), any(), any(), any())).thenReturn(assignment);

        promotionCodes.redeem("SUMMER", "B-1");

        // Code assignments receive the domain, document number, user ID and code PO, in that
        // order.
        verify(codeAssignments).create(site, "00001234", "U-1",
                        (PromotionCodePO)summer.getExtension(PersistentObjectBOExtension.class).getPersistentObject());
        verify(assignment).setOrderUUID("O-1");
        // The redemption is counted for the code's group and the buying user.
        verify(redemptions).incrementNumberOfRedemptions(group, "U-1");
        // The basket reservation is removed by a key made of the code UUID and the basket ID
        // passed to redeem.
        verify(codeReservations).remove(new PromotionCodeBasketReservationPOKey("SUMMER-uuid", "B-1"));
        verify(summer).updateStatus(user);

        // codes of target group promotions are counted elsewhere
        when(group.isUsePromotionTargetGroups()).thenReturn(true);
        code("VIP", false, group);
        promotionCodes.redeem("VIP", "B-1");
        verify(redemptions).incrementNumberOfRedemptions(group, "U-1");
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void redeemedSingleCodeAssignsOnlyThePromotionsWhoseRebatesTheOrderGot()
    {
        // P-1 has a matching applied rebate, P-2 has none, and the P-9 rebate matches no promotion
        // of the code, so only P-1 is assigned.
        PromotionBO applied = promotion("P-1-uuid", "P-1");
        PromotionBO notApplied = promotion("P-2-uuid", "P-2");
        code("ONCE", true, null, applied, notApplied);
        List rebates = Arrays.asList(rebate("P-1"), rebate("P-9"));
        // Applied rebates are fetched with the true flag; a call with any other argument would get
        // an empty list.
        when(appliedRebates.getAppliedRebates(true)).thenReturn(rebates);
        PromotionOrderAssignmentPO assignment = mock(PromotionOrderAssignmentPO.class);
        // Promotion assignments receive the domain, document number, promotion UUID and user ID;
        // the promotion UUID comes before the user ID.
        when(promotionAssignments.create(site, "00001234", "P-1-uuid", "U-1")).thenReturn(assignment);
        PromotionBasketReservationPO reservation = mock(PromotionBasketReservationPO.class);
        // The reservation is keyed by promotion UUID and basket ID; only this key returns a
        // reservation to remove.
        when(promotionReservations.getObjectByPrimaryKey(new PromotionBasketReservationPOKey("P-1-uuid", "B-1")))
                        .thenReturn(reservation);

        promotionCodes.redeem("ONCE", "B-1");

        verify(assignment).setOrderUUID("O-1");
        // The new assignment is also attached to the applied promotion's persistent object.
        verify((PromotionPO)applied.getExtension(PersistentObjectBOExtension.class).getPersistentObject())
                        .addToPromotionOrderAssignmentPOs(assignment);
        verify(reservation).remove();
        verify(promotionAssignments, never()).create(site, "00001234", "P-2-uuid", "U-1");
    }

    @Test
    void releasedCodesLoseTheirOrderAssignmentsByQuery()
    {
        // ONCE is a single code, so release goes through its promotions; SUMMER is not, so release
        // goes through the code itself.
        PromotionBO promotion = promotion("P-1-uuid", "P-1");
        PromotionCodeBO once = code("ONCE", true, null, promotion);
        PromotionCodeBO summer = code("SUMMER", false, null);
        when(appliedRebates.getAssignedPromoCodes()).thenReturn(Arrays.asList("ONCE", "SUMMER"));
        Query promotionQuery = mock(Query.class);
        Query codeQuery = mock(Query.class);
        // Each query is stubbed only for the current application, so loading it any other way
        // would give null.
        when(queryMgr.loadQuery(application, "marketing/RemovePromotionOrderAssignmentByOrderUUIDAndPromotionUUID"))
                        .thenReturn(promotionQuery);
        when(queryMgr.loadQuery(application, "marketing/RemovePromotionCodeOrderAssignmentByOrderUUIDAndPromotionCodeUUID"))
                        .thenReturn(codeQuery);

        promotionCodes.releasePromotionCodes();

        // The promotion query is scoped to order O-1 and promotion P-1.
        verify(promotionQuery).setParameter("OrderUUID", "O-1");
        verify(promotionQuery).setParameter("PromotionUUID", "P-1-uuid");
        verify(queryMgr).executeUpdateQuery(eq(promotionQuery), any());
        // The code query is scoped to order O-1 and the SUMMER code's UUID.
        verify(codeQuery).setParameter("OrderUUID", "O-1");
        verify(codeQuery).setParameter("PromotionCodeUUID", "SUMMER-uuid");
        verify(queryMgr).executeUpdateQuery(eq(codeQuery), any());
        // Every released code gets a status update for the order's user, whichever query removed
        // it.
        verify(once).updateStatus(user);
        verify(summer).updateStatus(user);
        // The single-argument overload is never used; queries are always loaded for the current
        // application.
        verify(queryMgr, never()).loadQuery(anyString());
    }

    @Test
    void releasedSingleCodeLosesTheOrderAssignmentsOfAllItsPromotions()
    {
        // A single code with two promotions reuses one loaded query, setting the promotion UUID
        // and running it once per promotion, which makes two executions.
        code("ONCE", true, null, promotion("P-1-uuid", "P-1"), promotion("P-2-uuid", "P-2"));
        when(appliedRebates.getAssignedPromoCodes()).thenReturn(Arrays.asList("ONCE"));
        Query promotionQuery = mock(Query.class);
        when(queryMgr.loadQuery(application, "marketing/RemovePromotionOrderAssignmentByOrderUUIDAndPromotionUUID"))
                        .thenReturn(promotionQuery);

        promotionCodes.releasePromotionCodes();

        verify(promotionQuery).setParameter("PromotionUUID", "P-1-uuid");
        verify(promotionQuery).setParameter("PromotionUUID", "P-2-uuid");
        verify(queryMgr, times(2)).executeUpdateQuery(eq(promotionQuery), any());
    }
}
