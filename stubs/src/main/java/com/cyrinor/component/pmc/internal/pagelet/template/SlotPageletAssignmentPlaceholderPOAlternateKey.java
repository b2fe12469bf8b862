// Stand-in for the host platform's alternate key of a placeholder owned by a slot assignment: assignment and definition.
package com.cyrinor.component.pmc.internal.pagelet.template;

public class SlotPageletAssignmentPlaceholderPOAlternateKey
{
    private final String slotPageletAssignmentID;

    private final String placeholderDefinitionID;

    public SlotPageletAssignmentPlaceholderPOAlternateKey(String slotPageletAssignmentID, String placeholderDefinitionID)
    {
        this.slotPageletAssignmentID = slotPageletAssignmentID;
        this.placeholderDefinitionID = placeholderDefinitionID;
    }
}
