// Stand-in for the host platform's provider of the validation rule sets an object is validated with.
package com.cyrinor.component.validation.capi.rule;

public interface ValidationRuleSetProvider
{
}
