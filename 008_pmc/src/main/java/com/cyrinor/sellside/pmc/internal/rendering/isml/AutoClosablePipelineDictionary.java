package com.cyrinor.sellside.pmc.internal.rendering.isml;

import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;

import java.util.function.Supplier;

/**
 * Use this class in combination with a try-with-resources block to setup a pipeline context for
 * a block of statements. This means things like <code>Pipeline.execute</code> can take this parameter and
 * fill into the given pipeline dictionary.
 * 
 *
 * The simplest way to add elements is to subclass this and use Instance Initialisers
 * to populate the dictionary.
 * 
 */
public class AutoClosablePipelineDictionary extends PipelineDictionaryImpl implements AutoCloseable {
    private final TemplateExecutionConfig context;

    public AutoClosablePipelineDictionary() {
        this(() -> TemplateURLComposition.getTemplateExecutionConfig());
    }
    
    public AutoClosablePipelineDictionary(Supplier<TemplateExecutionConfig> supplier) {
        super();
        context = supplier.get();
        context.pushPipelineDictionary(this);
    }

    @Override
    public void close() throws Exception {
        context.popPipelineDictionary();
    }
}
