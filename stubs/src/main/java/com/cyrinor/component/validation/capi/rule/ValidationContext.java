// Stand-in for the host platform's context of a validation run.
package com.cyrinor.component.validation.capi.rule;

public interface ValidationContext
{
}
