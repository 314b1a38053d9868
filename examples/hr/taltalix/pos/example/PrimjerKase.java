/*
 * Builds a fresh file-based HSQLDB database, brings its schema up to date with PosUpdater, then
 * starts the Spring context from applicationContext.xml, pointed at that database through a system
 * property. It saves one cash register and its code tables through the services: article group,
 * tax group, cost centre, article, price list with a price, payment type and waiter. Each of these
 * is tied to the register's generated id. It then reads them back by register and code and prints
 * them. The schema must exist before the context starts, and the context is closed before a last
 * connection shuts the database down.
 */
package hr.taltalix.pos.example;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Cjenik;
import hr.taltalix.pos.data.CjenikService;
import hr.taltalix.pos.data.GrupaArtikala;
import hr.taltalix.pos.data.GrupaArtikalaService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.KonobarService;
import hr.taltalix.pos.data.MjestoTroska;
import hr.taltalix.pos.data.MjestoTroskaService;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.VrstaNaplateService;
import hr.taltalix.pos.updater.PosUpdater;
import hr.taltalix.updater.Updater;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Primjer korištenja jezgre kao biblioteke: nova HSQLDB baza u datoteci (mapa iz svojstva
 * primjer.dir, inače target/primjer-kase), shema iz PosUpdatera, isporučeni Spring kontekst, pa
 * kasa sa šifrarnicima spremljena i pročitana kroz servise.
 */
public class PrimjerKase {

    public static void main(String[] args) throws Exception {
        File mapa = new File(System.getProperty("primjer.dir", "target/primjer-kase"));
        // Removes the folder left by an earlier run, so codes such as "001" go into an empty
        // database instead of meeting old rows.
        obrisi(mapa);
        // The database files sit in the folder under the base name posdb; the absolute path keeps
        // the URL independent of the working directory.
        String url = "jdbc:hsqldb:file:" + new File(mapa, "posdb").getAbsolutePath();

        Connection connection = DriverManager.getConnection(url, "SA", "");
        // The target schema version is the number of entries in the sql/hsqldb resource folder;
        // File(URI) needs that resource to be a directory on disk.
        int verzija = new File(ClassLoader.getSystemResource("sql/hsqldb").toURI()).list().length;
        new PosUpdater().updateVersion(new Updater(), connection, verzija, Database.HSQLDB, "primjer");
        // The upgrade connection is closed before Spring opens its own connections.
        connection.close();

        // Must be set before the context is created; DbUtil.getProperties strips the hsqldb.
        // prefix, so this becomes hibernate.connection.url for the HSQLDB settings.
        System.setProperty("hsqldb.hibernate.connection.url", url);
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");

        Kasa kasa = new Kasa();
        kasa.setSifra("001");
        kasa.setNaziv("Restoran");
        context.getBean(KasaService.class).save(kasa);
        // The id exists only after save and is needed as kasaId by every record that follows.
        Long kasaId = kasa.getId();

        GrupaArtikala grupa = new GrupaArtikala("PIC", "Pića");
        grupa.setKasaId(kasaId);
        context.getBean(GrupaArtikalaService.class).save(grupa);
        PoreznaGrupa porez = new PoreznaGrupa();
        porez.setSifra("PDV25");
        porez.setNaziv("PDV 25%");
        porez.setPdv(new BigDecimal("25.00"));
        porez.setKasaId(kasaId);
        context.getBean(PoreznaGrupaService.class).save(porez);
        MjestoTroska sank = new MjestoTroska("S", "Šank");
        sank.setKasaId(kasaId);
        context.getBean(MjestoTroskaService.class).save(sank);
        Artikal kava = new Artikal("100", "Kava");
        kava.setKasaId(kasaId);
        // The article refers to the group by id, which the group has only after its own save.
        kava.setGrupaArtikalaId(grupa.getId());
        kava.setPoreznaGrupa(porez);
        context.getBean(ArtikalService.class).save(kava);
        Cjenik cjenik = new Cjenik("C1", "Osnovni cjenik");
        cjenik.setKasaId(kasaId);
        CjenikService cjenici = context.getBean(CjenikService.class);
        cjenici.save(cjenik);
        // The price of 1.60 links the already saved article and price list; its cost centre must
        // be saved as well.
        ArtikalCjenika cijena = new ArtikalCjenika(kava, cjenik, new BigDecimal("1.60"));
        cijena.setMjestoTroska(sank);
        cjenici.save(cijena);
        VrstaNaplate gotovina = new VrstaNaplate("G", "Gotovina", 1);
        gotovina.setKasaId(kasaId);
        // The payment type is saved against price list C1, which is why C1 lists it later.
        context.getBean(VrstaNaplateService.class).saveVrstaNaplate(cjenik, gotovina);
        Konobar ana = new Konobar("01", "Ana");
        ana.setKasaId(kasaId);
        // This password is the one later passed to findByKasaLozinka to find the waiter.
        ana.setLozinka("1234");
        context.getBean(KonobarService.class).save(ana);

        // Read-back starts from the register found by its code, and each later lookup takes that
        // object rather than the id.
        Kasa k = context.getBean(KasaService.class).findBySifra("001");
        System.out.println("Kasa: " + k.getSifra() + " " + k.getNaziv());
        GrupaArtikala g = context.getBean(GrupaArtikalaService.class).findByKasaSifra(k, "PIC");
        System.out.println("Grupa artikala: " + g.getSifra() + " " + g.getNaziv());
        PoreznaGrupa p = context.getBean(PoreznaGrupaService.class).findByKasaSifra(k, "PDV25");
        System.out.println("Porezna grupa: " + p.getSifra() + " " + p.getNaziv() + ", PDV " + p.getPdv());
        MjestoTroska m = context.getBean(MjestoTroskaService.class).findByKasaSifra(k, "S");
        System.out.println("Mjesto troška: " + m.getSifra() + " " + m.getNaziv());
        for (ArtikalCjenika ac : context.getBean(ArtikalService.class).findArtikliCjenika(k)) {
            Artikal a = ac.getArtikal();
            // The price row carries only the price list id, so the price list name is fetched by
            // id.
            System.out.println("Artikal: " + a.getSifra() + " " + a.getNaziv() + " u cjeniku "
                    + cjenici.findById(ac.getCjenikId()).getNaziv() + " po " + ac.getCijena()
                    + ", porez " + a.getPoreznaGrupa().getSifra() + ", mjesto troška " + ac.getMjestoTroska().getNaziv());
        }
        for (VrstaNaplate vn : context.getBean(VrstaNaplateService.class).findAktivniCjeniciVrsteNaplate(cjenici.findByKasaSifra(k, "C1"))) {
            System.out.println("Vrsta naplate u cjeniku C1: " + vn.getSifra() + " " + vn.getNaziv());
        }
        Konobar prijavljen = context.getBean(KonobarService.class).findByKasaLozinka(k, "1234", true);
        System.out.println("Konobar prijavljen lozinkom: " + prijavljen.getSifra() + " " + prijavljen.getIme());

        // Closing the context first releases its connections; SHUTDOWN then makes HSQLDB write and
        // close its files, so the next run can delete the folder.
        context.close();
        connection = DriverManager.getConnection(url, "SA", "");
        connection.createStatement().execute("SHUTDOWN");
        connection.close();
    }

    /**
     * Deletes depth first, contents before the folder, because File.delete fails on a non-empty
     * directory; listFiles gives null for a plain file or a missing path, which ends the
     * recursion, and failed deletes are ignored.
     */
    private static void obrisi(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                obrisi(f);
            }
        }
        file.delete();
    }
}
