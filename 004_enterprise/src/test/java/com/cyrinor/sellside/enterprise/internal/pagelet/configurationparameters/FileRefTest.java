/*
 * Tests the file reference validator against a file lookup installed in FileUtil before each test
 * and removed after it. The lookup serves a map of three paths with sizes 120, 80 and 0 and
 * records the locale of every call. The tests check that references are resolved in the form's
 * locale, that URL and null values need no lookup, and that an empty file or a value of another
 * type fails. StopOnFailure decides between FAILED and FAILED_CONTINUE.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.configurationparameters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.foundation.capi.upload.FileUtil;
import com.cyrinor.component.foundation.capi.upload.MVCFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileRefTest
{
    private final LocaleInformation locale = mock(LocaleInformation.class);

    /**
     * Collects the locale passed to each lookup call, so its size counts how many references were
     * resolved.
     */
    private final List<LocaleInformation> lookedUpIn = new ArrayList<>();

    @BeforeEach
    void startHost()
    {
        Map<String, MVCFile> files = new HashMap<>();
        files.put("images/a.png", file(120));
        files.put("images/b.png", file(80));
        files.put("images/empty.png", file(0));
        FileUtil.setFileLookup((reference, locale) ->
        {
            lookedUpIn.add(locale);
            return files.get(reference);
        });
    }

    @AfterEach
    void clearHost()
    {
        // The lookup is static, so it is set back to null to keep this test's map out of later
        // tests.
        FileUtil.setFileLookup(null);
    }

    private static MVCFile file(long size)
    {
        MVCFile file = mock(MVCFile.class);
        when(file.getSize()).thenReturn(size);
        return file;
    }

    private FormParameter parameter(Object value)
    {
        // The form carries the mocked locale, which the validator is expected to hand to the file
        // lookup.
        FormParameter parameter = new FormParameter(new Form("form", locale), null, "image", true);
        parameter.setValue(value);
        return parameter;
    }

    private static ValidationResult validate(FormParameter parameter, boolean stopOnFailure)
    {
        // StopOnFailure is passed as a string; with true a bad value must give FAILED, with false
        // FAILED_CONTINUE.
        return new FileRef.Validator().validate(new ValidatorContext(parameter,
                        Collections.singletonMap("StopOnFailure", String.valueOf(stopOnFailure))));
    }

    @Test
    void existingFilesAndURLsAreValid()
    {
        FormParameter list = parameter(Arrays.asList("images/a.png", "images/b.png"));
        assertEquals(ValidationResult.SUCCESS, validate(list, true));
        // A list of valid references must come back unchanged.
        assertEquals(Arrays.asList("images/a.png", "images/b.png"), list.getValue());
        assertEquals(ValidationResult.SUCCESS, validate(parameter("images/a.png"), true));
        // Two list entries plus one single value make three lookups, each in the form's locale.
        assertEquals(Arrays.asList(locale, locale, locale), lookedUpIn);

        assertEquals(ValidationResult.SUCCESS, validate(parameter("https://cdn.example/a.png"), true));
        assertEquals(ValidationResult.SUCCESS, validate(parameter(null), true));
        // The URL and the null value add no lookup, so the count stays at three.
        assertEquals(3, lookedUpIn.size());
    }

    @Test
    void emptyFilesAndOtherValuesFail()
    {
        // A file that is found but has size 0 is invalid.
        assertEquals(ValidationResult.FAILED, validate(parameter("images/empty.png"), true));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(parameter("images/empty.png"), false));
        FormParameter list = parameter(Arrays.asList("images/a.png", "images/empty.png"));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(list, false));
        // After the failure the value keeps the class that Arrays.asList returns, so a failing
        // list is not replaced by a list of another type.
        assertSame(Arrays.asList("images/a.png", "images/empty.png").getClass(), list.getValue().getClass());
        // An Integer is neither a reference nor a URL and must fail.
        assertEquals(ValidationResult.FAILED, validate(parameter(42), true));
    }
}
