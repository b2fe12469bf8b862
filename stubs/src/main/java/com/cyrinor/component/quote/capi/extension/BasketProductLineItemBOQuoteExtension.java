// Stand-in for the host platform's basket line item extension that links the line item to its quote.
package com.cyrinor.component.quote.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.quote.capi.QuoteBO;

public interface BasketProductLineItemBOQuoteExtension extends BusinessObjectExtension<BasketProductLineItemBO>
{
    QuoteBO getQuoteBO();
}
