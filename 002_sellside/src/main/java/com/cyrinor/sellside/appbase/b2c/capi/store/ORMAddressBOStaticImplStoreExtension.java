package com.cyrinor.sellside.appbase.b2c.capi.store;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;

public interface ORMAddressBOStaticImplStoreExtension extends BusinessObjectExtension<ORMAddressBOStaticImpl>
{
    /**
     * Identifier to retrieve an instance of an extended {@link ORMAddressBOStaticImpl}
     */
    String EXTENSION_ID = "Store";
}
