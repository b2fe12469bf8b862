package com.cyrinor.sellside.appbase.b2c.capi.order;

/**
 * Former type of a gift wrap line item. It is not supported in the current model; the deprecated accessors that return
 * it give <code>null</code>.
 *
 * @deprecated Use {@link OrderGiftWrapLineItemBO} instead.
 */
@Deprecated
public interface GiftWrapLineItemBO
{
}
