// Stand-in for the host platform's web-form factory: creates empty, modifiable form definitions.
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;

import java.util.ArrayList;
import java.util.List;

public class WebFormFactoryDefinitionImpl implements WebFormFactoryDefinition
{
    @Override
    public FormParameterDefinition createFormParameter()
    {
        return new FormParameter();
    }

    @Override
    public ValidatorBindingDefinition createValidatorBinding()
    {
        return new ValidatorBinding();
    }

    @Override
    public FormatterBindingDefinition createFormatterBinding()
    {
        return new FormatterBinding();
    }

    private static class FormParameter implements FormParameterDefinition
    {
        private String name;

        private boolean optional;

        private String type;

        private final List<ValidatorBindingDefinition> validatorBindings = new ArrayList<>();

        private FormatterBindingDefinition formatterBinding;

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public boolean isOptional()
        {
            return optional;
        }

        @Override
        public String getType()
        {
            return type;
        }

        @Override
        public void setType(String value)
        {
            this.type = value;
        }

        @Override
        public List<ValidatorBindingDefinition> getValidatorBindings()
        {
            return validatorBindings;
        }

        @Override
        public FormatterBindingDefinition getFormatterBinding()
        {
            return formatterBinding;
        }

        @Override
        public void setFormatterBinding(FormatterBindingDefinition value)
        {
            this.formatterBinding = value;
        }
    }

    private static class ValidatorBinding implements ValidatorBindingDefinition
    {
        private String validator;

        private final List<ParameterValueBinding<ValidatorParameterDefinition>> parameterBindings = new ArrayList<>();

        @Override
        public String getValidator()
        {
            return validator;
        }

        @Override
        public void setValidator(String value)
        {
            this.validator = value;
        }

        @Override
        public List<ParameterValueBinding<ValidatorParameterDefinition>> getParameterBindings()
        {
            return parameterBindings;
        }
    }

    private static class FormatterBinding implements FormatterBindingDefinition
    {
        private String formatter;

        private final List<ParameterValueBinding<FormatterParameterDefinition>> parameterBindings = new ArrayList<>();

        @Override
        public String getFormatter()
        {
            return formatter;
        }

        @Override
        public void setFormatter(String value)
        {
            this.formatter = value;
        }

        @Override
        public List<ParameterValueBinding<FormatterParameterDefinition>> getParameterBindings()
        {
            return parameterBindings;
        }
    }
}
