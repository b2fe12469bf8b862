/*
 * Checks that an ExtensibleBiFunction first computes its result with resolve, then passes that
 * result through each injected extension whose isApplicable accepts the inputs and the result.
 */
package com.cyrinor.sellside.rest.common.v1.capi.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.inject.Guice;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ExtensibleBiFunctionTest
{
    static class Repeat extends ExtensibleBiFunction<String, Integer, List<String>>
    {
        @Override
        protected List<String> resolve(String source, Integer times)
        {
            // A negative count returns null, and apply is asserted below to end in a
            // NullPointerException for it.
            return times < 0 ? null : new ArrayList<>(Collections.nCopies(times, source));
        }
    }

    static class Marker implements BiFunctionExtension<String, Integer, List<String>>
    {
        @Override
        public boolean isApplicable(String source, Integer times, List<String> target)
        {
            return times > 1;
        }

        @Override
        public List<String> apply(String source, Integer times, List<String> target)
        {
            // Appends a marker such as "2x" for a count of 2, so the expected list shows that the
            // extension ran after resolve.
            target.add(times + "x");
            return target;
        }
    }

    @Test
    void appliesTheApplicableInjectedExtensions()
    {
        Repeat function = Guice.createInjector(binder -> Multibinder.newSetBinder(binder,
                        new TypeLiteral<BiFunctionExtension<String, Integer, List<String>>>() {}).addBinding().to(Marker.class))
                        .getInstance(Repeat.class);

        assertEquals(List.of("a", "a", "2x"), function.apply("a", 2));
        // With a count of 1, isApplicable is false, so only the resolved list comes back.
        assertEquals(List.of("b"), function.apply("b", 1));
        assertThrows(NullPointerException.class, () -> function.apply("c", -1));
    }
}
