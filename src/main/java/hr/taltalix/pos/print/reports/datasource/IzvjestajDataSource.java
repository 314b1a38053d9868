/*
 * Supplies JasperReports with rows by walking an iterator of Joiner entries that subclasses
 * provide. Each call to next() moves the iterator on and passes the element to setCurrent, where
 * the subclass keeps it as the current row. A Joiner pairs two non-null key objects with two
 * BigDecimal amounts. The amounts default to zero and can be added to. Equality and hash use only
 * the two keys, so two entries with the same keys but different amounts are equal.
 */
package hr.taltalix.pos.print.reports.datasource;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Iterator;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;

public abstract class IzvjestajDataSource implements JRDataSource {

    @Override
    public boolean next() throws JRException {

        // getIterator is called twice per step, so it must return the same iterator each time; a
        // fresh iterator on each call would restart the walk.
        if (!getIterator().hasNext()) {

            return false;
        }

        setCurrent(getIterator().next());

        return true;
    }

    abstract void setCurrent(Joiner<?, ?> value);

    abstract Iterator<? extends Joiner<?, ?>> getIterator();

    protected class Joiner<T1, T2> implements Serializable {

        private T1 object1;
        private T2 object2;

        private BigDecimal value1;
        private BigDecimal value2;

        /**
         * Null keys are rejected because equals, hashCode and toString dereference them. Null
         * amounts become zero so that addValue1 and addValue2 always have a base to add to.
         */
        public Joiner(T1 object1, T2 object2, BigDecimal value1, BigDecimal value2) {
            if (object1 == null || object2 == null) {
                throw new IllegalArgumentException();
            }

            this.object1 = object1;
            this.object2 = object2;

            if (value1 == null) {
                value1 = BigDecimal.ZERO;
            }

            this.value1 = value1;

            if (value2 == null) {
                value2 = BigDecimal.ZERO;
            }

            this.value2 = value2;
        }

        public T1 getObject1() {
            return object1;
        }

        public T2 getObject2() {
            return object2;
        }

        public BigDecimal getValue1() {
            return value1;
        }

        public BigDecimal getValue2() {
            return value2;
        }

        public void addValue1(BigDecimal value) {
            if (value == null) {
                throw new IllegalArgumentException();
            }

            // Amounts accumulate in place, so 2.50 plus 1.25 gives 3.75.
            value1 = value1.add(value);
        }

        public void addValue2(BigDecimal value) {
            if (value == null) {
                throw new IllegalArgumentException();
            }

            value2 = value2.add(value);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof Joiner)) return false;

            Joiner<?, ?> joiner = (Joiner<?, ?>) object;

            if (!object1.equals(joiner.object1)) return false;
            if (!object2.equals(joiner.object2)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = object1.hashCode();
            // Combines the hashes of both keys in order, so swapping the two keys usually gives a
            // different hash.
            result = 29 * result + object2.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return object1.toString() + " - " + object2.toString() + " - " + value1.toString() + " - " + value2.toString();
        }
    }

}
