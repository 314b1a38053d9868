/*
 * A note text that adds nothing to Tekst beyond its two constructors.
 */
package hr.taltalix.pos.data;

public class Napomena extends Tekst
{
    public Napomena()
    {
    }

    public Napomena(Long id, String naziv)
    {
        super(id, naziv);
    }
}
