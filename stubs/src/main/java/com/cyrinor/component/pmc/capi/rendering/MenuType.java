// Stand-in for the host platform's kind of storefront editing menu shown for a render element.
package com.cyrinor.component.pmc.capi.rendering;

public enum MenuType
{
    NullMenu
}
