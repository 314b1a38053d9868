/*
 * Holds the service's reply, which Simple XML builds through one of the annotated constructors: a
 * success carrying ZastitniKod, IdPoruke and Jir, or an error carrying SifraGreske and
 * PorukaGreske. Fields that are not set keep their empty-string defaults, so callers compare
 * against "" rather than null.
 */
package hr.taltalix.pos.fiskalizacija;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Response")
public class IIIFiskalResponse {
    @Element(name = "ZastitniKod", required = false)
    private String zastitniKod = "";

    @Element(name = "IdPoruke", required = false)
    private String idPoruke = "";

    @Element(name = "Jir", required = false)
    private String jir = "";

    @Element(name = "SifraGreske", required = false)
    private String sifraGreske = "";

    @Element(name = "PorukaGreske", required = false)
    private String poruka = "";

    public IIIFiskalResponse(
            @Element(name = "ZastitniKod") String zastitniKod,
            @Element(name = "IdPoruke") String idPoruke,
            @Element(name = "Jir") String jir) {

        this.zastitniKod = zastitniKod;
        this.idPoruke = idPoruke;
        this.jir = jir;
    }

    public IIIFiskalResponse(
            @Element(name = "SifraGreske") String sifraGreske,
            @Element(name = "PorukaGreske") String poruka) {

        this.sifraGreske = sifraGreske;
        this.poruka = poruka;
    }

    public IIIFiskalResponse(String zastitniKod, String idPoruke, String jir, String sifraGreske, String poruka) {
        this.zastitniKod = zastitniKod;
        this.idPoruke = idPoruke;
        this.jir = jir;
        this.sifraGreske = sifraGreske;
        this.poruka = poruka;
    }

    public String getZastitniKod() {
        return zastitniKod;
    }

    public String getIdPoruke() {
        return idPoruke;
    }

    public String getJir() {
        return jir;
    }

    public String getSifraGreske() {
        return sifraGreske;
    }

    public String getPoruka() {
        // Reports success text when there is no error code and a Jir was received; otherwise it
        // returns the service's message, which stays empty on a success reply without a Jir.
        if (this.sifraGreske.equals("") && !this.jir.equals("")) {
            return "FISKALIZIRAN";
        }
        return this.poruka;
    }

    public String getSifraGreskeIPoruka() {
        return "Sifra greske: " + this.sifraGreske + " \n " + this.poruka;
    }

    /**
     * Codes s001 and s006 always count as errors. Code i090 with a ZastitniKod present is not an
     * error, and any other non-empty code is an error only when no ZastitniKod came back. Example:
     * i090 with ZastitniKod set gives false, i090 without one gives true.
     */
    public boolean isErrorResponse() {
        if ("s001".equals(sifraGreske)) {
            return true;
        }
        if ("s006".equals(sifraGreske)) {
            return true;
        }
        if ("i090".equals(sifraGreske) && !zastitniKod.equals("")) {
            return false;
        }
        return sifraGreske.length() >= 1 && zastitniKod.equals("");
    }

    /**
     * Unlike isErrorResponse, any non-empty code counts here.
     */
    public boolean hasError() {
        return sifraGreske.length() >= 1;
    }
}
