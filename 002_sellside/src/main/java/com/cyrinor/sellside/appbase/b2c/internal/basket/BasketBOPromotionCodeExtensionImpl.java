/*
 * Keeps promotion codes on a basket as zero-priced service line items and manages time-limited
 * reservations for them. Each line item stores the code, the UUIDs of the promotions it unlocks,
 * and optionally a code group ID and end date. Every lookup scans these line items and resolves
 * codes through the promotion code repository. Reservations are persistent records keyed by basket
 * ID. A single code gets one reservation per promotion UUID, and any other code gets one per code
 * ID. A reservation counts only while its expiration date lies after the configured current date,
 * so a code's line item must exist before it can be reserved or released.
 */
package com.cyrinor.sellside.appbase.b2c.internal.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.bts.capi.orderprocess.basket.BasketMgr;
import com.cyrinor.beehive.bts.internal.orderprocess.ServiceLineItemPO;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.CurrentApplicationBOProvider;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.extension.AddPromotionCodeResult;
import com.cyrinor.component.basket.capi.extension.BasketBOPromotionCodeExtension;
import com.cyrinor.component.basket.capi.extension.BasketBOPromotionExtension;
import com.cyrinor.component.basket.internal.extension.AddPromotionCodeResultImpl;
import com.cyrinor.component.marketing.capi.promotion.PromotionConfiguration;
import com.cyrinor.component.marketing.capi.promotion.code.PromotionCodeAddToBasketValidationResult;
import com.cyrinor.component.marketing.capi.promotion.code.PromotionCodeAddToBasketValidator;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPO;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.code.PromotionCodeBasketReservationPOKey;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPO;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOFactory;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionBasketReservationPOKey;
import com.cyrinor.component.promotion.capi.PromotionCodeBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBORepository;
import com.cyrinor.component.promotion.capi.PromotionCodeGroupBO;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.stream.Collectors;

import javax.inject.Inject;

public class BasketBOPromotionCodeExtensionImpl extends AbstractPersistentObjectBOExtension<BasketBO> implements BasketBOPromotionCodeExtension
{
    /**
     * Creates the service line item that carries a code on the basket.
     */
    @Inject
    private BasketMgr basketMgr;

    /**
     * Decides whether a code may be added to this basket and supplies the resolved code object on
     * success.
     */
    @Inject
    private PromotionCodeAddToBasketValidator promotionCodeAddToBasketValidator;

    /**
     * Reads and creates per-promotion reservations, keyed by promotion UUID and basket ID; used
     * only for single codes.
     */
    @Inject
    private PromotionBasketReservationPOFactory promotionBasketReservationPOFactory;

    /**
     * Reads and creates per-code reservations, keyed by promotion code ID and basket ID; used for
     * codes that are not single codes.
     */
    @Inject
    private PromotionCodeBasketReservationPOFactory promotionCodeBasketReservationPOFactory;

    /**
     * Supplies the current date that reservation expiration dates are compared against.
     */
    @Inject
    private PromotionConfiguration promotionConfiguration;

    /**
     * Supplies the current application, whose configuration holds the reservation time.
     */
    @Inject
    private CurrentApplicationBOProvider currentApplicationBOProvider;

    /** The attribute name in a ServiceLineItem containing the PromotionCode */
    static final String PROMOTION_CODE_ATTRIBUTE = "PromotionCode";

    /** The attribute name in a ServiceLineItem containing the PromotionCodeGroup ID */
    static final String PROMOTION_CODE_GROUP_ID = "PromotionCodeGroupID";

    /** The attribute name in a ServiceLineItem containing the PromotionCodeGroup end date */
    static final String PROMOTION_CODE_GROUP_END_DATE = "PromotionCodeGroupEndDate";

    /** Multi-Attribute (Strings) of UUIDs of the Promotions that are active for a PromotionCode */
    static final String PROMOTION_UUID_ITERATOR = "PromotionUUIDs";

    /** Name of the ServiceLineItem that will be created for a PromotionCode */
    static final String SERVICE_LINE_ITEM_NAME = "Promotion Code: ";

    /**
     * Constructs a new BasketBOPromotionCodeExtensionImpl
     *
     * @param extensionID
     * @param extendedObject
     */
    public BasketBOPromotionCodeExtensionImpl(String extensionID, BasketBO extendedObject)
    {
        super(extensionID, extendedObject);
    }

    public boolean hasPromotionCodes()
    {
        // Counts only codes that still resolve in the repository, so a line item whose code is no
        // longer found does not make this true.
        return !getPromotionCodeBOs().isEmpty();
    }

    public boolean hasPromotionCode(String promotionCode)
    {
        // Compares with String.equals against each resolved code, so the match is exact and
        // case-sensitive.
        return getPromotionCodeBOs().stream().anyMatch(promoCodeBO -> promoCodeBO.getCode().equals(promotionCode));
    }

    @Override
    public Collection<PromotionCodeBO> getPromotionCodeBOs()
    {
        // Builds a fresh list on every call: if two line items carry the same code, that code
        // appears twice, and codes the repository cannot resolve are dropped without notice.
        Collection<PromotionCodeBO> promotionCodeBOs = new ArrayList<>();

        getServiceLineItems().stream().filter(sli -> sli.containsAttribute(PROMOTION_CODE_ATTRIBUTE)).forEach(sli ->
            {
                PromotionCodeBO promotionCodeBO = getPromotionCodeBORepository().
                                getPromotionCodeBOByCode((String)sli.getAttribute(PROMOTION_CODE_ATTRIBUTE));

                if (promotionCodeBO != null)
                {
                    promotionCodeBOs.add(promotionCodeBO);
                }
            });

        return promotionCodeBOs;
    }

    public AddPromotionCodeResult addPromotionCode(String promotionCode)
    {
        BasketBO basketBO = getExtendedObject();
        AddPromotionCodeResultImpl result = new AddPromotionCodeResultImpl();

        // Validation runs before anything is written, so a rejected code leaves the basket and
        // reservations untouched.
        PromotionCodeAddToBasketValidationResult validationResult = promotionCodeAddToBasketValidator.validatePromotionCodeAddToBasket(promotionCode, basketBO);

        if (validationResult.isFailure())
        {
            // On failure only the failure code is set; the result carries no code object.
            result.setFailureCode(validationResult.getFailureCode());
            Logger.debug(this, "Adding PromotionCode '{}' to basket with ID '{}' is failed. Failure: '{}'", promotionCode, basketBO.getID(), validationResult.getFailureCode());
        }
        else
        {
            PromotionCodeBO promotionCodeBO = validationResult.getPromotionCodeBO();

            // A successful validation without a code object returns an empty result and changes
            // nothing.
            if (promotionCodeBO != null)
            {
                result.setPromotionCodeBO(promotionCodeBO);
                // The line item must be created before reserving, because reservation of a single
                // code reads the promotion UUIDs back from the basket's line items; in the other
                // order it would find no UUIDs and reserve nothing.
                createPromotionCodeServiceLineItem(promotionCodeBO);
                Logger.debug(this, "Adding PromotionCode '{}' to basket with ID '{}' was successful.", promotionCode, basketBO.getID());

                reservePromotionCode(promotionCodeBO);
            }
        }

        return result;
    }

    public void reservePromotionCode(String promotionCode)
    {
        // Unknown codes are ignored silently.
        PromotionCodeBO promotionCodeBO = getPromotionCodeBORepository().getPromotionCodeBOByCode(promotionCode);

        if (promotionCodeBO != null)
        {
            reservePromotionCode(promotionCodeBO);
        }
    }

    public void reservePromotionCode(PromotionCodeBO promotionCodeBO)
    {
        BasketBO basketBO = getExtendedObject();
        String promotionCode = promotionCodeBO.getCode();

        Logger.debug(this, "Trying to reserve PromotionCode '{}' for basket with ID '{}'", promotionCode, basketBO.getID());

        // The call is a no-op while a valid reservation exists. For a single code, one valid
        // promotion reservation is enough, so the other promotions of that code are not refreshed
        // here.
        if (isPromotionCodeReserved(promotionCodeBO))
        {
            Logger.debug(this, " PromotionCode '{}' is already reserved for basket with ID '{}' -> Nothing to do", promotionCode, basketBO.getID());
            return;
        }

        if (promotionCodeBO.isSingleCode())
        {
            // Reserve PromotionCode for Promotions
            Collection<String> uuids = getPromotionUUIDsFromBasket(promotionCode);

            for (String uuid : uuids)
            {
                PromotionBasketReservationPO promotionBasketReservationPO = getPromotionBasketReseration(uuid, basketBO);

                if (promotionBasketReservationPO == null)
                {
                    promotionBasketReservationPO = createPromotionBasketReseration(uuid, basketBO);
                    Logger.debug(this, " Reservation for SinglePromotionCode '{}' and basket with ID '{}' does not exist and will be created.", promotionCode, basketBO.getID());
                }
                // Existing but expired reservations are reused and their dates reset, rather than
                // replaced by new records.
                updateCreationAndExpirationDate(promotionBasketReservationPO);
                Logger.debug(this, " Reservation dates for SinglePromotionCode '{}' and basket with ID '{}' updated. Creation date: '{}' Expiration date: '{}'.",
                                promotionCode, basketBO.getID(), promotionBasketReservationPO.getCreationDate(), promotionBasketReservationPO.getExpirationDate());
            }
        }
        else
        {
            // Reserve PromotionCode
            PromotionCodeBasketReservationPO promotionCodeBasketReservationPO = getPromotionCodeBasketReseration(
                            promotionCodeBO, basketBO);

            if (promotionCodeBasketReservationPO == null)
            {
                promotionCodeBasketReservationPO = createPromotionCodeBasketReseration(promotionCodeBO, basketBO);
                Logger.debug(this, " Reservation for PromotionCode '{}' and basket with ID '{}' does not exist and will be created.", promotionCode, basketBO.getID());
            }
            updateCreationAndExpirationDate(promotionCodeBasketReservationPO);
            Logger.debug(this, " Reservation dates for PromotionCode '{}' and basket with ID '{}' updated. Creation date: '{}' Expiration date: '{}'.", promotionCode,
                            basketBO.getID(), promotionCodeBasketReservationPO.getCreationDate(), promotionCodeBasketReservationPO.getExpirationDate());
        }
    }

    public boolean isPromotionCodeReserved(String promotionCode)
    {
        // A code that does not resolve is reported as not reserved.
        PromotionCodeBO promotionCodeBO = getPromotionCodeBORepository().getPromotionCodeBOByCode(promotionCode);

        if (promotionCodeBO != null)
        {
            return isPromotionCodeReserved(promotionCodeBO);
        }

        return false;
    }

    public boolean isPromotionCodeReserved(PromotionCodeBO promotionCodeBO)
    {
        BasketBO basketBO = getExtendedObject();
        String promotionCode = promotionCodeBO.getCode();

        if (promotionCodeBO.isSingleCode())
        {
            // True as soon as any one promotion UUID has an unexpired reservation; an empty UUID
            // list, for example when no line item carries the code, yields false.
            Collection<String> uuids = getPromotionUUIDsFromBasket(promotionCode);

            for (String uuid : uuids)
            {
                PromotionBasketReservationPO promotionBasketReservationPO = getPromotionBasketReseration(uuid, basketBO);

                if (promotionBasketReservationPO != null && checkExpirationDate(promotionBasketReservationPO.getExpirationDate()))
                {
                    Logger.debug(this, "SinglePromotionCode '{}' is reserved for basket with ID '{}' and Promotion with uuid '{}' until '{}'", promotionCode, basketBO.getID(), uuid,
                                    promotionBasketReservationPO.getExpirationDate());
                    return true;
                }

                // The guard only avoids building the extra explanatory log messages when debug
                // output is off.
                if (Logger.isDebugEnabled())
                {
                    Logger.debug(this, "SinglePromotionCode '{}' is NOT reserved for basket with ID '{}' and Promotion with uuid '{}'. ", promotionCode, basketBO.getID(), uuid);
                    if (promotionBasketReservationPO == null)
                    {
                        Logger.debug(this, "Reservation for SinglePromotionCode '{}' for basket with ID '{}' does not exist.", promotionCode, basketBO.getID());
                    }
                    else
                    {
                        Logger.debug(this, "Reservation for SinglePromotionCode '{}' for basket with ID '{}' exists but is not valid. Expiration date: '{}'", promotionCode,
                                        basketBO.getID(), promotionBasketReservationPO.getExpirationDate());
                    }
                }
            }

            return false;
        }
        else
        {
            PromotionCodeBasketReservationPO promotionCodeBasketReservationPO = getPromotionCodeBasketReseration(
                            promotionCodeBO, basketBO);

            // A missing reservation and an expired one both give false, and only the debug output
            // distinguishes them.
            if (promotionCodeBasketReservationPO != null && checkExpirationDate(promotionCodeBasketReservationPO.getExpirationDate()))
            {
                Logger.debug(this, "PromotionCode '{}' is reserved for basket with ID '{}' until '{}'.", promotionCode, basketBO.getID(),
                                promotionCodeBasketReservationPO.getExpirationDate());
                return true;
            }

            if (Logger.isDebugEnabled())
            {
                Logger.debug(this, "PromotionCode '{}' is NOT reserved for basket with ID '{}'.", promotionCode, basketBO.getID());
                if (promotionCodeBasketReservationPO == null)
                {
                    Logger.debug(this, "Reservation for PromotionCode '{}' and basket with ID '{}' does not exist.", promotionCode, basketBO.getID());
                }
                else
                {
                    Logger.debug(this, "Reservation for PromotionCode '{}' and basket with ID '{}' exists but is not valid. Expiration date: '{}'", promotionCode, basketBO.getID(),
                                    promotionCodeBasketReservationPO.getExpirationDate());
                }
            }

            return false;
        }
    }

    public void removePromotionCode(String promotionCode)
    {
        // Unknown codes are ignored silently.
        PromotionCodeBO promotionCodeBO = getPromotionCodeBORepository().getPromotionCodeBOByCode(promotionCode);

        if (promotionCodeBO != null)
        {
            removePromotionCode(promotionCodeBO);
        }
    }

    @Override
    public void removePromotionCode(PromotionCodeBO promotionCodeBO)
    {
        BasketBO basketBO = getExtendedObject();
        String promotionCode = promotionCodeBO.getCode();

        Logger.debug(this, "Removing PromotionCode '{}' for basket with ID '{}' ", promotionCode, basketBO.getID());

        // Each line item carrying the code has its reservations released first, using the UUIDs
        // stored on that item, and is then deleted; the list being iterated is a copy, so deleting
        // items does not disturb the loop.
        getServiceLineItems(promotionCode).forEach(sli -> {

            Collection<String> promotionUUDIDs = getPromotionUUIDsFromSLI(sli);
            // For a code that is not a single code, the per-code reservation is removed on the
            // first matching line item; any further duplicate items only log that it was not
            // found.
            removeBasketReservations(promotionCodeBO, promotionUUDIDs);

            ((ServiceLineItemPO)sli).remove();
        });
    }

    /**
     * Reservation removal: for single codes it deletes the reservation of each given promotion
     * UUID, and for other codes it deletes the one per-code reservation and ignores the UUID list.
     * Reservations that are missing are logged, not treated as errors.
     */
    private void removeBasketReservations(PromotionCodeBO promotionCodeBO, Collection<String> promotionUUDIDs)
    {
        BasketBO basketBO = getExtendedObject();
        String promotionCode = promotionCodeBO.getCode();

        if (promotionCodeBO.isSingleCode())
        {
            promotionUUDIDs.forEach(promotionUUID -> {

                PromotionBasketReservationPO promotionBasketReservationPO = getPromotionBasketReseration(promotionUUID, basketBO);

                if (promotionBasketReservationPO != null)
                {
                    promotionBasketReservationPO.remove();
                    Logger.debug(this, "Reservation for SingePromotionCode '{}' and basket with ID '{}' and Promotion '{}' has been removed.", promotionCode, basketBO.getID(),
                                    promotionUUID);
                }
                else
                {
                    Logger.debug(this,
                                    "Reservation for SingePromotionCode '{}' and basket with ID '{}' and Promotion '{}' could not be remove because it wasn't found.",
                                    promotionCode, basketBO.getID(), promotionUUID);
                }
            });
        }
        else
        {
            PromotionCodeBasketReservationPO promotionCodeBasketReservationPO = getPromotionCodeBasketReseration(promotionCodeBO, basketBO);

            if (promotionCodeBasketReservationPO != null)
            {
                promotionCodeBasketReservationPO.remove();
                Logger.debug(this, "Reservation for PromotionCode '{}' and basket with ID '{}' has been removed.", promotionCode, basketBO.getID());
            }
            else
            {
                Logger.debug(this, "Reservation for PromotionCode '{}' and basket with ID '{}' could not be remove because it wasn't found.", promotionCode, basketBO.getID());
            }
        }
    }

    public void takeOverPromotionCodesFromBasket(BasketBO fromBasketBO)
    {
        // Ignore if the basket is the same
        if (getExtendedObject().getID().equals(fromBasketBO.getID()))
        {
            return;
        }

        // The source basket's code extension is looked up by the ID "PromotionCode" and cast to
        // the extension interface.
        BasketBOPromotionCodeExtension promotionCodeExtensionFromBasket = (BasketBOPromotionCodeExtension)fromBasketBO
                        .getExtension("PromotionCode");

        // The collection is built once before the loop, so removing codes from the source basket
        // does not change what is iterated.
        Collection<PromotionCodeBO> promotionCodeBOs = promotionCodeExtensionFromBasket.getPromotionCodeBOs();

        for (PromotionCodeBO promotionCodeBO : promotionCodeBOs)
        {
            createPromotionCodeServiceLineItem(promotionCodeBO);
            reservePromotionCode(promotionCodeBO);
            promotionCodeExtensionFromBasket.removePromotionCode(promotionCodeBO);
        }
    }

    public void removePromotionCodeReservation(PromotionCodeBO promotionCodeBO)
    {
        String promotionCode = promotionCodeBO.getCode();

        // Only an unexpired reservation is released; if every reservation has already expired, the
        // records are left in place. Line items are kept either way.
        if (isPromotionCodeReserved(promotionCodeBO))
        {
            getServiceLineItems(promotionCode).forEach(sli -> removeBasketReservations(promotionCodeBO, getPromotionUUIDsFromSLI(sli)));
        }
    }

    private boolean checkExpirationDate(Date expirationDate)
    {
        // A missing expiration date means the reservation is not valid.
        if (expirationDate == null)
        {
            return false;
        }

        // The comparison is strict, so an expiration date equal to the current date counts as
        // expired. The reference date comes from the promotion configuration, while reservation
        // dates are set from the system clock.
        return expirationDate.after(promotionConfiguration.getCurrentDate());
    }

    private Collection<String> getPromotionUUIDsFromBasket(String promotionCode)
    {
        // Gathers the UUIDs of all line items carrying the code into one list without removing
        // duplicates, so the same promotion can be handled more than once by callers.
        Collection<String> promotionUUIDs = new ArrayList<>();

        getServiceLineItems(promotionCode).forEach(sli -> promotionUUIDs.addAll(getPromotionUUIDsFromSLI(sli)));

        return promotionUUIDs;
    }

    private Collection<ServiceLineItem> getServiceLineItems()
    {
        // Copies the basket's line item iterator into a list so that callers can stream it and
        // delete items while looping over the copy.
        Collection<ServiceLineItem> slis = new ArrayList<>();

        getBasket().createServiceLineItemsIterator().forEachRemaining(sli -> slis.add(sli));

        return slis;
    }

    private Collection<ServiceLineItem> getServiceLineItems(String promotionCode)
    {
        return getServiceLineItems().stream().filter(sli -> {

            // Only line items whose stored code equals the given code exactly are selected.
            return sli.containsAttribute(PROMOTION_CODE_ATTRIBUTE) && promotionCode.equals(sli.getAttribute(PROMOTION_CODE_ATTRIBUTE));

        }).collect(Collectors.toList());
    }

    private Collection<String> getPromotionUUIDsFromSLI(ServiceLineItem sli)
    {
        Collection<String> promotionUUIDs = new ArrayList<>();

        // A line item without stored UUIDs yields an empty list instead of null.
        Iterator<String> promoUUIDIterator = sli.getMultipleStrings(PROMOTION_UUID_ITERATOR);

        if (promoUUIDIterator != null)
        {
            promoUUIDIterator.forEachRemaining(promotionUUIDs::add);
        }

        return promotionUUIDs;
    }

    private Collection<String> getPromotionUUIDsFromPromotionCodeBO(PromotionCodeBO promotionCodeBO)
    {
        // The basket's "Promotion" extension decides which of the code's promotions apply to this
        // basket.
        BasketBOPromotionExtension promotionExtension = (BasketBOPromotionExtension)getExtendedObject().getExtension("Promotion");

        // The UUIDs are resolved only when the line item is created and stored on it; later
        // changes to a promotion's state do not update the stored list.
        Collection<String> promotionUUIDs = promotionCodeBO.getAssignedPromotionBOs()
                        .stream()
                        .filter(assignedPromotionBO ->
                    // only accessible, active and applicable promotions are taken
                    {
                        return assignedPromotionBO.isAccessible() && assignedPromotionBO.isActive() && promotionExtension.isApplicable(assignedPromotionBO);
                    })
                        .map(assignedPromotionBO -> ((PersistentObjectBOExtension)assignedPromotionBO.getExtension(PersistentObjectBOExtension.class)).getPersistentObject().getUUID())
                        .collect(Collectors.toList());

        return promotionUUIDs;
    }

    /**
     * Adds a new line item on every call without checking for an existing one for the same code.
     */
    private void createPromotionCodeServiceLineItem(PromotionCodeBO promotionCodeBO)
    {
        Basket basket = getBasket();
        String promotionCode = promotionCodeBO.getCode();
        PromotionCodeGroupBO promotionCodeGroupBO = promotionCodeBO.getPromotionCodeGroupBO();

        // The item name is the prefix followed by the code, for example "Promotion Code: SUMMER10"
        // for the code SUMMER10.
        ServiceLineItem serviceLineItem = basketMgr.createServiceLineItem(basket, SERVICE_LINE_ITEM_NAME + promotionCode);

        // All four price fields are set to zero in the basket's purchase currency.
        Money zeroMoney = Money.getZeroMoney(basket.getPurchaseCurrencyCode());
        serviceLineItem.setBasePricePC(zeroMoney);
        serviceLineItem.setGrossPricePC(zeroMoney);
        serviceLineItem.setNetPricePC(zeroMoney);
        serviceLineItem.setTaxPC(zeroMoney);

        serviceLineItem.putString(PROMOTION_CODE_ATTRIBUTE, promotionCode);

        // These UUIDs are what single-code reservation and removal read back later.
        serviceLineItem.putMultipleStrings(PROMOTION_UUID_ITERATOR, getPromotionUUIDsFromPromotionCodeBO(promotionCodeBO).iterator());

        if (promotionCodeGroupBO != null)
        {
            serviceLineItem.putString(PROMOTION_CODE_GROUP_ID, promotionCodeGroupBO.getPromotionCodeGroupID());

            // The group end date is stored only when the group does not follow the promotion's own
            // time frame.
            if (!promotionCodeGroupBO.isUsePromotionTime())
            {
                serviceLineItem.putDate(PROMOTION_CODE_GROUP_END_DATE, promotionCodeGroupBO.getEndDate());
            }
        }
    }

    /**
     * Sets the creation date to now and the expiration date the configured number of minutes
     * later; with the default of 1440, a reservation made at 10:00 expires at 10:00 on the
     * following day.
     */
    private void updateCreationAndExpirationDate(PromotionBasketReservationPO promotionBasketReservationPO)
    {
        Calendar calendar = new GregorianCalendar();

        promotionBasketReservationPO.setCreationDate(calendar.getTime());

        calendar.add(Calendar.MINUTE, getReservationTimeInMinutes());

        promotionBasketReservationPO.setExpirationDate(calendar.getTime());
    }

    /**
     * Same date logic as the per-promotion variant, applied to a per-code reservation.
     */
    private void updateCreationAndExpirationDate(PromotionCodeBasketReservationPO promotionCodeBasketReservationPO)
    {
        Calendar calendar = new GregorianCalendar();

        promotionCodeBasketReservationPO.setCreationDate(calendar.getTime());

        calendar.add(Calendar.MINUTE, getReservationTimeInMinutes());

        promotionCodeBasketReservationPO.setExpirationDate(calendar.getTime());
    }

    private int getReservationTimeInMinutes()
    {
        ApplicationBO applicationBO = currentApplicationBOProvider.get();
        // Reads the reservation time in minutes from the current application's configuration and
        // falls back to 1440, which is 24 hours, when the key is not set.
        return applicationBO.getConfiguration().getInteger("PromotionCodeReservationTime", 1440);
    }

    private PromotionBasketReservationPO getPromotionBasketReseration(String promotionUUID, BasketBO basketBO)
    {
        // Returns null when no reservation exists for this promotion UUID and basket.
        return promotionBasketReservationPOFactory.getObjectByPrimaryKey(new PromotionBasketReservationPOKey(promotionUUID, basketBO.getID()));
    }

    private PromotionBasketReservationPO createPromotionBasketReseration(String promotionUUID, BasketBO basketBO)
    {
        UserBO userBO = basketBO.getUserBO();
        // The reservation also records the ID of the basket's user, so the basket needs a user
        // object.
        return promotionBasketReservationPOFactory.create(basketBO.getID(), promotionUUID, userBO.getID());
    }

    private PromotionCodeBasketReservationPO getPromotionCodeBasketReseration(PromotionCodeBO promotionCodeBO,
                    BasketBO basketBO)
    {
        // Returns null when no reservation exists for this code ID and basket.
        return promotionCodeBasketReservationPOFactory.getObjectByPrimaryKey(new PromotionCodeBasketReservationPOKey(promotionCodeBO.getID(), basketBO.getID()));
    }

    private PromotionCodeBasketReservationPO createPromotionCodeBasketReseration(PromotionCodeBO promotionCodeBO,
                    BasketBO basketBO)
    {
        UserBO userBO = basketBO.getUserBO();
        return promotionCodeBasketReservationPOFactory.create(basketBO.getID(), promotionCodeBO.getID(), userBO.getID());
    }

    /**
     * Returns the Basket extended by the extension.
     */
    private Basket getBasket()
    {
        // Unwraps the basket object's persistent-object extension to reach the underlying basket
        // for line item access.
        return (Basket)((PersistentObjectBOExtension)getExtendedObject().getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
    }


    private PromotionCodeBORepository getPromotionCodeBORepository()
    {
        // The repository comes from the context variable "CurrentBusinessObjectRepositoryContext",
        // so that variable must be set before any code lookup.
        BusinessObjectRepositoryContext context = (BusinessObjectRepositoryContext)getContext()
                        .getVariable("CurrentBusinessObjectRepositoryContext");

        return context.getRepository("PromotionCodeBORepository");
    }
}
