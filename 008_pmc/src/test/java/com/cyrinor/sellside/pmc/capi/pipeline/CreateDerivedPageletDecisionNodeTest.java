/*
 * Checks the decision node that picks which of three outputs a pipeline continues with, given a
 * configuration parameter container and a parameter's qualified name. One test class implements
 * all three output interfaces. Before each test, three instances of it are written into the node's
 * private fields by reflection. The object execute returns then shows which branch ran, and the
 * value stored on it shows what the node passed on. The branch depends on whether the parameter
 * already exists, and on whether the container is a pagelet view with or without a derived
 * pagelet.
 */
package com.cyrinor.sellside.pmc.capi.pipeline;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.sellside.pmc.capi.pipeline.CreateDerivedPageletDecisionNode.CreateDerivedPagelet;
import com.cyrinor.sellside.pmc.capi.pipeline.CreateDerivedPageletDecisionNode.OutputContainer;
import com.cyrinor.sellside.pmc.capi.pipeline.CreateDerivedPageletDecisionNode.UpdateConfigurationParameter;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateDerivedPageletDecisionNodeTest
{
    /** The objects the pipeline engine injects as the node's outputs. */
    private static class Output implements OutputContainer, CreateDerivedPagelet, UpdateConfigurationParameter
    {
        ConfigurationParameterCtnr ctnr;

        Pagelet basePagelet;

        ConfigurationParameter parameter;

        @Override
        public ConfigurationParameterCtnr getConfigurationParameterCtnr()
        {
            return ctnr;
        }

        @Override
        public void setConfigurationParameterCtnr(ConfigurationParameterCtnr ctnr)
        {
            this.ctnr = ctnr;
        }

        @Override
        public Pagelet getBasePagelet()
        {
            return basePagelet;
        }

        @Override
        public void setBasePagelet(Pagelet pagelet)
        {
            basePagelet = pagelet;
        }

        @Override
        public ConfigurationParameter getConfigurationParameter()
        {
            return parameter;
        }

        @Override
        public void setConfigurationParameter(ConfigurationParameter parameter)
        {
            this.parameter = parameter;
        }
    }

    /**
     * A new node, and new outputs, exist for each test instance, so values recorded in one test do
     * not carry over.
     */
    private final CreateDerivedPageletDecisionNode node = new CreateDerivedPageletDecisionNode();

    private final Output update = new Output();

    private final Output container = new Output();

    private final Output create = new Output();

    /**
     * The field names must match the node's declared fields exactly; otherwise getDeclaredField
     * throws NoSuchFieldException and every test fails during setup.
     */
    @BeforeEach
    void injectOutputs() throws ReflectiveOperationException
    {
        // As the assertions below show, cfgParam is returned for an existing parameter, outCtnr
        // for a container that lacks it, and outBasePagelet for a non-derived view that lacks it.
        inject("cfgParam", update);
        inject("outCtnr", container);
        inject("outBasePagelet", create);
    }

    private void inject(String field, Object output) throws ReflectiveOperationException
    {
        Field f = CreateDerivedPageletDecisionNode.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(node, output);
    }

    /**
     * Wraps the two values in an anonymous Input and returns whichever output object the node
     * chose.
     */
    private Object execute(ConfigurationParameterCtnr ctnr, String qualifiedName) throws PipelineExecutionException
    {
        return node.execute(new CreateDerivedPageletDecisionNode.Input()
        {
            @Override
            public ConfigurationParameterCtnr getConfigurationParameterCtnr()
            {
                return ctnr;
            }

            @Override
            public String getQualifiedName()
            {
                return qualifiedName;
            }
        });
    }

    @Test
    void decidesBetweenParameterDerivedContainerAndBasePagelet() throws PipelineExecutionException
    {
        ConfigurationParameter own = mock(ConfigurationParameter.class);
        Pagelet plain = mock(Pagelet.class);
        // Only app:Title exists on the plain pagelet; any other name gets Mockito's default, null.
        when(plain.getConfigurationParameter("app:Title")).thenReturn(own);

        // The existing parameter selects the update output and is stored on it; the missing
        // app:Image selects the container output, which then holds the pagelet itself.
        assertSame(update, execute(plain, "app:Title"));
        assertSame(own, update.getConfigurationParameter());
        assertSame(container, execute(plain, "app:Image"));
        assertSame(plain, container.getConfigurationParameterCtnr());

        Pagelet base = mock(Pagelet.class);
        // isDerived is not stubbed and so returns false, and the view lacks app:Image, so the
        // create output is chosen and carries the view's base pagelet.
        PageletView notDerived = mock(PageletView.class);
        when(notDerived.getBase()).thenReturn(base);
        assertSame(create, execute(notDerived, "app:Image"));
        assertSame(base, create.getBasePagelet());

        ConfigurationParameter derivedParameter = mock(ConfigurationParameter.class);
        Pagelet derived = mock(Pagelet.class);
        when(derived.getConfigurationParameter("app:Image")).thenReturn(derivedParameter);
        // For a derived view the parameter is looked up on the derived pagelet: app:Image is found
        // there, so the update output is chosen; app:Title is not found, so the container output
        // is chosen and holds the derived pagelet.
        PageletView view = mock(PageletView.class);
        when(view.isDerived()).thenReturn(true);
        when(view.getDerived()).thenReturn(derived);
        assertSame(update, execute(view, "app:Image"));
        assertSame(derivedParameter, update.getConfigurationParameter());
        assertSame(container, execute(view, "app:Title"));
        assertSame(derived, container.getConfigurationParameterCtnr());
        // A null name also finds nothing on the derived pagelet and so ends at the container
        // output.
        assertSame(container, execute(view, null));
    }

    @Test
    void missingContainerFails()
    {
        // A null container makes execute throw PipelineExecutionException.
        assertThrows(PipelineExecutionException.class, () -> execute(null, "app:Title"));
    }
}
