// Stand-in for the host platform's well-known configuration parameter types.
package com.cyrinor.component.pmc.capi.pagelet.configuration;

import com.cyrinor.beehive.emf.core.util.ResourceSetIdentifiableHelper;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;

public interface ConfigurationParameterTypes
{
    enum Types
    {
        TextParameter("types.pagelet2-Text"),
        HTMLParameter("types.pagelet2-Html");

        private final String typeReference;

        Types(String typeReference)
        {
            this.typeReference = typeReference;
        }

        /**
         * @return the well-known type of the definition's type reference (with or without resource set id), or null
         */
        public static Types valueOf(ConfigurationParameterDefinition definition)
        {
            String reference = ResourceSetIdentifiableHelper.INSTANCE.removeResourceSetId(definition.getTypeReference());
            for (Types type : values())
            {
                if (type.typeReference.equals(reference))
                {
                    return type;
                }
            }
            return null;
        }
    }
}
