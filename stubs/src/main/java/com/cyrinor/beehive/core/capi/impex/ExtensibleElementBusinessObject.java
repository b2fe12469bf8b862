// Stand-in for the host platform's import element of an extensible business object.
package com.cyrinor.beehive.core.capi.impex;

public interface ExtensibleElementBusinessObject extends Element
{
    /**
     * @return the import mode the element is imported with (the host's codes, e.g. 32 for replace)
     */
    int getImportMode();
}
