// Stand-in for the host platform's persistent A/B test.
package com.cyrinor.component.marketing.internal.abtest;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface ABTestPO extends ExtensibleObject
{
}
