package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.component.order.capi.OrderLineItemMessage;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * The gift message chosen for a product line item of an order: a dependent product line item of the gift message
 * service, which holds the message.
 */
public interface OrderGiftMessageLineItemBO extends OrderProductLineItemBO
{
    public String getName();

    public String getShortDescription();

    public String getLongDescription();

    public String getGiftMessageThumbnail();

    public OrderLineItemMessage getMessage();

    public void setMessage(OrderLineItemMessage message);

    /**
     * @deprecated The product of an order line item cannot be changed.
     */
    @Deprecated
    public void setProduct(ProductBO product);
}
