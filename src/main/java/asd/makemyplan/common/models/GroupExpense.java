/*
 * Holds one payment within a group: an amount and currency, who paid whom, and what it was for
 * with an image reference. It maps the payment to and from a Parse row. getParseObject writes
 * these six values, adding an expenseId only when one is set. setParseObject reads them back,
 * taking the id from the row's own objectId and the time from its creation date. The class is
 * Serializable, so an instance can be passed along with all its fields.
 */
package asd.makemyplan.common.models;

import asd.makemyplan.common.constants.Constants;

import com.parse.ParseObject;

import java.io.Serializable;

public class GroupExpense implements Serializable {
    /**
     * Held as a double, so adding amounts such as 0.1 and 0.2 gives 0.30000000000000004 rather
     * than exactly 0.3.
     */
    private double amount;
    private String paidBy;
    private String paidTo;
    private String currency;
    private String paidFor;
    /**
     * Set from the row's objectId in setParseObject, so it is null for an expense not yet read
     * from Parse.
     */
    private String expenseId;
    private long createdAt;
    private String paidForImage;

    /**
     * Leaves expenseId null and createdAt 0; both are filled only by setParseObject or the
     * setters.
     */
    public GroupExpense(double amount, String paidBy, String paidTo, String currency, String paidFor, String paidForImage) {
        this.amount = amount;
        this.paidBy = paidBy;
        this.paidTo = paidTo;
        this.currency = currency;
        this.paidFor = paidFor;
        this.paidForImage = paidForImage;
    }

    public GroupExpense() {
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    public String getPaidTo() {
        return paidTo;
    }

    public void setPaidTo(String paidTo) {
        this.paidTo = paidTo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPaidFor() {
        return paidFor;
    }

    public void setPaidFor(String paidFor) {
        this.paidFor = paidFor;
    }

    public String getExpenseId() {
        return expenseId;
    }

    public void setExpenseId(String expenseId) {
        this.expenseId = expenseId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getPaidForImage() {
        return paidForImage;
    }

    public void setPaidForImage(String paidForImage) {
        this.paidForImage = paidForImage;
    }

    public ParseObject getParseObject() {
        ParseObject groupExpense = new ParseObject(Constants.PARSE_DB_GROUP_EXPENSE_TABLE);
        groupExpense.put("amount", this.amount);
        groupExpense.put("paidBy", this.paidBy);
        groupExpense.put("paidTo", this.paidTo);
        groupExpense.put("currency", this.currency);
        groupExpense.put("paidFor", this.paidFor);
        groupExpense.put("paidForImage", this.paidForImage);
        // Skipped when null, so a new expense gets no expenseId value. After a read-back, the
        // objectId copied into expenseId is written to this column too.
        if (this.expenseId != null) {
            groupExpense.put("expenseId", this.expenseId);
        }
        return groupExpense;
    }

    public void setParseObject(ParseObject object) {
        this.amount = object.getDouble("amount");
        this.paidBy = object.getString("paidBy");
        this.paidTo = object.getString("paidTo");
        this.currency = object.getString("currency");
        this.paidFor = object.getString("paidFor");
        this.paidForImage = object.getString("paidForImage");
        this.createdAt = object.getCreatedAt().getTime();
        // Uses objectId, not the stored expenseId column, so the id always matches the row it came
        // from.
        this.expenseId = object.getObjectId();
    }

    @Override
    public String toString() {
        return "GroupExpense{" +
                "amount=" + amount +
                ", paidBy='" + paidBy + '\'' +
                ", paidTo='" + paidTo + '\'' +
                ", currency='" + currency + '\'' +
                ", paidFor='" + paidFor + '\'' +
                ", expenseId='" + expenseId + '\'' +
                ", createdAt=" + createdAt +
                '}';
    }
}
