// Stand-in for the host platform's component manager: the components and global instances the cartridges declare.
package com.cyrinor.beehive.core.capi.component;

public interface ComponentMgr
{
    Object getComponent(String name);

    Object getGlobalComponentInstance(String name);
}
