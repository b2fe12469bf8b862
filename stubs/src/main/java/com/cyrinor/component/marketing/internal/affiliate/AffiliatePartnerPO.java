// Stand-in for the host platform's persistent affiliate partner.
package com.cyrinor.component.marketing.internal.affiliate;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface AffiliatePartnerPO extends ExtensibleObject
{
}
