// Stand-in for the host platform's persistent promotion code.
package com.cyrinor.component.marketing.internal.code;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface PromotionCodePO extends ExtensibleObject
{
}
