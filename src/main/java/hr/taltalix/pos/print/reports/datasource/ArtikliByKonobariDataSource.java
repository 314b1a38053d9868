/*
 * Builds a report data source that aggregates waiter-by-article rows once, in the constructor, and
 * then serves one aggregated entry at a time. getIterator exposes those entries, and setCurrent
 * stores the entry that getFieldValue reads.
 */
package hr.taltalix.pos.print.reports.datasource;

import hr.taltalix.pos.data.ArtikliByKonobari;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRField;

/**
 * Izvor podataka izvještaja artikala po konobarima: redovi istog konobara i artikla se zbrajaju
 * (količina, iznos); polja se čitaju po imenima svojstava ArtikliByKonobari.
 */
public class ArtikliByKonobariDataSource extends IzvjestajDataSource {

    private final Iterator<Joiner<String, String>> iterator;

    private Joiner<?, ?> current;

    public ArtikliByKonobariDataSource(Collection<ArtikliByKonobari> redovi) {
        // LinkedHashMap keeps entries in the order each pair first appears in redovi. Each key
        // maps to itself, so a later row equal to a stored key reaches the first stored Joiner,
        // the one the iterator returns, and adds into it.
        Map<Joiner<String, String>, Joiner<String, String>> zbroj = new LinkedHashMap<Joiner<String, String>, Joiner<String, String>>();
        for (ArtikliByKonobari red : redovi) {
            Joiner<String, String> joiner = new Joiner<String, String>(red.getKonobar(), red.getnazivArtikla(), null, null);
            if (!zbroj.containsKey(joiner)) {
                zbroj.put(joiner, joiner);
            }
            zbroj.get(joiner).addValue1(red.getKolicinaArtikla());
            zbroj.get(joiner).addValue2(red.getIznos());
        }
        // The iterator is created once and never reset, so the entries can be walked only once per
        // instance.
        iterator = zbroj.keySet().iterator();
    }

    @Override
    void setCurrent(Joiner<?, ?> value) {
        current = value;
    }

    @Override
    Iterator<? extends Joiner<?, ?>> getIterator() {
        return iterator;
    }

    public Object getFieldValue(JRField field) {
        String name = field.getName();
        if ("konobar".equals(name)) {
            return current.getObject1();
        } else if ("nazivArtikla".equals(name)) {
            return current.getObject2();
        } else if ("kolicinaArtikla".equals(name)) {
            return current.getValue1();
        } else if ("iznos".equals(name)) {
            return current.getValue2();
        }
        // Field names other than the four handled above give null rather than an error.
        return null;
    }
}
