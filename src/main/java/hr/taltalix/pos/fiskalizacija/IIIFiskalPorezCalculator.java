/*
 * Sums per-item tax into one entry per rate, either for the rates from getStopaPdv or for those
 * from getStopaPpot. For each item the caller's calculator supplies the base, and addPorez merges
 * base and tax into a map keyed by rate. The map is then turned into IIIFiskalPorez elements,
 * which round base and tax to two decimals. The map is a HashMap, so the returned order follows no
 * rate order.
 */
package hr.taltalix.pos.fiskalizacija;

import hr.taltalix.pos.calc.OsnovicaZaPorezCalculator;
import hr.taltalix.pos.data.Stavka;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IIIFiskalPorezCalculator {

    private IIIFiskalPorezCalculator() {
    }

    public static Collection<IIIFiskalPorez> calculatePdv(Collection<Stavka> stavke, OsnovicaZaPorezCalculator osnovicaCalculator) {
        Map<BigDecimal, PoreznaStavka> pdvStavke = new HashMap<BigDecimal, PoreznaStavka>();
        for (Stavka stavka : stavke) {
            // The base comes from the supplied calculator, while the tax amount is taken straight
            // from the item.
            addPorez(pdvStavke, stavka.getStopaPdv(), osnovicaCalculator.calculate(stavka), stavka.getIznosPdv());
        }
        return convertToIIIFiskalPorez(pdvStavke);
    }

    public static Collection<IIIFiskalPorez> calculatePnp(Collection<Stavka> stavke, OsnovicaZaPorezCalculator osnovicaCalculator) {
        Map<BigDecimal, PoreznaStavka> pnpStavke = new HashMap<BigDecimal, PoreznaStavka>();
        for (Stavka stavka : stavke) {
            addPorez(pnpStavke, stavka.getStopaPpot(), osnovicaCalculator.calculate(stavka), stavka.getIznosPpot());
        }
        return convertToIIIFiskalPorez(pnpStavke);
    }

    private static Collection<IIIFiskalPorez> convertToIIIFiskalPorez(Map<BigDecimal, PoreznaStavka> porezi) {
        Collection<IIIFiskalPorez> stavke = new ArrayList<IIIFiskalPorez>();
        for (PoreznaStavka stavka : porezi.values()) {
            stavke.add(IIIFiskalPorez.createFromBigDecimal(stavka.getStopa(), stavka.getOsnovica(), stavka.getIznos()));
        }
        return stavke;
    }

    // Groups amounts by tax rate, summing base and tax for equal rates
    private static void addPorez(Map<BigDecimal, PoreznaStavka> porezStavka, BigDecimal stopa, BigDecimal osnovica, BigDecimal iznos) {
        // Rescaling makes equal rates equal keys: BigDecimal equality counts scale, so 25 and 25.0
        // would be separate entries, but both become 25.00. setScale without a rounding mode
        // throws ArithmeticException when digits would be lost, so rates and tax amounts must
        // already fit in two decimals; the base is left unscaled and is rounded only at
        // conversion.
        stopa = stopa.setScale(2);
        iznos = iznos.setScale(2);
        PoreznaStavka pdvStavka = porezStavka.get(stopa);
        // Example: two items at rate 25.00 with bases 10 and 20 and tax 2.50 and 5.00 end as one
        // entry with base 30 and tax 7.50.
        if (null == pdvStavka) {
            porezStavka.put(stopa, new PoreznaStavka(stopa, osnovica, iznos));
        } else {
            pdvStavka.add(osnovica);
            pdvStavka.addIznos(iznos);
        }
    }

    private static class PoreznaStavka {
        private BigDecimal stopa;
        private BigDecimal osnovica;
        private BigDecimal iznos;

        public PoreznaStavka(BigDecimal stopa, BigDecimal osnovica, BigDecimal iznos) {
            this.osnovica = osnovica;
            this.stopa = stopa;
            this.iznos = iznos;
        }

        /**
         * Equality and hash use only the rate, matching how entries are grouped.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PoreznaStavka that = (PoreznaStavka) o;

            if (stopa != null ? !stopa.equals(that.stopa) : that.stopa != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return stopa != null ? stopa.hashCode() : 0;
        }

        public BigDecimal getOsnovica() {
            return osnovica;
        }

        /**
         * A null stored base is replaced by the incoming one and a null incoming base is ignored,
         * so a null from the calculator never breaks the sum.
         */
        public void add(BigDecimal osnovica) {
            if (null == this.osnovica) {
                this.osnovica = osnovica;
            } else if (null != osnovica) {
                this.osnovica = this.osnovica.add(osnovica);
            }
        }

        public void addIznos(BigDecimal iznos) {
            if (null == this.iznos) {
                this.iznos = iznos;
            } else if (null != iznos) {
                this.iznos = this.iznos.add(iznos);
            }
        }

        public BigDecimal getIznos() {
            return iznos;
        }

        public BigDecimal getStopa() {
            return stopa;
        }
    }
}
