package com.cyrinor.sellside.rest.common.v1.internal.mapper.common;

import com.cyrinor.beehive.core.capi.util.ObjectMapper;
import com.cyrinor.component.rest.capi.RestUtils;

import java.net.URI;

/**
 * Mapper to create absolute URI out of a relative one.
 */
public class AbsoluteUriObjectMapper implements ObjectMapper<String, URI>
{

    @Override
    public URI resolve(String relativePath)
    {
        String absolutePath = RestUtils.getAbsoluteURI(relativePath);
        return URI.create(absolutePath);
    }

    
}
