package com.garlevio.android.voicestorm.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A named profile field that holds one or more text values; defaultValues are the values it was
 * made with, which subclasses keep as the field's unedited state.
 */
public abstract class MultiValueField {

    private final String name;
    private final List<String> defaultValues;

    public MultiValueField(String name, String... values) {
        this.name = name;
        this.defaultValues = Collections.unmodifiableList(Arrays.asList(values));
    }

    public String getName() {
        return name;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public abstract String getFirstValue();

    /** All values as one text. */
    public abstract String getValueText();

    public abstract void addValue(String value);
}
