// Stand-in for the host platform's exception of the organization management.
package com.cyrinor.component.organization.capi;

public class OrganizationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
}
