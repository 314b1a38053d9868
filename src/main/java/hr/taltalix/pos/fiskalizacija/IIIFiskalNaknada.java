/*
 * Serialises one fee with Simple XML as a Naknada element whose children are named tns:NazivN and
 * tns:IznosN, with the prefix written as part of each name.
 */
package hr.taltalix.pos.fiskalizacija;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Naknada")
public class IIIFiskalNaknada {
    @Element(name="tns:NazivN")
    private String naziv;

    @Element(name="tns:IznosN")
    private String iznos;

    public IIIFiskalNaknada(String naziv, String iznos) {
        this.naziv = naziv;
        this.iznos = iznos;
    }
}
