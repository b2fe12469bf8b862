// Stand-in for the host platform's persistent rebate (one action of a promotion, with localized texts).
package com.cyrinor.component.marketing.capi.rebate;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface Rebate extends ExtensibleObject
{
    Promotion getPromotion();
}
