package com.cyrinor.sellside.appbase.b2c.capi.basket;

import com.cyrinor.component.product.capi.ProductBO;

/**
 * Gifting extension of BasketProductLineItemBO. Contains additional methods to manage gift wrap and gift message
 * line items.
 */
public interface BasketProductLineItemBOGiftingExtension extends com.cyrinor.component.basket.capi.extension.BasketProductLineItemBOGiftingExtension
{

    /**
     * For a basket product line item it is possible to maintain information about gift wrap. This is done by
     * creating and assigning a special product line item which contains general information about the selected gift wrap
     * product configuration. The methods code implementation recognize this assignment and returns the basket gift wrap
     * product line item or {@code null} if no valid internal gift wrap object is assigned to the line
     * item.
     *
     * @return {@code BasketGiftWrapLineItemBO}, an object implementing {@code BasketGiftWrapLineItemBO} interface
     */
    @Override
    BasketGiftWrapLineItemBO getBasketGiftWrapLineItemBO();

    /**
     * For a basket product line item it is possible to maintain information about a gift message. This is done by
     * creating and assigning a special product line item which contains general information about the selected gift
     * message product configuration. The methods code implementation recognize this assignment and returns the basket
     * gift message product line item or {@code null} if no valid internal gift message object is
     * assigned to the line item.
     *
     * @return {@code BasketGiftMessageLineItemBO}, an object implementing {@code BasketGiftMessageLineItemBO}
     *         interface
     */
    @Override
    BasketGiftMessageLineItemBO getBasketGiftMessageLineItemBO();

    /**
     * Returns the {@code BasketGiftWrapLineItemBO}.
     *
     * @return gift wrap line item for this product line item
     * @deprecated use getBasketGiftWrapLineItemBO instead
     */
    @Deprecated
    BasketGiftWrapLineItemBO getGiftWrap();

    /**
     * Creates the {@code BasketGiftWrapLineItemBO} associated with this product line item and updates the given
     * product.
     *
     * @param product
     *            the product that should be associated with the gift wrap line item
     * @return actually created gift wrap line item
     */
    @Override
    BasketGiftWrapLineItemBO createBasketGiftWrapLineItemBO(final ProductBO product);

    /**
     * Creates the {@code BasketGiftMessageLineItemBO} associated with this product line item and updates the given
     * product.
     *
     * @param product
     *            the product that should be associated with the gift message line item
     * @return actually created gift message line item
     */
    @Override
    BasketGiftMessageLineItemBO createBasketGiftMessageLineItemBO(final ProductBO product);

    /**
     * Creates the {@code BasketGiftWrapLineItemBO} associated with this product line item and updates the given
     * product.
     *
     * @param product
     *            the product that should be associated with the gift wrap line item
     * @return actually created gift wrap line item
     * @deprecated use createBasketGiftWrapLineItemBO instead
     */
    @Deprecated
    BasketGiftWrapLineItemBO createGiftWrap(final ProductBO product);

    /**
     * Returns the {@code BasketGiftMessageLineItemBO}.
     *
     * @return gift message line item
     * @deprecated use getBasketGiftMessageLineItemBO instead
     */
    @Deprecated
    BasketGiftMessageLineItemBO getGiftMessage();

    /**
     * Creates the {@code BasketGiftMessageLineItemBO} associated with this product line item and updates the given
     * product.
     *
     * @param product
     *            the product that should be associated with the gift message line item
     * @return actually created gift message line item
     * 
     * @deprecated use createBasketGiftMessageLineItemBO instead
     */
    @Deprecated
    BasketGiftMessageLineItemBO createGiftMessage(final ProductBO product);

    /**
     * Removes the {@code BasketGiftWrapLineItemBO} from basket when the quantity of product line item is updated.
     *
     * @deprecated includes no functionality any more
     */
    @Deprecated
    void removeGiftWrap();

    /**
     * Removes the {@code BasketGiftMessageLineItemBO} from basket when the quantity of product line item is
     * updated.
     *
     * @deprecated includes no functionality any more
     */
    @Deprecated
    void removeGiftMessage();
}
