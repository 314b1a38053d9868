/*
 * Null-object till parameter: getValue yields an empty string and getBooleanValue yields false,
 * while the overridden id, till id, key and type-name accessors and setValue throw
 * RuntimeException. Callers can read a value without a null check but cannot use it as a stored
 * parameter.
 */
package hr.taltalix.pos.data;

public class NullParametarKase extends ParametarKase
{
    /**
     * Shadows the parent's private id; no method here reads it.
     */
    private long id = -1;

    @Override
    public long getId()
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public void setId(long id)
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public long getIdKase()
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public void setIdKase(long idKase)
    {
        throw new RuntimeException("Ne koristit!");
    }

    public ParametarKaseType getNazivSustava()
    {
        throw new RuntimeException("Ne koristit!");
    }

    public void setNazivSustava(ParametarKaseType parametarKaseType)
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public String getKey()
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public void setKey(String key)
    {
        throw new RuntimeException("Ne koristit!");
    }

    @Override
    public String getValue()
    {
        return "";
    }

    /**
     * Returns false directly, which matches what the parent would compute for an empty value.
     */
    @Override
    public boolean getBooleanValue()
    {
        return false;
    }

    @Override
    public void setValue(String value)
    {
        throw new RuntimeException("Ne koristit!");
    }
}
