// Stand-in for the host platform's persistent placeholder definition of a template.
package com.cyrinor.component.pmc.internal.pagelet.template;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.pmc.capi.pagelet.PlaceholderDefinition;

public interface PlaceholderDefinitionPO extends PlaceholderDefinition, ORMObject
{
    /**
     * The attribute holding the UUID of the template the definition belongs to.
     */
    AttributeDescription templateIDAttribute = new AttributeDescription("TEMPLATEID");
}
