/*
 * Keeps twelve separate running money sums, each starting at 0.00, and reports their combined
 * total. Each add method replaces its field with the old value plus the argument, because
 * BigDecimal values are immutable. getTotalAmmount does not read a stored total; it sums the
 * twelve subtotals anew on each call. Instances are mutable and have no synchronization, so a
 * caller accumulating from several threads must guard them itself.
 */
package hr.taltalix.pos.pms.opera;

import java.math.BigDecimal;

public class Subtotals {

    private BigDecimal totalAmmount = new BigDecimal(0).setScale(2);
    /**
     * Scale 2 makes each sum start as 0.00, and BigDecimal.add keeps the larger scale, so adding
     * 1.5 gives 1.50 while adding 0.125 gives 0.125.
     */
    private BigDecimal subtotal1 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal2 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal3 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal4 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal5 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal6 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal7 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal8 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal9 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal10 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal11 = new BigDecimal(0).setScale(2);
    private BigDecimal subtotal12 = new BigDecimal(0).setScale(2);

    public BigDecimal getSubtotal1() {
        return subtotal1;
    }

    /**
     * A null argument makes add throw NullPointerException and leaves the current sum unchanged.
     */
    public void addSubtotal1(BigDecimal subtotal1) {
        this.subtotal1 = this.subtotal1.add(subtotal1);
    }

    public BigDecimal getSubtotal2() {
        return subtotal2;
    }

    public void addSubtotal2(BigDecimal subtotal2) {
        this.subtotal2 = this.subtotal2.add(subtotal2);
    }

    public BigDecimal getSubtotal3() {
        return subtotal3;
    }

    public void addSubtotal3(BigDecimal subtotal3) {
        this.subtotal3 = this.subtotal3.add(subtotal3);
    }

    public BigDecimal getSubtotal4() {
        return subtotal4;
    }

    public void addSubtotal4(BigDecimal subtotal4) {
        this.subtotal4 = this.subtotal4.add(subtotal4);
    }

    public BigDecimal getSubtotal5() {
        return subtotal5;
    }

    public void addSubtotal5(BigDecimal subtotal5) {
        this.subtotal5 = this.subtotal5.add(subtotal5);
    }

    public BigDecimal getSubtotal6() {
        return subtotal6;
    }

    public void addSubtotal6(BigDecimal subtotal6) {
        this.subtotal6 = this.subtotal6.add(subtotal6);
    }

    public BigDecimal getSubtotal7() {
        return subtotal7;
    }

    public void addSubtotal7(BigDecimal subtotal7) {
        this.subtotal7 = this.subtotal7.add(subtotal7);
    }

    public BigDecimal getSubtotal8() {
        return subtotal8;
    }

    public void addSubtotal8(BigDecimal subtotal8) {
        this.subtotal8 = this.subtotal8.add(subtotal8);
    }

    public BigDecimal getSubtotal9() {
        return subtotal9;
    }

    public void addSubtotal9(BigDecimal subtotal9) {
        this.subtotal9 = this.subtotal9.add(subtotal9);
    }

    public BigDecimal getSubtotal10() {
        return subtotal10;
    }

    public void addSubtotal10(BigDecimal subtotal10) {
        this.subtotal10 = this.subtotal10.add(subtotal10);
    }

    public BigDecimal getSubtotal11() {
        return subtotal11;
    }

    public void addSubtotal11(BigDecimal subtotal11) {
        this.subtotal11 = this.subtotal11.add(subtotal11);
    }

    public BigDecimal getSubtotal12() {
        return subtotal12;
    }

    public void addSubtotal12(BigDecimal subtotal12) {
        this.subtotal12 = this.subtotal12.add(subtotal12);
    }

    /**
     * Example: subtotal1 at 10.00, subtotal3 at 2.50 and the rest at 0.00 give 12.50.
     */
    public BigDecimal getTotalAmmount() {
        return subtotal1.add(subtotal2).add(subtotal3).add(subtotal4)
                .add(subtotal5).add(subtotal6).add(subtotal7).add(subtotal8)
                .add(subtotal9).add(subtotal10).add(subtotal11).add(subtotal12);
    }
}
