/*
 * A labelled choice with exactly three option texts. Each one is a plain String, null until set.
 */
package ir.alnezo.keshavarz_yar.datamodel;

public class InputHeight {
    private String label;
    private String option1;
    private String option2;
    private String option3;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }
}
