/*
 * Carries one daily turnover row (date, bill count, guest count, amount), set once by the
 * constructor and read through getters only.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Redak izvještaja analize prometa: promet jednog dana (HQL "select new").
 */
public class AnalizaPrometa implements Serializable {

    private Date datum;
    private Long brojRacuna;
    private Long brojGostiju;
    private BigDecimal iznos;

    /**
     * Argument order must match the order of the selected values in any query that builds rows
     * through this constructor; the wrapper types let each value be null.
     */
    public AnalizaPrometa(Date datum, Long brojRacuna, Long brojGostiju, BigDecimal iznos) {
        this.datum = datum;
        this.brojRacuna = brojRacuna;
        this.brojGostiju = brojGostiju;
        this.iznos = iznos;
    }

    public Date getDatum() {
        return datum;
    }

    public Long getBrojRacuna() {
        return brojRacuna;
    }

    public Long getBrojGostiju() {
        return brojGostiju;
    }

    public BigDecimal getIznos() {
        return iznos;
    }
}
