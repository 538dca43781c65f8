// Stand-in for the host program's input validator; source is the component being validated.
package com.fenlanor.pub.component;

public interface IValidator {
    boolean validate(Object source);
}
