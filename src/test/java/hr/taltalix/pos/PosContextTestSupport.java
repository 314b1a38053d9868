/*
 * Builds an isolated Spring context for each test class. newContext opens an in-memory HSQLDB
 * under a new name and has PosUpdater build its schema up to schemaVersion(). It then loads
 * applicationContext.xml while the system property hsqldb.hibernate.connection.url holds that
 * database URL. novaKasa gives tests a saved till to own the rows they create.
 */
package hr.taltalix.pos;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.pos.updater.PosUpdater;
import hr.taltalix.updater.Updater;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Loads the shipped Spring context on a new in-memory HSQLDB whose schema PosUpdater creates.
 */
public final class PosContextTestSupport {

    /**
     * Suffix of the database name. Each newContext call increments it while holding the class
     * lock, so no two contexts get the same in-memory database.
     */
    private static int counter;

    private PosContextTestSupport() {
    }

    /** Highest script version under sql/hsqldb. */
    public static int schemaVersion() {
        // Counts the entries in the sql/hsqldb directory. That equals the highest version only
        // while the directory holds exactly one script per version, numbered from 1, and no other
        // files.
        return new File(ClassLoader.getSystemResource("sql/hsqldb").getFile()).list().length;
    }

    public static synchronized ClassPathXmlApplicationContext newContext() throws Exception {
        String url = "jdbc:hsqldb:mem:postest" + (++counter);
        Connection connection = DriverManager.getConnection(url, "SA", "");
        try {
            // The schema is created before the context starts, so the context starts on tables
            // that already exist.
            new PosUpdater().updateVersion(new Updater(), connection, schemaVersion(), Database.HSQLDB, "test");
        } finally {
            connection.close();
        }
        // The property is set only while the context is being constructed and is cleared in
        // finally. A later call, or a context that fails to start, therefore leaves no stale URL
        // behind.
        System.setProperty("hsqldb.hibernate.connection.url", url);
        try {
            return new ClassPathXmlApplicationContext("applicationContext.xml");
        } finally {
            System.clearProperty("hsqldb.hibernate.connection.url");
        }
    }

    /** A till with the given code, saved through the context's KasaService. */
    public static Kasa novaKasa(ApplicationContext context, String sifra) {
        Kasa kasa = new Kasa();
        kasa.setSifra(sifra);
        kasa.setNaziv("Kasa " + sifra);
        context.getBean(KasaService.class).save(kasa);
        return kasa;
    }
}
