/*
 * Stores the outcome of one fiscalization attempt for a racunId: the fiscal message id, the
 * processing time, an error code and a message text. hasError reads only the error code, and
 * getSifraGreskeIPoruka joins the code and the message into one text. Equality and hashing rest on
 * racunId and idFiskalnePoruke, so time, code and message do not affect them.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Idable;

import java.util.Date;

/**
 * Fiskalizacija podatci
 *
 */
public class FiskalizacijaRacuna extends VersionControl implements Idable {
    /**
     * Held as a primitive long starting at -1; getId boxes it and setId unboxes its argument, so
     * setId(null) throws NullPointerException.
     */
    private long id = -1;

    private Long racunId = null;
    private String idFiskalnePoruke = null;
    private Date datumVrijemeObrade = null;
    private String sifraGreske = null;
    private String poruka = null;

    /**
     * Protected, so code outside this package and its subclasses must use the full constructor.
     */
    protected FiskalizacijaRacuna() {
    }

    public FiskalizacijaRacuna(Long racunId, String idFiskalnePoruke, Date datumVrijemeObrade, String sifraGreske, String poruka) {
        this.racunId = racunId;
        this.idFiskalnePoruke = idFiskalnePoruke;
        this.datumVrijemeObrade = datumVrijemeObrade;
        this.sifraGreske = sifraGreske;
        this.poruka = poruka;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRacunId() {
        return racunId;
    }

    public void setRacunId(Long racunId) {
        this.racunId = racunId;
    }

    public String getIdFiskalnePoruke() {
        return idFiskalnePoruke;
    }

    public void setIdFiskalnePoruke(String idFiskalnePoruke) {
        this.idFiskalnePoruke = idFiskalnePoruke;
    }

    public Date getDatumVrijemeObrade() {
        return datumVrijemeObrade;
    }

    public void setDatumVrijemeObrade(Date datumVrijemeObrade) {
        this.datumVrijemeObrade = datumVrijemeObrade;
    }

    public String getSifraGreske() {
        return sifraGreske;
    }

    public void setSifraGreske(String sifraGreske) {
        this.sifraGreske = sifraGreske;
    }

    public String getPoruka() {
        return poruka;
    }

    public void setPoruka(String poruka) {
        this.poruka = poruka;
    }

    /**
     * A null code or message appears as the text null; the two parts are separated by a space, a
     * newline and a space.
     */
    public String getSifraGreskeIPoruka() {
        return "Sifra greske: " + this.sifraGreske + " \n " + this.poruka;

    }

    /**
     * Any code of one or more characters counts as an error, so an empty code means no error;
     * sifraGreske must be non-null, or length throws.
     */
    public boolean hasError() {
        return this.sifraGreske.length() >= 1;
    }

    /**
     * getClass is compared, so subclass instances never equal this class; id, time, code and
     * message are ignored.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FiskalizacijaRacuna that = (FiskalizacijaRacuna) o;

        if (idFiskalnePoruke != null ? !idFiskalnePoruke.equals(that.idFiskalnePoruke) : that.idFiskalnePoruke != null)
            return false;
        if (racunId != null ? !racunId.equals(that.racunId) : that.racunId != null) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = (racunId != null ? racunId.hashCode() : 0);
        result = 31 * result + (idFiskalnePoruke != null ? idFiskalnePoruke.hashCode() : 0);
        return result;
    }
}
