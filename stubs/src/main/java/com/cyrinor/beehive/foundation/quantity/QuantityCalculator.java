// Stand-in for the host platform's quantity calculator: adds two quantities of one unit.
package com.cyrinor.beehive.foundation.quantity;

public class QuantityCalculator
{
    public Quantity add(Quantity q1, Quantity q2) throws QuantityException
    {
        if (!q1.isAvailable() || !q2.isAvailable())
        {
            throw new QuantityException("quantity not available");
        }
        if (!q1.getUnit().equals(q2.getUnit()))
        {
            throw new QuantityException("different units: " + q1.getUnit() + " and " + q2.getUnit());
        }
        return new Quantity(q1.getValue().add(q2.getValue()), q1.getUnit());
    }
}
