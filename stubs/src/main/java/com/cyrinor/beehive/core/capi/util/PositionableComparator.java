// Stand-in for the host platform's comparator of positionable objects by position.
package com.cyrinor.beehive.core.capi.util;

import java.util.Comparator;

public final class PositionableComparator implements Comparator<Positionable>
{
    public static final PositionableComparator INSTANCE = new PositionableComparator();

    private PositionableComparator()
    {
    }

    @Override
    public int compare(Positionable first, Positionable second)
    {
        return Double.compare(first.getPosition(), second.getPosition());
    }
}
