package muxi.payservices.model;

/**
 * Enum used to define the type of receipt to print
 */
public enum ReceiptType {
    /**
     * Receipt to print in the establishment
     */
    ESTABLISHMENT,
    /**
     * Receipt to print to the customer
     */
    CUSTOMER;

    /**
     * The app value is the ordinal plus one: ESTABLISHMENT gives 1 and CUSTOMER gives 2.
     */
    public int getAppValue() {
        return ordinal()+1;
    }

    @Override
    public String toString() {
        return "{ ReceiptType name="+name()+", value="+ordinal()+", appValue="+getAppValue()+" }";
    }
}
