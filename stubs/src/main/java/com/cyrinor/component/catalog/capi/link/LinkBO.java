// Stand-in for the host platform's link between two business objects (product or category), local or shared.
package com.cyrinor.component.catalog.capi.link;

public interface LinkBO<S, T>
{
    boolean isLocal();

    boolean isShared();
}
