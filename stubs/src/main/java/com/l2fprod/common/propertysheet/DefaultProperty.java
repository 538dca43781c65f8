// Stand-in for the l2fprod common components' DefaultProperty: a plain property holding its own
// value and sub-properties.
package com.l2fprod.common.propertysheet;

import java.util.ArrayList;
import java.util.List;

public class DefaultProperty implements Property {

    private String displayName;
    private Object value;
    private List<Property> subProperties = new ArrayList<Property>();

    /** Not used: the sheet shows the display name. */
    public void setName(String name) {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Not used: the sheet is read-only. */
    public void setEditable(boolean editable) {
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void addSubProperty(Property subProperty) {
        subProperties.add(subProperty);
    }

    public Property[] getSubProperties() {
        return subProperties.toArray(new Property[subProperties.size()]);
    }
}
