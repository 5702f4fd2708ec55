/*
 * One input field on a form: an id, a label, a hint, an int unit conversion constant and the value
 * the user typed.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class Input {
    private String id;
    private String label;
    private String hint;
    /**
     * unitConversionConstant is an int, so it holds whole numbers only and is 0 until set.
     */
    private int unitConversionConstant;
    /**
     * Kept as raw text and null until set. Nothing here checks that it is numeric.
     */
    private String userEnteredValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getUnitConversionConstant() {
        return unitConversionConstant;
    }

    public void setUnitConversionConstant(int unitConversionConstant) {
        this.unitConversionConstant = unitConversionConstant;
    }

    public String getUserEnteredValue() {
        return userEnteredValue;
    }

    public void setUserEnteredValue(String userEnteredValue) {
        this.userEnteredValue = userEnteredValue;
    }
}
