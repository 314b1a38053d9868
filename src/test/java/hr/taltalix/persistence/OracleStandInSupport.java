package hr.taltalix.persistence;

import hr.taltalix.common.jdbc.Database;
import hr.taltalix.common.jdbc.DbUtil;
import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.updater.PosUpdater;
import hr.taltalix.updater.Updater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.prefs.Preferences;

import org.hsqldb.server.Server;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Oracle stand-in for tests: HSQLDB's own server on a free localhost port, its database in
 * Oracle syntax mode (sql.syntax_ora=true), as the README starts it. Also keeps the MISHSupport
 * Preferences as they were and the oracle.* settings that point the core at the stand-in.
 */
public final class OracleStandInSupport {

    public static final String USER = "SA";
    public static final String PASSWORD = "";
    public static final String REGEXP = "^jdbc:hsqldb:hsql://([^:/]+):(\\d+)/([^;]+)";

    private static final String[] SETTINGS = {
        DbUtil.DATABASE,
        "oracle.hibernate.connection.driver_class",
        "oracle.hibernate.connection.url",
        "oracle.hibernate.connection.url.regexp",
        "oracle.hibernate.connection.username",
        "oracle.hibernate.connection.password"
    };

    private final Server server = new Server();
    private final ByteArrayOutputStream savedPreferences = new ByteArrayOutputStream();
    public final String sid;
    public final int port;

    public OracleStandInSupport(String sid) throws Exception {
        this.sid = sid;
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        server.setLogWriter(null);
        server.setErrWriter(null);
        server.setNoSystemExit(true);
        server.setDatabaseName(0, sid);
        server.setDatabasePath(0, "mem:" + sid + ";sql.syntax_ora=true");
        server.setAddress("localhost");
        server.setPort(port);
        server.start();
        MISHSupport.PREFERENCES.exportNode(savedPreferences);
    }

    public String url() {
        return "jdbc:hsqldb:hsql://localhost:" + port + "/" + sid;
    }

    public Connection connect() throws Exception {
        return DriverManager.getConnection(url(), USER, PASSWORD);
    }

    /** Schema from sql/oracle, as far as sql/hsqldb goes. */
    public void buildSchema() throws Exception {
        Connection connection = connect();
        try {
            connection.setAutoCommit(false);
            new PosUpdater().updateVersion(new Updater(), connection, PosContextTestSupport.schemaVersion(), Database.ORACLE, "test");
        } finally {
            connection.close();
        }
    }

    /** Settings pointing the core at the stand-in as its Oracle database; cleared by stop(). */
    public void pointSettingsHere() {
        System.setProperty(DbUtil.DATABASE, Database.ORACLE.getName());
        System.setProperty("oracle.hibernate.connection.driver_class", "org.hsqldb.jdbc.JDBCDriver");
        System.setProperty("oracle.hibernate.connection.url", url());
        System.setProperty("oracle.hibernate.connection.url.regexp", REGEXP);
        System.setProperty("oracle.hibernate.connection.username", USER);
        System.setProperty("oracle.hibernate.connection.password", PASSWORD);
    }

    /** The shipped context on the stand-in. */
    public ClassPathXmlApplicationContext newOracleContext() {
        pointSettingsHere();
        return new ClassPathXmlApplicationContext("applicationContext.xml");
    }

    /** MISHSupport settings of this stand-in, as a user stores them. */
    public void storeMishSettings() {
        MISHSupport.setServer("localhost");
        MISHSupport.setPort(port);
        MISHSupport.setSID(sid);
        MISHSupport.setUsername(USER);
        MISHSupport.setPassword(PASSWORD);
    }

    public void stop() throws Exception {
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
        MISHSupport.PREFERENCES.clear();
        Preferences.importPreferences(new ByteArrayInputStream(savedPreferences.toByteArray()));
        server.shutdown();
    }
}
