/*
 * A tax group with code, name, pdv and ppot values, tied to a till and to a start and an end tax
 * supply. equals and hashCode identify a group by till id and code only, while compareTo checks
 * every field except id and kasaId and updateNeeded is its negation. equalsByGasId compares the
 * gas id alone, and getDummy builds an inactive group with the DUMMY code and name.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;
import java.math.BigDecimal;

public class PoreznaGrupa extends VersionControl implements GasLinkedKasaDependent, Serializable
{
    /**
     * -1 marks an unsaved group; id takes part in no comparison.
     */
    protected long id = -1;
    protected String sifra = null;
    protected String naziv = null;
    protected BigDecimal pdv = null;
    protected BigDecimal ppot = null;
    protected Long kasaId = null;
    protected Long pocetnaPoreznaIsporukaId = null;
    /**
     * Held as an object, unlike the start supply, which is held only by id.
     */
    protected PoreznaIsporuka zavrsnaPoreznaIsporuka = null;
    private Long gasId = null;
    /**
     * New groups are active; only getDummy or setAktivno turn this off.
     */
    protected boolean aktivno = true;

    public PoreznaGrupa()
    {
    }

    public PoreznaGrupa(long id)
    {
        this.id = id;
    }

    public PoreznaGrupa(long id, String sifra, String naziv, BigDecimal pdv, BigDecimal ppot)
    {
        this.id = id;
        this.sifra = sifra;
        this.naziv = naziv;
        this.pdv = pdv;
        this.ppot = ppot;
    }

    /**
     * Copies id, code, name, pdv, ppot and till id; the start and end supply, gas id and active
     * flag are not copied, so the copy has null links and is active.
     */
    public PoreznaGrupa(PoreznaGrupa poreznaGrupa)
    {
        this.id = poreznaGrupa.id;
        this.sifra = poreznaGrupa.sifra;
        this.naziv = poreznaGrupa.naziv;
        this.pdv = poreznaGrupa.pdv;
        this.ppot = poreznaGrupa.ppot;
        this.kasaId = poreznaGrupa.kasaId;
    }

    /**
     * Builds a group with no id, till or rates, code and name "DUMMY", marked inactive.
     */
    public static PoreznaGrupa getDummy()
    {
        PoreznaGrupa poreznaGrupa = new PoreznaGrupa();
        poreznaGrupa.sifra = "DUMMY";
        poreznaGrupa.naziv = "DUMMY";
        poreznaGrupa.aktivno = false;
        return poreznaGrupa;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getSifra()
    {
        return sifra;
    }

    public void setSifra(String sifra)
    {
        this.sifra = sifra;
    }

    public String getNaziv()
    {
        return naziv;
    }

    public void setNaziv(String naziv)
    {
        this.naziv = naziv;
    }

    public BigDecimal getPdv()
    {
        return pdv;
    }

    public void setPdv(BigDecimal pdv)
    {
        this.pdv = pdv;
    }

    public BigDecimal getPpot()
    {
        return ppot;
    }

    public void setPpot(BigDecimal ppot)
    {
        this.ppot = ppot;
    }

    public boolean isAktivno()
    {
        return aktivno;
    }

    public void setAktivno(boolean aktivno)
    {
        this.aktivno = aktivno;
    }

    public Long getKasaId()
    {
        return kasaId;
    }

    public void setKasaId(Long kasaId)
    {
        this.kasaId = kasaId;
    }

    public Long getPocetnaPoreznaIsporukaId()
    {
        return pocetnaPoreznaIsporukaId;
    }

    public void setPocetnaPoreznaIsporukaId(Long pocetnaPoreznaIsporukaId)
    {
        this.pocetnaPoreznaIsporukaId = pocetnaPoreznaIsporukaId;
    }

    public PoreznaIsporuka getZavrsnaPoreznaIsporuka()
    {
        return zavrsnaPoreznaIsporuka;
    }

    public void setZavrsnaPoreznaIsporuka(PoreznaIsporuka zavrsnaPoreznaIsporuka)
    {
        this.zavrsnaPoreznaIsporuka = zavrsnaPoreznaIsporuka;
    }

    public Long getGasId()
    {
        return gasId;
    }

    public void setGasId(Long gasId)
    {
        this.gasId = gasId;
    }

    /**
     * True when any field checked by compareTo differs, so a group with only a new pdv value needs
     * updating even though equals still holds.
     */
    public boolean updateNeeded(Object o)
    {
        return !compareTo(o);
    }

    /**
     * Returns a match flag, not an ordering: true only when o is the same class and the active
     * flag, gas id, name, pdv, ppot, start supply id, code and end supply all match. BigDecimal
     * equals also compares scale, so pdv 25 and 25.00 count as different.
     */
    public boolean compareTo(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || this.getClass() != o.getClass())
        {
            return false;
        }

        PoreznaGrupa that = (PoreznaGrupa) o;

        if (aktivno != that.aktivno)
        {
            return false;
        }
        if (gasId != null ? !gasId.equals(that.gasId) : that.gasId != null)
        {
            return false;
        }
        if (naziv != null ? !naziv.equals(that.naziv) : that.naziv != null)
        {
            return false;
        }
        if (pdv != null ? !pdv.equals(that.pdv) : that.pdv != null)
        {
            return false;
        }
        if (pocetnaPoreznaIsporukaId != null ? !pocetnaPoreznaIsporukaId.equals(that.pocetnaPoreznaIsporukaId) : that.pocetnaPoreznaIsporukaId != null)
        {
            return false;
        }
        if (ppot != null ? !ppot.equals(that.ppot) : that.ppot != null)
        {
            return false;
        }
        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null)
        {
            return false;
        }
        // End supplies match when both are null or PoreznaIsporuka.equalsByGasId reports the same
        // gas id.
        if (zavrsnaPoreznaIsporuka != null ? !zavrsnaPoreznaIsporuka.equalsByGasId(that.zavrsnaPoreznaIsporuka) : that.zavrsnaPoreznaIsporuka != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Null-safe on this gas id but that must not be null; two groups with null gas ids match here.
     */
    public boolean equalsByGasId(PoreznaGrupa that)
    {
        return gasId != null ? gasId.equals(that.gasId) : that.gasId == null;
    }

    /**
     * Identifies a group by till id and code, so one code under two tills gives two distinct
     * groups; instanceof lets subclasses compare equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof PoreznaGrupa))
        {
            return false;
        }

        PoreznaGrupa that = (PoreznaGrupa) o;

        if (kasaId != null ? !kasaId.equals(that.kasaId) : that.kasaId != null)
        {
            return false;
        }
        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null)
        {
            return false;
        }

        return true;
    }

    /**
     * A code hashing to h with kasaId 7 gives 29*h+7; null fields count as 0.
     */
    @Override
    public int hashCode()
    {
        int result;
        result = (sifra != null ? sifra.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("PoreznaGrupa");
        sb.append("{aktivno=").append(aktivno);
        sb.append(", id=").append(id);
        sb.append(", sifra='").append(sifra).append('\'');
        sb.append(", naziv='").append(naziv).append('\'');
        sb.append(", pdv=").append(pdv);
        sb.append(", ppot=").append(ppot);
        sb.append(", kasaId=").append(kasaId);
        sb.append(", pocetnaPoreznaIsporukaId=").append(pocetnaPoreznaIsporukaId);
        sb.append(", zavrsnaPoreznaIsporuka=").append(zavrsnaPoreznaIsporuka);
        sb.append(", gasId=").append(gasId);
        sb.append('}');
        return sb.toString();
    }
}
