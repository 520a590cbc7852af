package com.norvalia.GetSet;

/**
 * One R-offer plan (RS, DESC). Written in Java because callers use both property syntax and the
 * explicit setters.
 */
public class RofferGeSe {
    private String amount = "";
    private String description = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
