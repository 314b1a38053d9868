/*
 * A till parameter record: id, the till it belongs to, a type, a string key and a string value.
 * Keys can come from ParametarKaseKeyType through its toString, and boolean values are stored as
 * the text "1" or "0". equals covers till id, type, key and value but not id, and updateNeeded is
 * its negation, so a changed value makes a parameter need updating.
 */
package hr.taltalix.pos.data;

public class ParametarKase
{
    private long id = -1;
    private long idKase = -1;
    private ParametarKaseType tip;
    private String key;
    /**
     * Starts empty, not null, so getBooleanValue reads false for a fresh parameter.
     */
    private String value = "";

    public ParametarKase(long id, long idKase, ParametarKaseType tip, String key, String value)
    {
        this.id = id;
        this.idKase = idKase;
        this.tip = tip;
        this.key = key;
        this.value = value;
    }

    public ParametarKase()
    {
    }

    /**
     * Sets only type and key; id and till id stay -1 and value stays empty.
     */
    public ParametarKase(ParametarKaseType tip, String key)
    {
        this.tip = tip;
        this.key = key;
    }

    /**
     * The key is the enum's toString text, so lookups by string key must use that same text.
     */
    public ParametarKase(ParametarKaseType tip, ParametarKaseKeyType parametarKaseKeyType)
    {
        this.tip = tip;
        this.key = parametarKaseKeyType.toString();
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getIdKase()
    {
        return idKase;
    }

    public void setIdKase(long idKase)
    {
        this.idKase = idKase;
    }

    public ParametarKaseType getTip()
    {
        return tip;
    }

    public void setTip(ParametarKaseType tip)
    {
        this.tip = tip;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setKey(ParametarKaseKeyType parametarKaseKeyType)
    {
        this.key = parametarKaseKeyType.toString();
    }

    public String getValue()
    {
        return value;
    }

    /**
     * True for "1" or any casing of "true" such as "True"; "0", "yes" or "" give false.
     */
    public boolean getBooleanValue()
    {
        return value.equals("1") || value.toUpperCase().equals("TRUE");
    }

    /**
     * Writes "1" or "0", which getBooleanValue reads back as true or false.
     */
    public void setBooleanValue(boolean valueBool)
    {
        if (valueBool)
        {
            this.value = "1";
        }
        else
        {
            this.value = "0";
        }
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * A plain substring test on the value, false when value is null; value "A1,B2" contains "B2"
     * and also "1,B".
     */
    public boolean contains(String sifraCjenika)
    {
        if (value == null)
        {
            return false;
        }
        else
        {
            return value.contains(sifraCjenika);
        }
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a plain ParametarKase; id
     * is ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        ParametarKase that = (ParametarKase) o;

        if (idKase != that.idKase)
        {
            return false;
        }
        if (key != null ? !key.equals(that.key) : that.key != null)
        {
            return false;
        }
        if (tip != that.tip)
        {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null)
        {
            return false;
        }

        return true;
    }

    /**
     * Combines the same fields as equals with multiplier 31, folding the long till id to an int
     * first.
     */
    @Override
    public int hashCode()
    {
        int result = (int) (idKase ^ (idKase >>> 32));
        result = 31 * result + (tip != null ? tip.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    /**
     * True whenever o differs from this under equals, including null or another class.
     */
    public boolean updateNeeded(Object o)
    {
        return !equals(o);
    }
}
