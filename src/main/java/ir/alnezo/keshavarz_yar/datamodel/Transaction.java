/*
 * Plain holder for one account transaction; amount and creation time stay strings, so any grouping
 * of digits or date formatting happens wherever the transaction is shown.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class Transaction {
    private String amount;
    private String description;
    private String createdAt;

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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
