// Stand-in for the host platform's order extension giving the buying user.
package com.cyrinor.component.order.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.order.capi.OrderBO;
import com.cyrinor.component.user.capi.UserBO;

public interface OrderBOUserExtension extends BusinessObjectExtension<OrderBO>
{
    UserBO getBuyer();
}
