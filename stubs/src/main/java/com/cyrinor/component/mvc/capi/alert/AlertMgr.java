// Stand-in for the host platform's manager of alerts (product notifications).
package com.cyrinor.component.mvc.capi.alert;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;

public interface AlertMgr
{
    Alert getAlert(String alertID);

    <T extends Alert> Iterator<T> getAlerts(User user);

    Alert createAlert(Domain domain, int type, AlertHandler handler, User user, Product product);
}
