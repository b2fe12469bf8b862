// Stand-in for the host platform's alternate key of a placeholder owned by a placeholder assignment.
package com.cyrinor.component.pmc.internal.pagelet.template;

public class PageletPlaceholderAssignmentPlaceholderPOAlternateKey
{
    private final String placeholderAssignmentID;

    private final String placeholderDefinitionID;

    public PageletPlaceholderAssignmentPlaceholderPOAlternateKey(String placeholderAssignmentID,
                    String placeholderDefinitionID)
    {
        this.placeholderAssignmentID = placeholderAssignmentID;
        this.placeholderDefinitionID = placeholderDefinitionID;
    }
}
