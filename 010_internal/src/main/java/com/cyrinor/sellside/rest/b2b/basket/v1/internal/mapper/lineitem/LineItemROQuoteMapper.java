/*
 * Sets the quote reference of a line item resource object to the ID of the quote linked through
 * the line item's quote extension. resolve mutates and returns the given target, and getQuoteID
 * yields null when either the extension or its quote is missing.
 */
package com.cyrinor.sellside.rest.b2b.basket.v1.internal.mapper.lineitem;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.quote.capi.QuoteBO;
import com.cyrinor.component.quote.capi.extension.BasketProductLineItemBOQuoteExtension;
import com.cyrinor.sellside.rest.basket.v1.capi.resourceobject.lineitem.LineItemRO;
import com.cyrinor.sellside.rest.common.v1.capi.mapper.ObjectMapperExtension;

/**
 * Object mapper for line items.
 */
public class LineItemROQuoteMapper implements ObjectMapperExtension<BasketProductLineItemBO, LineItemRO>
{
    @Override
    public LineItemRO resolve(BasketProductLineItemBO source, LineItemRO target)
    {
        Logger.debug(this, ">>> LineItemROMapper extension '{}' invoked", this.getClass().getSimpleName());

        // A null result is written to the target as well, so a line item without a quote always
        // ends up with a null quote value.
        target.setQuote(getQuoteID(source));

        return target;
    }

    private String getQuoteID(BasketProductLineItemBO lineItemBO)
    {
        BasketProductLineItemBOQuoteExtension ext = lineItemBO.getExtension(BasketProductLineItemBOQuoteExtension.class);

        if (ext != null)
        {
            QuoteBO quoteBO = ext.getQuoteBO();

            if (quoteBO != null)
            {
                return quoteBO.getID();
            }
        }

        return null;
    }
}
