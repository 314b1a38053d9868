/*
 * Keyboard key that triggers a BasicFunkcija. It stores the function's name as sifra plus an
 * optional string parameter, on top of the key, register and id inherited from KeyboardItem.
 * Equality and hashing use kasaId, key and sifra. On one register, a given key bound to a given
 * function is therefore one item regardless of parametar.
 */
package hr.taltalix.pos.data;

/**
 * Klasa definira atribute pojedine tipke
 * U šifrarniku BasicFunkcija su definirane funkcionalnosti koji se rabe.
 */
public class FunkcijaKeyboardItem extends KeyboardItem {

    private String sifra;

    private String parametar = null;

    public FunkcijaKeyboardItem() {
    }

    /**
     * funkcija must be non-null; its getName value becomes sifra before the key is set.
     */
    public FunkcijaKeyboardItem(BasicFunkcija funkcija, String key, String parametar) {
        this.parametar = parametar;
        setSifra(funkcija.getName());
        setKey(key);
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public String getParametar() {
        return parametar;
    }

    public void setParametar(String parametar) {
        this.parametar = parametar;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FunkcijaKeyboardItem)) return false;

        FunkcijaKeyboardItem item = (FunkcijaKeyboardItem) o;

        if (kasaId != null ? !kasaId.equals(item.kasaId) : item.kasaId != null) return false;
        if (key != null ? !key.equals(item.key) : item.key != null) return false;
        if (sifra != null ? !sifra.equals(item.sifra) : item.sifra != null) return false;

        return true;
    }

    /**
     * Hashes the same three fields as equals, counting each null as 0, so equal items always share
     * a hash.
     */
    public int hashCode() {
        int result;
        result = (sifra != null ? sifra.hashCode() : 0);
        result = 29 * result + (kasaId != null ? kasaId.hashCode() : 0);
        result = 29 * result + (key != null ? key.hashCode() : 0);
        return result;
    }

    /**
     * Shows only id and sifra; key, kasaId and parametar are left out of the text.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer("FunkcijaKeyboardItem {");
        buffer.append("id=");
        buffer.append(id);
        buffer.append(", ");
        if (sifra == null) buffer.append("sifra=null");
        else {
            buffer.append("sifra='");
            buffer.append(sifra);
            buffer.append('\'');
        }
        buffer.append("}");
        return buffer.toString();
    }

}
