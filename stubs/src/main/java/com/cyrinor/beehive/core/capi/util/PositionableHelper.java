// Stand-in for the host platform's helper that keeps the positions of the children (type C) of a parent (type P)
// stored in the ORM; the repositioning itself is the host's engine.
package com.cyrinor.beehive.core.capi.util;

import com.cyrinor.beehive.core.capi.domain.Domain;

public final class PositionableHelper<P, C>
{
    private final P parent;

    private final Class<C> childType;

    private final Domain domain;

    private final String parentColumn;

    private PositionableHelper(P parent, Class<C> childType, Domain domain, String parentColumn)
    {
        this.parent = parent;
        this.childType = childType;
        this.domain = domain;
        this.parentColumn = parentColumn;
    }

    /**
     * @param parentColumn the column of the child table that refers to the parent
     */
    public static <P, C> PositionableHelper<P, C> newInstance(P parent, Class<C> childType, Domain domain,
                    String parentColumn)
    {
        return new PositionableHelper<>(parent, childType, domain, parentColumn);
    }
}
