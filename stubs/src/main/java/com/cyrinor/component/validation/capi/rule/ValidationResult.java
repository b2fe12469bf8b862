// Stand-in for the host platform's result of validating an object with one rule.
package com.cyrinor.component.validation.capi.rule;

public interface ValidationResult<T>
{
}
