// Stand-in for the host platform's repository of stored validation results; it also provides the rule sets to validate with.
package com.cyrinor.component.validation.capi.bo;

import com.cyrinor.component.validation.capi.rule.ValidationRuleSetProvider;

public interface ValidationResultBORepository extends ValidationRuleSetProvider
{
}
