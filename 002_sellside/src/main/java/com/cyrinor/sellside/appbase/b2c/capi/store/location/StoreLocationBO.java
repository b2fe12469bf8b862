package com.cyrinor.sellside.appbase.b2c.capi.store.location;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

/**
 * A store location, as found by the {@link StoreLocationBORepository}.
 * 
 * @deprecated Store locations are not supported any longer.
 */
@Deprecated
public interface StoreLocationBO extends BusinessObject
{
}
