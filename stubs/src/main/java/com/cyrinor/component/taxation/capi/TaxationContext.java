// Stand-in for the host platform's taxation context: the circumstances (e.g. the ship-to address) a tax is calculated for.
package com.cyrinor.component.taxation.capi;

public interface TaxationContext
{
}
