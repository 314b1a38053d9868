/*
 * Holds one payment of a bill: which bill and price-list payment kind it belongs to, guest count,
 * payment means, discount values, total, a set of payment detail entries, card terminal fields and
 * an optional object from an external system. Detail entries are linked both ways through
 * addDetalj and removeDetalj, and the copy constructor builds fresh detail copies so the two
 * payments share no entries. equals and hashCode rest only on racunId and cjenikVrstaNaplateId, so
 * two payments of the same bill and payment kind are equal whatever their amounts. Several
 * interface methods are fixed: getGasId returns id, isAktivno and updateNeeded return true, and
 * setGasId and setAktivno throw.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Idable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class NaplataRacuna extends VersionControl implements RacunDependent, Idable
{
    /**
     * -1 marks an id not yet assigned; the copy constructor leaves a copy at this value.
     */
    private long id = -1;
    private Long racunId = null;
    private Long cjenikVrstaNaplateId = null;
    private int brojGostiju = 1;
    /**
     * A HashSet, so entries keep no order and an entry equal to one already present is not stored
     * twice.
     */
    private Set<DetaljNaplate> detalji = new HashSet<>();
    private String sredstvoPlacanjaNaziv;
    private String sredstvoPlacanjaSifra;
    /**
     * Empty by default, so isZaEftnaplatu is false until a terminal name of two or more characters
     * is set.
     */
    private String eftPosNaziv = "";

    private String stornoEftTransactionId = "";

    /**
     * Discounts default to percentage type with zero rate and zero amount, and the total starts at
     * zero.
     */
    private PopustTip popustTip = PopustTip.POSTOTAK;
    private BigDecimal stopaPopust = Stavka.ZERO;
    private BigDecimal iznosPopust = Stavka.ZERO;
    private BigDecimal total = Stavka.ZERO;

    private Serializable vanjskiSustavDataObj = null;
    /**
     * Set to true by setVanjskiSustavDataObj; it can also be set on its own through
     * setFromVanjskiSustav.
     */
    private boolean fromVanjskiSustav = false;

    private String sifraCjenikaZaPromjenu = null;

    public NaplataRacuna() { }

    /**
     * Copies the bill and payment-kind ids, total, discount and payment-means fields, then adds a
     * new DetaljNaplate built from each source entry; id, the card terminal fields and the
     * external-system fields are not copied and keep their defaults.
     */
    public NaplataRacuna(NaplataRacuna naplataRacuna)
    {
        racunId = naplataRacuna.getRacunId();
        cjenikVrstaNaplateId = naplataRacuna.getCjenikVrstaNaplateId();
        total = naplataRacuna.getTotal();
        iznosPopust = naplataRacuna.getIznosPopust();
        brojGostiju = naplataRacuna.getBrojGostiju();
        sredstvoPlacanjaNaziv = naplataRacuna.getSredstvoPlacanjaNaziv();
        sredstvoPlacanjaSifra = naplataRacuna.getSredstvoPlacanjaSifra();
        stopaPopust = naplataRacuna.getStopaPopust();
        popustTip = naplataRacuna.getPopustTip();

        // addDetalj points each new entry back at this payment rather than at the source.
        for (DetaljNaplate o : naplataRacuna.getDetalji())
        {
            DetaljNaplate detaljNovi = new DetaljNaplate(o);

            addDetalj(detaljNovi);
        }
    }

    public Long getId() {
        return id;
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

    public Long getCjenikVrstaNaplateId()
    {
        return cjenikVrstaNaplateId;
    }

    public void setCjenikVrstaNaplateId(Long cjenikVrstaNaplateId)
    {
        this.cjenikVrstaNaplateId = cjenikVrstaNaplateId;
    }

    public int getBrojGostiju()
    {
        return brojGostiju;
    }

    public void setBrojGostiju(int brojGostiju)
    {
        this.brojGostiju = brojGostiju;
    }

    public Set<DetaljNaplate> getDetalji()
    {
        return detalji;
    }

    public void setDetalji(Set<DetaljNaplate> detalji)
    {
        this.detalji = detalji;
    }

    /**
     * Sets the entry's back-reference before adding it, so the entry names the payment whose set
     * holds it; if an equal entry is already present the set is unchanged but this entry's
     * back-reference is still changed.
     */
    public void addDetalj(DetaljNaplate detaljNaplate)
    {
        detaljNaplate.setNaplataRacuna(this);
        detalji.add(detaljNaplate);
    }

    /**
     * Removes from the set first, then clears the back-reference, even when the entry was not in
     * the set.
     */
    public void removeDetalj(DetaljNaplate detaljNaplate)
    {
        detalji.remove(detaljNaplate);
        detaljNaplate.setNaplataRacuna(null);
    }

    /**
     * Scans for the first entry whose naziv equals the given name and removes only that one; a
     * null name throws NullPointerException, and the removed entry keeps its link to this payment.
     */
    public void removeDetalj(String naziv)
    {
        boolean found = false;
        DetaljNaplate detaljNaplate = null;
        for (Iterator iterator = detalji.iterator(); iterator.hasNext(); )
        {
            detaljNaplate = (DetaljNaplate) iterator.next();
            if (naziv.equals(detaljNaplate.getNaziv()))
            {
                found = true;
                break;
            }
        }
        // found keeps the last visited entry from being removed when no name matched.
        if (found && null != detaljNaplate)
        {
            detalji.remove(detaljNaplate);
        }
    }

    /**
     * Compares only the bill id and payment-kind id, both null-safe; two payments with racunId 5
     * and cjenikVrstaNaplateId 3 are equal even if their totals differ.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof NaplataRacuna)) return false;

        NaplataRacuna that = (NaplataRacuna) o;

        if (null != cjenikVrstaNaplateId ? !cjenikVrstaNaplateId.equals(that.cjenikVrstaNaplateId) : that.cjenikVrstaNaplateId != null) return false;
        if (null != racunId ? !racunId.equals(that.racunId) : that.racunId != null) return false;

        return true;
    }

    /**
     * Mixes the same two ids as equals: racunId 5 and cjenikVrstaNaplateId 3 give 29*(29*0+5)+3 =
     * 148, and null ids count as 0.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 29 * result + (null != racunId ? racunId.hashCode() : 0);
        result = 29 * result + (null != cjenikVrstaNaplateId ? cjenikVrstaNaplateId.hashCode() : 0);
        return result;
    }

    /**
     * Looks the entry up by naziv, not by an id, and returns the first match or null; a null name
     * throws IllegalArgumentException.
     */
    public DetaljNaplate getDetaljById(String naziv)
    {
        if (null == naziv)
        {
            throw new IllegalArgumentException();
        }

        for (DetaljNaplate detaljNaplate : detalji)
        {
            if (detaljNaplate.getNaziv().equals(naziv))
            {
                return detaljNaplate;
            }
        }
        return null;
    }

    /**
     * Reports that an update is needed whatever is passed, including null.
     */
    public boolean updateNeeded(Object o)
    {
        return true;
    }

    public void setGasId(Long gasId)
    {
        throw new NotImplementedException();
    }

    /**
     * Returns the local id, as this class keeps no separate gas id.
     */
    public Long getGasId()
    {
        return this.id;
    }

    public boolean isAktivno()
    {
        return true;
    }

    public void setAktivno(boolean aktivno)
    {
        throw new NotImplementedException();
    }

    public String getSredstvoPlacanjaNaziv()
    {
        return sredstvoPlacanjaNaziv;
    }

    public void setSredstvoPlacanjaNaziv(String sredstvoPlacanjaNaziv)
    {
        this.sredstvoPlacanjaNaziv = sredstvoPlacanjaNaziv;
    }


    public String getSredstvoPlacanjaSifra()
    {
        return sredstvoPlacanjaSifra;
    }

    public void setSredstvoPlacanjaSifra(String sredstvoPlacanjaSifra)
    {
        this.sredstvoPlacanjaSifra = sredstvoPlacanjaSifra;
    }

    public PopustTip getPopustTip()
    {
        return popustTip;
    }

    /**
     * Returns the enum constant's name, or null when no type is set.
     */
    public String getPopustTipString()
    {
        PopustTip popustTip1 = getPopustTip();
        return null == popustTip1 ? null : popustTip1.name();
    }

    /**
     * Parses with PopustTip.valueOf, so the string must match a constant name exactly; an unknown
     * name throws IllegalArgumentException and null throws NullPointerException.
     */
    public void setPopustTipString(String popustTipStr)
    {
        this.popustTip = PopustTip.valueOf(popustTipStr);
    }

    public void setPopustTip(PopustTip popustTip)
    {
        this.popustTip = popustTip;
    }

    public BigDecimal getStopaPopust()
    {
        return stopaPopust;
    }

    public void setStopaPopust(BigDecimal stopaPopust)
    {
        this.stopaPopust = stopaPopust;
    }

    public BigDecimal getIznosPopust()
    {
        return iznosPopust;
    }

    public void setIznosPopust(BigDecimal iznosPopust)
    {
        this.iznosPopust = iznosPopust;
    }

    public BigDecimal getTotal()
    {
        return total;
    }

    public void setTotal(BigDecimal total)
    {
        this.total = total;
    }

    public void setEftPosNaziv(String eftPosNaziv)
    {
        this.eftPosNaziv = eftPosNaziv;
    }

    public String getEftPosNaziv()
    {
        return eftPosNaziv;
    }

    /**
     * True only for a non-null terminal name of at least two characters: "" or "A" give false,
     * "AB" gives true.
     */
    public boolean isZaEftnaplatu()
    {
        return (null != eftPosNaziv && eftPosNaziv.length()>=2);
    }

    public void setStornoEftTransactionId(String stornoEftTransactionId)
    {
        this.stornoEftTransactionId = stornoEftTransactionId;
    }

    public String getStornoEftTransactionId()
    {
        return stornoEftTransactionId;
    }

    /**
     * Leaves out stornoEftTransactionId and the external-system fields.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("NaplataRacuna");
        sb.append("{brojGostiju=").append(brojGostiju);
        sb.append(", id=").append(id);
        sb.append(", racunId=").append(racunId);
        sb.append(", cjenikVrstaNaplateId=").append(cjenikVrstaNaplateId);
        sb.append(", detalji=").append(detalji);
        sb.append(", sredstvoPlacanjaNaziv='").append(sredstvoPlacanjaNaziv).append('\'');
        sb.append(", sredstvoPlacanjaSifra='").append(sredstvoPlacanjaSifra).append('\'');
        sb.append(", popustTip=").append(popustTip);
        sb.append(", stopaPopust=").append(stopaPopust);
        sb.append(", iznosPopust=").append(iznosPopust);
        sb.append(", total=").append(total);
        sb.append(", eftPosNaziv=").append(eftPosNaziv);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Stores the external object and the price-list code together and marks the payment as coming
     * from the external system; both values are replaced even when null.
     */
    public void setVanjskiSustavDataObj(Serializable dataObj, String sifraCjenikaZapromjenu)
    {
        this.vanjskiSustavDataObj = dataObj;
        this.sifraCjenikaZaPromjenu = sifraCjenikaZapromjenu;
        setFromVanjskiSustav(true);
    }

    public Serializable getVanjskiSustavDataObj()
    {
        return vanjskiSustavDataObj;
    }

    public void setFromVanjskiSustav(boolean fromVanjskiSustav)
    {
        this.fromVanjskiSustav = fromVanjskiSustav;
    }

    public boolean isFromVanjskiSustav()
    {
        return fromVanjskiSustav;
    }

    public String getSifraCjenikaZapromjenu()
    {
        return sifraCjenikaZaPromjenu;
    }

    public void setSifraCjenikaZaPromjenu(String sifraCjenikaZapromjenu)
    {
        this.sifraCjenikaZaPromjenu = sifraCjenikaZapromjenu;
    }
}
