// Stand-in for the host platform's business-object context: the engine and the variables the objects share.
package com.cyrinor.beehive.businessobject.capi;

import com.cyrinor.beehive.configuration.capi.common.Configuration;

public interface BusinessObjectContext
{
    BusinessObjectEngine getEngine();

    Object getVariable(String name);

    /**
     * @return the configuration of the application the context belongs to
     */
    Configuration getConfiguration();
}
