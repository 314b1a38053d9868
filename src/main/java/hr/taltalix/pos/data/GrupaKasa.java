/*
 * Holds a cash register group identified by its code sifra, with a name and a connectionKey.
 * equals and hashCode use only sifra, so groups with the same code match regardless of id, name or
 * key. toString prints id, sifra and naziv and leaves the key out.
 */
package hr.taltalix.pos.data;

import java.io.Serializable;

public class GrupaKasa extends VersionControl implements Serializable{
    protected long id = -1;
    protected String sifra;
    protected String naziv;
    private String connectionKey;


    public GrupaKasa(){}

    public GrupaKasa(String sifra, String naziv){
        this.sifra=sifra;
        this.naziv=naziv;
    }

    /**
     * Copies only sifra and naziv, so the copy keeps id -1 and a null connectionKey.
     */
    public GrupaKasa(GrupaKasa kasa){
        this.sifra=kasa.getSifra();
        this.naziv=kasa.getNaziv();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

	public String getConnectionKey() {
		return connectionKey;
	}

	public void setConnectionKey(String connectionKey) {
		this.connectionKey = connectionKey;
	}

	public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance equal a GrupaKasa with the same sifra, and two null
        // codes also count as equal.
        if (!(o instanceof GrupaKasa)) {
            return false;
        }

        final GrupaKasa grupaKasa = (GrupaKasa) o;

        if (sifra != null ? !sifra.equals(grupaKasa.sifra) : grupaKasa.sifra != null) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return (sifra != null ? sifra.hashCode() : 0);
    }

    public String toString() {
        StringBuffer buff = new StringBuffer("GrupaKasa {");
        buff.append("id=");
        buff.append(id);
        buff.append(", ");
        // Non-null strings are wrapped in single quotes and null is printed bare, for example
        // sifra='K1' versus sifra=null.
        if (sifra == null) {
            buff.append("sifra=");
            buff.append(sifra);
        } else {
            buff.append("sifra='");
            buff.append(sifra);
            buff.append('\'');
        }
        buff.append(", ");
        if (naziv == null) {
            buff.append("naziv=");
            buff.append(naziv);
        } else {
            buff.append("naziv='");
            buff.append(naziv);
            buff.append('\'');
        }

        buff.append("}");

        return buff.toString();
    }


}
