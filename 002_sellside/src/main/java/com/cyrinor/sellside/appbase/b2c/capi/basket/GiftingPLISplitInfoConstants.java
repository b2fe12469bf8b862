package com.cyrinor.sellside.appbase.b2c.capi.basket;

/**
 * Constants used for split product line items related to gifting.
 */
public interface GiftingPLISplitInfoConstants
{
    /**
     * Represents a product SKU for product line items representing a gift wrap option.
     */
    public static final String GIFT_WRAP_PRODUCT = "GiftWrapProduct";

    /**
     * Represents a product SKU for product line items representing a gift message option.
     */
    public static final String GIFT_MESSAGE_PRODUCT = "GiftMessageProduct";

    /**
     * Represents the message of the optional gift message.
     */
    public static final String GIFT_MESSAGE_MESSAGE = "GiftMessageMessage";

    /**
     * Represents indicator for marked gift option.
     */
    public static final String GIFT_OPTION_MARKED = "GiftOptionMarked";
}
