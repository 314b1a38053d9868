/*
 * An organisational unit with a code and a name on top of the id kept by PersistentData. equals
 * and hashCode use only the code, so units with the same code are equal whatever their ids or
 * names, and getSifraNumeric reads the code as an integer.
 */
package hr.taltalix.pos.data;

import hr.taltalix.common.model.data.Codable;
import hr.taltalix.common.model.data.PersistentData;

public class OrganizacijskaJedinica extends PersistentData implements Codable
{
    protected String sifra = null;
    protected String naziv = null;

    public OrganizacijskaJedinica()
    {
    }

    public OrganizacijskaJedinica(Long id, String sifra, String naziv)
    {
        setId(id);
        this.sifra = sifra;
        this.naziv = naziv;
    }

    public String getSifra()
    {
        return sifra;
    }

    /**
     * Parses the code with Integer.valueOf, so "012" gives 12; a non-numeric or null code throws a
     * new NumberFormatException carrying its own message instead of the parser's.
     */
    public Integer getSifraNumeric() throws NumberFormatException
    {
        try
        {
            return Integer.valueOf(sifra);
        }
        catch (NumberFormatException nfe)
        {
            throw new NumberFormatException("Šifra Oj mora biti broj!");
        }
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

    /**
     * Compares codes only, null-safe; two units with null codes are equal.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof OrganizacijskaJedinica))
        {
            return false;
        }

        OrganizacijskaJedinica that = (OrganizacijskaJedinica) o;

        if (sifra != null ? !sifra.equals(that.sifra) : that.sifra != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Hashes the code alone to stay consistent with equals; a null code gives 0.
     */
    @Override
    public int hashCode()
    {
        return (sifra != null ? sifra.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("OrganizacijskaJedinica");
        sb.append("{id=").append(getId());
        sb.append(", sifra='").append(sifra).append('\'');
        sb.append(", naziv='").append(naziv).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
