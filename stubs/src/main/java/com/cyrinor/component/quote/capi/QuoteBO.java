// Stand-in for the host platform's quote business object.
package com.cyrinor.component.quote.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface QuoteBO extends BusinessObject
{
}
