package hr.taltalix.pos.pms;

import hr.taltalix.pos.data.Artikal;
import hr.taltalix.pos.data.ArtikalCjenika;
import hr.taltalix.pos.data.ArtikalCjenikaService;
import hr.taltalix.pos.data.ArtikalService;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.PoreznaGrupa;
import hr.taltalix.pos.data.PoreznaGrupaService;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.StavkaService;
import hr.taltalix.pos.data.persistence.ParametriKaseService;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;

import org.springframework.context.ApplicationContext;

/**
 * Tills, bills and stand-ins for the PMS tests: a till with its ParametarKase rows, a bill with
 * items saved through the shipped context, and a stand-in from stubs/ started as a child process.
 */
public final class PmsTestSupport {

    private PmsTestSupport() {
    }

    /** Saves a till and its parameter rows, given as tip, key, value triples. */
    public static Kasa kasa(ApplicationContext ctx, String sifra, Object... params) {
        Kasa kasa = new Kasa();
        kasa.setSifra(sifra);
        kasa.setDefaultOrganizacijskaJedinica("20");
        ctx.getBean(KasaService.class).save(kasa);
        for (int i = 0; i + 2 < params.length; i += 3) {
            ParametarKase p = new ParametarKase((ParametarKaseType) params[i], params[i + 1].toString());
            p.setIdKase(kasa.getId());
            p.setValue(params[i + 2].toString());
            ctx.getBean(ParametriKaseService.class).save(p);
        }
        return kasa;
    }

    /** Saves a bill of the till with one 25% PDV food item of this amount per artikalCjenika id. */
    public static Racun racun(ApplicationContext ctx, Kasa kasa, int redniBroj, String iznos, Long... artikliCjenika) {
        Racun racun = new Racun();
        racun.setKasaId(kasa.getId());
        racun.setGodina(2025);
        racun.setRedniBrojNarudzbe(redniBroj);
        racun.setRedniBrojRacuna(redniBroj);
        racun.setKonobarId(7L);
        racun.setKonobarPodaci("Ana");
        racun.setDatumVrijeme(new Date());
        racun.setDatum(new Date());
        racun.setSifraMjestaPrihoda("20");
        Long[] ids = artikliCjenika.length == 0 ? new Long[] {null} : artikliCjenika;
        racun.setTotal(new BigDecimal(iznos).multiply(BigDecimal.valueOf(ids.length)));
        ctx.getBean(RacunService.class).save(racun);
        int rb = 0;
        for (Long id : ids) {
            Stavka s = new Stavka();
            s.setRacunId(racun.getId());
            s.setRedniBroj(++rb);
            s.setArtikalCjenikaId(id);
            s.setNaziv("Jelo " + rb);
            s.setKnjigovodstvenaGrupa("HR");
            s.setStopaPdv(new BigDecimal("25.00"));
            s.setStopaPpot(new BigDecimal("0.00"));
            s.setIznos(new BigDecimal(iznos));
            ctx.getBean(StavkaService.class).save(s);
        }
        return racun;
    }

    /** Saves an article in a tax group with this GAS id and returns its price-list entry id. */
    public static Long artikalCjenika(ApplicationContext ctx, Kasa kasa, long poreznaGrupaGasId) {
        PoreznaGrupa pg = new PoreznaGrupa();
        pg.setKasaId(kasa.getId());
        pg.setGasId(poreznaGrupaGasId);
        ctx.getBean(PoreznaGrupaService.class).save(pg);
        Artikal a = new Artikal();
        a.setKasaId(kasa.getId());
        a.setPoreznaGrupa(pg);
        ctx.getBean(ArtikalService.class).save(a);
        ArtikalCjenika ac = new ArtikalCjenika();
        ac.setArtikal(a);
        ctx.getBean(ArtikalCjenikaService.class).save(ac);
        return ac.getId();
    }

    /** A stand-in of stubs/, started from the project root on a free port; its output goes to a file. */
    public static final class Stub {
        public final int port;
        public final File log;
        private final Process process;

        public Stub(String name) throws Exception {
            File root = projectRoot();
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            log = File.createTempFile(name, ".log");
            log.deleteOnExit();
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            process = new ProcessBuilder(java, "stubs/" + name + ".java", String.valueOf(port))
                    .directory(root).redirectErrorStream(true).redirectOutput(log).start();
            long end = System.currentTimeMillis() + 60000;
            while (true) {
                try (Socket ignored = new Socket("localhost", port)) {
                    return;
                } catch (IOException e) {
                    if (!process.isAlive() || System.currentTimeMillis() > end) {
                        process.destroy();
                        throw new IllegalStateException(name + " did not start: " + output());
                    }
                    Thread.sleep(100);
                }
            }
        }

        /** What the stand-in has printed so far (it prints every RECORDED posting). */
        public String output() throws IOException {
            return new String(Files.readAllBytes(log.toPath()), Charset.defaultCharset());
        }

        public void stop() throws InterruptedException {
            process.destroy();
            process.waitFor();
        }

        /** The directory holding stubs/: -Dproject.root, Maven's basedir, else the working directory. */
        private static File projectRoot() {
            File root = new File(System.getProperty("project.root",
                    System.getProperty("basedir", System.getProperty("user.dir"))));
            if (!new File(root, "stubs").isDirectory()) {
                throw new IllegalStateException("stubs/ not found under " + root + "; run from the project root or set -Dproject.root");
            }
            return root;
        }
    }
}
