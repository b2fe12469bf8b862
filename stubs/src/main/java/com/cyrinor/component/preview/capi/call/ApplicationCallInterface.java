// Stand-in for the host platform's application call interface: turns an object into the URL that shows it in an
// application, and resolves such a URL back.
package com.cyrinor.component.preview.capi.call;

import java.util.Map;

public interface ApplicationCallInterface
{
    /**
     * @return the URL that shows the object, called with the given parameters
     */
    String call(Object addressObject, Map<String, String> parameters);

    /**
     * @return the call target that the URL addresses
     */
    String resolve(String urlString);
}
