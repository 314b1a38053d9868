/*
 * A Tekst with no extra state; both constructors pass straight to Tekst.
 */
package hr.taltalix.pos.data;

public class Poruka extends Tekst {
    public Poruka() {
        super();
    }

    public Poruka(Long id, String tekst) {
        super(id, tekst);
    }

}
