/*
 * Contract for objects listing pagelets as Adaptable elements, such as PageletRO or PageletLinkRO;
 * Jackson leaves a null collection out of the JSON through NON_NULL.
 */
package com.cyrinor.sellside.rest.pmc.capi.resourceobject;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.cyrinor.sellside.rest.pmc.capi.resourceobject.adapter.Adaptable;

import java.util.Collection;

public interface ContentEntryPointRO {

    @JsonInclude(value = Include.NON_NULL)
    Collection<Adaptable> getPagelets();

    void setPagelets(Collection<Adaptable> pagelets);

}
