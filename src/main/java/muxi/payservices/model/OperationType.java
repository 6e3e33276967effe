/*
 * Declares two constants, PAYMENT then CANCEL; their order fixes each ordinal.
 */
package muxi.payservices.model;

public enum OperationType {
    PAYMENT,
    CANCEL
}
