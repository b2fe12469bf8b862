// Stand-in for the host platform's ORM implementation of the persistent rebate.
package com.cyrinor.component.marketing.internal.rebate;

import com.cyrinor.component.marketing.capi.rebate.Rebate;

public interface RebatePO extends Rebate
{
}
