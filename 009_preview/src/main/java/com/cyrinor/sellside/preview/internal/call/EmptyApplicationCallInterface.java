package com.cyrinor.sellside.preview.internal.call;

import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;

import java.util.Map;

/**
 * This empty implementation of @link ApplicationCallInterface is just used
 * to verify, if a application defines a call interface or not.
 */
public class EmptyApplicationCallInterface implements ApplicationCallInterface {

    /**
     * Calls without an address object and without parameters.
     */
    public String call(Object addressObject) {
        return call(null, null);
    }

    /**
     * @see com.cyrinor.component.preview.capi.call.ApplicationCallInterface#call(Object,Map)
     */
    @Override
    public String call(Object addressObject, Map<String, String> parameters) {
        return null;
    }

    /**
     * @see com.cyrinor.component.preview.capi.call.ApplicationCallInterface#resolve(String)
     */
    @Override
    public String resolve(String urlString) {
        return null;
    }

}
