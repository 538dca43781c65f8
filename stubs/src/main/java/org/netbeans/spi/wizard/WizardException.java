// Stand-in for the NetBeans wizard library's WizardException: what a result producer may throw
// from finish.
package org.netbeans.spi.wizard;

public class WizardException extends Exception {
}
