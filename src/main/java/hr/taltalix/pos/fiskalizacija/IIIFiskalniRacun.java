package hr.taltalix.pos.fiskalizacija;

import hr.taltalix.common.utilities.DateUtilities;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.PovratnaNaknada;
import hr.taltalix.pos.data.Racun;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Class that represents Racun element in Fiskalna request.
 */
@Root(name = "RacunZahtjev")
@Namespace( reference="http://www.apis-it.hr/fin/2012/types/f73", prefix="tns")
@NamespaceList({
    // Declares the tns and xsi prefixes on the root element, so every "tns:" name in the field
    // mappings resolves to the f73 namespace.
    @Namespace( reference="http://www.apis-it.hr/fin/2012/types/f73", prefix="tns"),
    @Namespace( reference="http://www.w3.org/2001/XMLSchema-instance", prefix="xsi") })
public class IIIFiskalniRacun
{
    // Fields that share a @Path are written as children of one common parent element,
    // tns:Zaglavlje or tns:Racun.
    @Path("tns:Zaglavlje")
    @Element(name = "tns:IdPoruke")
    private String idPoruke;

    @Path("tns:Zaglavlje")
    @Element(name = "tns:DatumVrijeme")
    private String datumVrijeme;

    @Path("tns:Racun")
    @Element(name = "tns:Oib")
    private String oib;

    @Path("tns:Racun")
    @Element(name = "tns:USustPdv")
    private Boolean uSustavuPdv;

    @Path("tns:Racun")
    @Element(name = "tns:DatVrijeme")
    private String datumVrijemeRacuna;

    @Path("tns:Racun")
    @Element(name = "tns:OznSlijed")
    private String oznakaSlijednostiBrojaRacuna = "N";

    @Path("tns:Racun/tns:BrRac")
    @Element(name = "tns:BrOznRac")
    private Integer brojcanaOznakaRacuna;

    @Path("tns:Racun/tns:BrRac")
    @Element(name = "tns:OznPosPr")
    private String oznakaPoslovnogProstora;

    @Path("tns:Racun/tns:BrRac")
    @Element(name = "tns:OznNapUr")
    private String oznakaNaplatnogUredjaja;    

    // With inline = true, each tns:Porez entry sits directly under tns:Pdv with no extra list
    // wrapper.
    @Path("tns:Racun/tns:Pdv")
    @ElementList(entry = "tns:Porez", inline = true)
    private Collection<IIIFiskalPorez> pdv;

    @Path("tns:Racun/tns:Pnp")
    @ElementList(entry = "tns:Porez", inline = true)
    private Collection<IIIFiskalPorez> pnp;

    @Path("tns:Racun")
    @Element(name = "tns:IznosOslobPdv")
    private String iznosOslobodjenaPdv;

    @Path("tns:Racun")
    @Element(name = "tns:IznosNePodlOpor")
    private String IznosNePodlOpor;

    // Optional because an invoice without a povratna naknada leaves this list empty.
    @Path("tns:Racun/tns:Naknade")
    @ElementList(entry = "tns:Naknada", inline = true, required=false)
    private Collection<IIIFiskalNaknada> naknade;

    @Path("tns:Racun")
    @Element(name = "tns:IznosUkupno")
    private String iznosUkupno;

    @Path("tns:Racun")
    @Element(name = "tns:NacinPlac")
    private String nacinPlacanjaSifra;

    @Path("tns:Racun")
    @Element(name = "tns:OibOper")
    private String oibOperatera;

    @Path("tns:Racun")
    @Element(name = "tns:ZastKod", required=false)
    private String zastitniKod = "";

    @Path("tns:Racun")
    @Element(name = "tns:NakDost")
    private Boolean oznakaNaknadneDostave = false;

    @Path("tns:Racun")
    @Element(name = "tns:ParagonBrRac")
    private String paragonRacun = "";

    public IIIFiskalniRacun() {
        // The collections start non-null, so addNaknada and hasPovratnaNaknada work before any
        // setter runs.
        pdv = new ArrayList<IIIFiskalPorez>();
        pnp = new ArrayList<IIIFiskalPorez>();
        naknade = new ArrayList<IIIFiskalNaknada>();
        // An empty string marks an amount that is absent; hasNoIznosOslobodjenaPdv and
        // hasNoIznosNePodlOpor test for exactly this value.
        iznosOslobodjenaPdv = "";
        IznosNePodlOpor = "";
    }

    /**
     * Factory method za model, izvnjek IIIFiskalniRacun iz Racun modela
     * @param racun
     * @param kasa
     * @param pdv
     * @param pnp
     * @param iznosNePodlOpor
     * @param iznosOslobodjenaPdv
     * @param oznakaPlacanja
     * @param naknada
     * @return 
     */
    public static IIIFiskalniRacun createNewFiskalniRacun(Racun racun, Kasa kasa, Collection<IIIFiskalPorez> pdv,
            Collection<IIIFiskalPorez> pnp, BigDecimal iznosNePodlOpor, BigDecimal iznosOslobodjenaPdv, String oznakaPlacanja, PovratnaNaknada naknada) {


        // This also changes the caller's racun. Each call stores a new random id there, even if a
        // later check throws. It must run before setIdPoruke below, which reads the id back.
        racun.setIdFiskalnePoruke(UUID.randomUUID().toString());

        IIIFiskalniRacun fiskalniRacun = new IIIFiskalniRacun();
        fiskalniRacun.setIdPoruke(racun.getIdFiskalnePoruke());
        // Request processing time is the current clock, while setDatumVrijemeRacuna below uses the
        // invoice's own time. Both use day.month.year, a literal T, then 24-hour time.
        fiskalniRacun.setDatumVrijemeObradeZahtjeva( DateUtilities.getFormatted( new Date(), "dd.MM.yyyy'T'HH:mm:ss" ) );
        fiskalniRacun.setOib(kasa.getOibObveznika());
        fiskalniRacun.setuSustavuPdv(kasa.getUSustavuPdv());
        fiskalniRacun.setDatumVrijemeRacuna(DateUtilities.getFormatted( racun.getDatumVrijeme(), "dd.MM.yyyy'T'HH:mm:ss"));
        fiskalniRacun.setOznakaSlijednostiBrojaRacuna("N");

        // These checks run after several fields are already set, but they throw before the object
        // is returned, so no partial request escapes.
        if (null == kasa.getOznakaPoslovnogProstora()) {
            throw new IIIFiskalException("Oznaka poslovnog prostora ne smije biti null!");
        }
        if (null == kasa.getOznakaNaplatnogUredjaja()) {
            throw new IIIFiskalException("Oznaka naplatnog uređaja ne smije biti null!");
        }

        fiskalniRacun.setBrojcanaOznakaRacuna(racun.getRedniBrojRacuna());
        fiskalniRacun.setOznakaPoslovnogProstora(kasa.getOznakaPoslovnogProstora());
        fiskalniRacun.setOznakaNaplatnogUredjaja(kasa.getOznakaNaplatnogUredjaja());

        // The caller's collections are stored by reference, so later changes by the caller show up
        // in the serialized request.
        fiskalniRacun.setPdv(pdv);
        fiskalniRacun.setPnp(pnp);
        
        // compareTo returns -1, 0 or 1, so only strictly positive amounts are written. Null, zero
        // or negative amounts keep the "" default. setScale(2) without a rounding mode throws
        // ArithmeticException if rounding is needed, so amounts must have at most two decimals.
        // For example, 7.5 becomes "7.50".
        if( iznosNePodlOpor != null && iznosNePodlOpor.compareTo( BigDecimal.ZERO ) == 1 ) {
            fiskalniRacun.setIznosNePodlOpor(iznosNePodlOpor.setScale( 2 ).toString());
        }
        if( iznosOslobodjenaPdv != null && iznosOslobodjenaPdv.compareTo( BigDecimal.ZERO ) == 1 ) {
            fiskalniRacun.setIznosOslobodjenaPdv(iznosOslobodjenaPdv.setScale(2).toString());
        }
        
        // The total must be non-null and have at most two decimals. For example, 100 becomes
        // "100.00".
        fiskalniRacun.setIznosUkupno(racun.getTotal().setScale(2).toString());
        fiskalniRacun.setNacinPlacanjaSifra(oznakaPlacanja);
        fiskalniRacun.setOibOperatera(racun.getKonobarOib());
        fiskalniRacun.setOznakaNaknadneDostave(racun.isNaknadnaDostavaFiskRacuna());

        // The guard keeps paragonRacun non-null, which isParagon relies on when it calls length().
        if (racun.getParagonRbr() != null) {
            fiskalniRacun.setParagonRacun(racun.getParagonRbr());
        }
        
        // The guard keeps zastitniKod non-null, which hasZastitniKod relies on.
        if (racun.getZastitniKod() != null) {
            fiskalniRacun.setZastitniKod(racun.getZastitniKod());
        }        

        // naknada must not be null. A naknada is added only when it is not zero, so
        // hasPovratnaNaknada reports true only in that case.
        if (naknada.isNotZero()) {
            fiskalniRacun.addNaknada(new IIIFiskalNaknada("Povratna naknada", naknada.getTotalPovratneNaknade().setScale(2).toString()));
        }
        
        return fiskalniRacun;
    }

    /**
     * @return the idPoruke
     */
    public String getIdPoruke() {
        return idPoruke;
    }

    /**
     * @param idPoruke the idPoruke to set
     */
    public void setIdPoruke(String idPoruke) {
        this.idPoruke = idPoruke;
    }

    /**
     * @return the datumVrijeme
     */
    public String getDatumVrijeme() {
        return datumVrijeme;
    }

    /**
     * @param datumVrijeme the datumVrijeme to set
     */
    public void setDatumVrijemeObradeZahtjeva(String datumVrijeme) {
        this.datumVrijeme = datumVrijeme;
    }

    /**
     * @return the oib
     */
    public String getOib() {
        return oib;
    }

    /**
     * @param oib the oib to set
     */
    public void setOib(String oib) {
        this.oib = oib;
    }

    /**
     * @return the uSustavuPdv
     */
    public Boolean getuSustavuPdv() {
        return uSustavuPdv;
    }

    /**
     * @param uSustavuPdv the uSustavuPdv to set
     */
    public void setuSustavuPdv(Boolean uSustavuPdv) {
        this.uSustavuPdv = uSustavuPdv;
    }

    /**
     * @return the datumVrijemeRacuna
     */
    public String getDatumVrijemeRacuna() {
        return datumVrijemeRacuna;
    }

    /**
     * @param datumVrijemeRacuna the datumVrijemeRacuna to set
     */
    public void setDatumVrijemeRacuna(String datumVrijemeRacuna) {
        this.datumVrijemeRacuna = datumVrijemeRacuna;
    }

    /**
     * @return the oznakaSlijednostiBrojaRacuna
     */
    public String getOznakaSlijednostiBrojaRacuna() {
        return oznakaSlijednostiBrojaRacuna;
    }

    /**
     * @param oznakaSlijednostiBrojaRacuna the oznakaSlijednostiBrojaRacuna to set
     */
    public void setOznakaSlijednostiBrojaRacuna(String oznakaSlijednostiBrojaRacuna) {
        this.oznakaSlijednostiBrojaRacuna = oznakaSlijednostiBrojaRacuna;
    }

    /**
     * @return the brojcanaOznakaRacuna
     */
    public Integer getBrojcanaOznakaRacuna() {
        return brojcanaOznakaRacuna;
    }

    /**
     * @param brojcanaOznakaRacuna the brojcanaOznakaRacuna to set
     */
    public void setBrojcanaOznakaRacuna(Integer brojcanaOznakaRacuna) {
        this.brojcanaOznakaRacuna = brojcanaOznakaRacuna;
    }

    /**
     * @return the oznakaPoslovnogProstora
     */
    public String getOznakaPoslovnogProstora() {
        return oznakaPoslovnogProstora;
    }

    /**
     * @param oznakaPoslovnogProstora the oznakaPoslovnogProstora to set
     */
    public void setOznakaPoslovnogProstora(String oznakaPoslovnogProstora) {
        this.oznakaPoslovnogProstora = oznakaPoslovnogProstora;
    }

        /**
     * @return the oznakaNaplatnogUredjaja
     */
    public String getOznakaNaplatnogUredjaja() {
        return oznakaNaplatnogUredjaja;
    }

    /**
     * @param oznakaNaplatnogUredjaja the oznakaNaplatnogUredjaja to set
     */
    public void setOznakaNaplatnogUredjaja(String oznakaNaplatnogUredjaja) {
        this.oznakaNaplatnogUredjaja = oznakaNaplatnogUredjaja;
    }    
     
    /**
     * @return the pdv
     */
    public Collection<IIIFiskalPorez> getPdv() {
        return pdv;
    }

    /**
     * @param pdv the pdv to set
     */
    public void setPdv(Collection<IIIFiskalPorez> pdv) {
        this.pdv = pdv;
    }

    /**
     * @return the pnp
     */
    public Collection<IIIFiskalPorez> getPnp() {
        return pnp;
    }

    /**
     * @param pnp the pnp to set
     */
    public void setPnp(Collection<IIIFiskalPorez> pnp) {
        this.pnp = pnp;
    }

    /**
     * @return the iznosOslobodjenaPdv
     */
    public String getIznosOslobodjenaPdv() {
        return iznosOslobodjenaPdv;
    }

    /**
     * @param iznosOslobodjenaPdv the iznosOslobodjenaPdv to set
     */
    public void setIznosOslobodjenaPdv(String iznosOslobodjenaPdv) {
        this.iznosOslobodjenaPdv = iznosOslobodjenaPdv;
    }

    /**
     * @return the IznosNePodlOpor
     */
    public String getIznosNePodlOpor() {
        return IznosNePodlOpor;
    }

    /**
     * @param iznosNePodlOpor the IznosNePodlOpor to set
     */
    public void setIznosNePodlOpor(String iznosNePodlOpor) {
        this.IznosNePodlOpor = iznosNePodlOpor;
    }

    /**
     * @return the iznosUkupno
     */
    public String getIznosUkupno() {
        return iznosUkupno;
    }

    /**
     * @param iznosUkupno the iznosUkupno to set
     */
    public void setIznosUkupno(String iznosUkupno) {
        this.iznosUkupno = iznosUkupno;
    }

    /**
     * @return the nacinPlacanjaSifra
     */
    public String getNacinPlacanjaSifra() {
        return nacinPlacanjaSifra;
    }

    /**
     * @param nacinPlacanjaSifra the nacinPlacanjaSifra to set
     */
    public void setNacinPlacanjaSifra(String nacinPlacanjaSifra) {
        this.nacinPlacanjaSifra = nacinPlacanjaSifra;
    }

    /**
     * @return the oibOperatera
     */
    public String getOibOperatera() {
        return oibOperatera;
    }

    /**
     * @param oibOperatera the oibOperatera to set
     */
    public void setOibOperatera(String oibOperatera) {
        this.oibOperatera = oibOperatera;
    }

    /**
     * @return the oznakaNaknadneDostave
     */
    public Boolean getOznakaNaknadneDostave() {
        return oznakaNaknadneDostave;
    }

    /**
     * @param oznakaNaknadneDostave the oznakaNaknadneDostave to set
     */
    public void setOznakaNaknadneDostave(Boolean oznakaNaknadneDostave) {
        this.oznakaNaknadneDostave = oznakaNaknadneDostave;
    }

    /**
     * @return the paragonRacun
     */
    public String getParagonRacun() {
        return paragonRacun;
    }

    /**
     * @param paragonRacun the paragonRacun to set
     */
    public void setParagonRacun(String paragonRacun) {
        this.paragonRacun = paragonRacun;
    }

    public boolean hasNoIznosOslobodjenaPdv() {
        return "".equals(iznosOslobodjenaPdv);
    }

    public boolean hasNoIznosNePodlOpor() {
        return "".equals(IznosNePodlOpor);
    }

    public boolean isParagon() {
        // Only a non-empty value counts as a paragon number, and the default "" means none.
        return (paragonRacun.length() == 0) ? false : true;
    }


    public void setZastitniKod(String zastitniKod) {
        this.zastitniKod = zastitniKod;
    }

    public boolean hasZastitniKod() {
        // Only a non-empty value counts. A null passed to setZastitniKod would make this call
        // throw.
        return (zastitniKod.length() == 0) ? false : true;
    }
    
    
    public void addNaknada(IIIFiskalNaknada naknada) {
        naknade.add(naknada);
    }
    
    public boolean hasPovratnaNaknada() {
        return (naknade.size() >= 1 ? true : false);
    }
}
