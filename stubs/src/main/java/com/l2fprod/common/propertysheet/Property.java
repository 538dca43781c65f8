// Stand-in for the l2fprod common components' Property (a row of a property sheet).
package com.l2fprod.common.propertysheet;

public interface Property {

    String getDisplayName();

    Object getValue();

    /**
     * The child rows shown indented under this one; an empty array when there are none.
     */
    Property[] getSubProperties();
}
