// Stand-in for the host platform's placeholder defined by a template, which overriding placeholders may override.
package com.cyrinor.component.pmc.capi.pagelet.template.overriding;

import com.cyrinor.component.pmc.capi.pagelet.Placeholder;

public interface NoneOverridingPlaceholder extends Placeholder, OverridableContentEntryPoint<Placeholder>
{
    String getDomainID();
}
