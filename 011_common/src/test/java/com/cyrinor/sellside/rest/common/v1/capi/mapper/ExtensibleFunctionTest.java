/*
 * Checks that an ExtensibleFunction applies its Guice-injected extensions, in binding order, to
 * the list that resolve returns. Extensions whose isApplicable rejects the input are skipped.
 */
package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Guice;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExtensibleFunctionTest
{
    static class Labels extends ExtensibleFunction<String, List<String>>
    {
        @Override
        protected List<String> resolve(String source)
        {
            return "none".equals(source) ? null : new ArrayList<>(List.of(source));
        }
    }

    /**
     * Upper does not override isApplicable, yet it runs on both inputs below, so the interface's
     * default accepts them.
     */
    static class Upper implements FunctionExtension<String, List<String>>
    {
        @Override
        public List<String> apply(String source, List<String> target)
        {
            target.add(source.toUpperCase());
            return target;
        }
    }

    static class LongOnly implements FunctionExtension<String, List<String>>
    {
        @Override
        public boolean isApplicable(String source, List<String> target)
        {
            return source.length() > 3;
        }

        @Override
        public List<String> apply(String source, List<String> target)
        {
            target.add("long");
            return target;
        }
    }

    @Test
    void appliesTheApplicableInjectedExtensions()
    {
        Labels function = Guice.createInjector(binder -> {
            Multibinder<FunctionExtension<String, List<String>>> extensions = Multibinder.newSetBinder(binder,
                            new TypeLiteral<FunctionExtension<String, List<String>>>() {});
            extensions.addBinding().to(Upper.class);
            extensions.addBinding().to(LongOnly.class);
        }).getInstance(Labels.class);

        assertEquals(List.of("abc", "ABC"), function.apply("abc"));
        // Four characters pass LongOnly's length check, so its marker follows Upper's output.
        assertEquals(List.of("abcd", "ABCD", "long"), function.apply("abcd"));
        // Built without the injector, Labels has no extensions and returns only what resolve
        // produced.
        assertEquals(List.of("abc"), new Labels().apply("abc"));
        // resolve returns null for "none", and apply is asserted to fail with NullPointerException
        // for it.
        assertThrows(NullPointerException.class, () -> function.apply("none"));
    }
}
