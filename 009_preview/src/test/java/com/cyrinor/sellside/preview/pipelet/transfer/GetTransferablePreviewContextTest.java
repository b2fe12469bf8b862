/*
 * Tests the round trip of a preview context's attribute values through transferable strings.
 * GetPreviewContextTransferableExtension puts the context's transferable extension into the
 * dictionary. GetTransferablePreviewContext writes a map keyed by prefix plus attribute name,
 * encrypted when configured. UpdatePreviewContextWithTransferable reads form values with the same
 * prefix back into the attributes. A mocked TransferableObjectMgr makes serialization easy to see:
 * it adds "ser:" and strips it again.
 */
package com.cyrinor.sellside.preview.pipelet.transfer;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.transfer.TransferableObjectMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.PreviewContextBOTransferableExtension;
import com.cyrinor.sellside.preview.internal.PreviewContextBOTransferableExtensionFactory;
import com.cyrinor.sellside.preview.pipelet.GetPreviewContextTransferableExtension;

import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GetTransferablePreviewContextTest
{
    /**
     * Exactly 24 characters. The tests show that init rejects the 9-character "too short" and
     * accepts this one.
     */
    private static final String PASS_PHRASE = "a pass phrase of 24 char";

    private final PreviewTestHost host = new PreviewTestHost();

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    /**
     * Both attributes start with a current value, which is what the plain map below is expected to
     * carry.
     */
    private final PreviewConfigurationAttribute<?> date = attribute("PreviewDate", "2031-05-06");

    private final PreviewConfigurationAttribute<?> locale = attribute("Locale", "de_DE");

    @BeforeEach
    void setUpHost()
    {
        TransferableObjectMgr transfer = mock(TransferableObjectMgr.class);
        // Serializing X yields "ser:X". Deserializing takes substring(4), which removes exactly
        // those four characters, so "ser:de_DE" comes back as "de_DE".
        when(transfer.getObjectSerialized(any())).thenAnswer(i -> "ser:" + i.getArgument(0));
        when(transfer.getDeserializedObject(any(), anyString())).thenAnswer(i -> i.<String>getArgument(1).substring(4));
        // Registered with NamingMgr so the pipelets can reach the mock through that lookup.
        NamingMgr.register(TransferableObjectMgr.class, transfer);
        BusinessObjectEngine engine = mock(BusinessObjectEngine.class);
        when(host.boContext.getEngine()).thenReturn(engine);
        // The engine answers every extension request with a real extension built by the factory
        // for the object asked about. Extension behaviour is therefore real, and only its
        // collaborators are mocked.
        when(engine.getExtension(any(), eq(PreviewContextBOTransferableExtension.class))).thenAnswer(
                        i -> new PreviewContextBOTransferableExtensionFactory().createExtension(i.getArgument(0)));
        // Both attributes are single-valued with String value objects, so one selected string is
        // expected per attribute.
        for (PreviewConfigurationAttribute<?> attribute : new PreviewConfigurationAttribute<?>[] { date, locale })
        {
            when(attribute.isSingleValued()).thenReturn(true);
            doReturn(String.class).when(attribute).getValueObjectClass();
        }
        // The same context, holding both attributes, is shared by all steps of a test.
        dict.put("PreviewContextBO", host.previewContext("ctx", date, locale));
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * Configuration comes as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
     * init() runs after the configuration is filled, so its checks see the values, and a bad
     * configuration surfaces here as PipelineInitializationException.
     */
    private static <P extends Pipelet> P pipelet(P pipelet, String... configuration) throws PipelineInitializationException
    {
        for (int i = 0; i < configuration.length; i += 2)
        {
            pipelet.getConfiguration().put(configuration[i], configuration[i + 1]);
        }
        pipelet.init();
        return pipelet;
    }

    @Test
    void contextTravelsAsPrefixedStringsAndComesBack() throws Exception
    {
        // The extension has to wrap the very context object that sits in the dictionary.
        new GetPreviewContextTransferableExtension().execute(dict);
        PreviewContextBOTransferableExtension extension = dict.get("PreviewContextTransferableExtension");
        assertSame(dict.get("PreviewContextBO"), extension.getExtendedObject());

        // Without encryption, each key is "pv_" plus the attribute name, and each value is the
        // serialized string as is.
        pipelet(new GetTransferablePreviewContext(), "KeyPrefix", "pv").execute(dict);
        Map<String, String> plain = dict.get("Transferable");
        assertEquals(Map.of("pv_PreviewDate", "ser:2031-05-06", "pv_Locale", "ser:de_DE"), plain);

        // The same dictionary with encryption switched on replaces Transferable with an encrypted
        // map.
        assertEquals(Pipelet.PIPELET_NEXT, pipelet(new GetTransferablePreviewContext(), "KeyPrefix", "pv", "Encryption", "true",
                        "PassPhrase", PASS_PHRASE).execute(dict));
        Map<String, String> encrypted = dict.get("Transferable");
        // Encrypted and plain values differ, so the value really went through encryption.
        assertNotEquals(plain.get("pv_Locale"), encrypted.get("pv_Locale"));
        // Only the locale is sent back as a form value. The date is left out on purpose and must
        // end up with no selection.
        dict.setFormValue("pv_Locale", encrypted.get("pv_Locale"));

        // Reading back needs the same prefix and pass phrase, plus Encrypted=true, to decrypt
        // before deserializing.
        assertEquals(Pipelet.PIPELET_NEXT, pipelet(new UpdatePreviewContextWithTransferable(), "KeyPrefix", "pv", "Encrypted", "true",
                        "PassPhrase", PASS_PHRASE).execute(dict));

        // The locale is decrypted and deserialized back to "de_DE". The date, missing from the
        // form, gets an empty selection.
        verify(selectable(locale)).setSelectedValueObjects(Collections.singleton("de_DE"));
        verify(selectable(date)).setSelectedValueObjects(Collections.emptyList());
    }

    /**
     * Casting to Object lets verify accept a concrete collection argument on a wildcard-typed
     * attribute.
     */
    @SuppressWarnings("unchecked")
    private static PreviewConfigurationAttribute<Object> selectable(PreviewConfigurationAttribute<?> attribute)
    {
        return (PreviewConfigurationAttribute<Object>)attribute;
    }

    @Test
    void encryptionNeedsALongPassPhraseAndAPrefix()
    {
        // A 9-character pass phrase fails in init. An update pipelet with no configuration at all
        // fails there too.
        assertThrows(PipelineInitializationException.class, () -> pipelet(new GetTransferablePreviewContext(), "KeyPrefix", "pv",
                        "Encryption", "true", "PassPhrase", "too short"));
        assertThrows(PipelineInitializationException.class, () -> pipelet(new UpdatePreviewContextWithTransferable()));
    }

    @Test
    void valueEncryptedWithAnotherPhraseIsRefused() throws Exception
    {
        // The extension is built directly from the factory instead of by running
        // GetPreviewContextTransferableExtension.
        dict.put("PreviewContextTransferableExtension", new PreviewContextBOTransferableExtensionFactory()
                        .createExtension(dict.get("PreviewContextBO")));
        pipelet(new GetTransferablePreviewContext(), "KeyPrefix", "pv", "Encryption", "true", "PassPhrase", PASS_PHRASE).execute(dict);
        dict.setFormValue("pv_Locale", dict.<Map<String, String>>get("Transferable").get("pv_Locale"));

        // A 25-character phrase passes init, but decrypting with it fails. The pipelet reports
        // that by returning PIPELET_ERROR rather than throwing.
        assertEquals(Pipelet.PIPELET_ERROR, pipelet(new UpdatePreviewContextWithTransferable(), "KeyPrefix", "pv", "Encrypted", "true",
                        "PassPhrase", "another pass phrase of 24").execute(dict));
    }
}
