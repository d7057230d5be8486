package com.dorvero.ng.request.vmaxRequestBuilder;

/**
 * One key/value pair of an ad request. Each subclass names its key and says how its value is
 * validated and compared with the same attribute of an earlier request.
 */
public abstract class VmaxRequestAttribute {

    private String key;
    private Object value;
    private boolean required;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * Whether a cached response is only reused when this attribute is unchanged. No attribute of
     * the SDK asks for that.
     */
    public boolean shouldBeUnique() {
        return false;
    }

    public abstract boolean compare(VmaxRequestAttribute requestAttribute);

    public abstract boolean validate();
}
