// Stand-in for the host platform's persistent assignment of a pagelet entry point to a product.
package com.cyrinor.component.mvc.capi.assignments;

public interface PageletEntryPointProductAssignment
{
}
