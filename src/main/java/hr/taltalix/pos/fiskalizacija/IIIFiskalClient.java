/*
 * Sends fiscal receipts to a fiscalization service over HTTP and checks whether that service and
 * the tax server behind it are reachable. Host and port come from class preferences or from the
 * constructor. Every call builds a fresh HttpHost and DefaultHttpClient and runs the request
 * through execute, which reads the body into one string. That string is then either matched
 * against the status patterns or parsed as XML into an IIIFiskalResponse. Receipts are serialized
 * with Simple XML, empty optional elements are stripped before posting, and failures surface as
 * the unchecked IIIFiskalException.
 */
package hr.taltalix.pos.fiskalizacija;

import hr.taltalix.common.utilities.UtilitiesConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.simpleframework.xml.core.Persister;

public class IIIFiskalClient {
    /**
     * Sentinel server value used when no "server" preference is set; getHost re-reads preferences
     * while it is still in place.
     */
    private static final String NO_SERVER = "Nema servera!";
    /**
     * Used with String.matches, which must match the whole body, so the leading and trailing .*
     * allow other text around the tab-separated status pair.
     */
    public static final String III_FISKAL_ONLINE = ".*Fiskal Service\tOK.*";
    public static final String POREZNA_FISKAL_ONLINE = ".*Fiskal Server\tOK.*";
    private String server;
    private int port;
    public static final Preferences PREFERENCES = UtilitiesConfiguration.getClassPreferences(IIIFiskalClient.class);
    private static final Log LOGGER = LogFactory.getLog(IIIFiskalClient.class);

    /**
     * Loads server and port from preferences; the port defaults to 0 when it is unset.
     */
    public IIIFiskalClient() {
        readPrefs();
    }

    public IIIFiskalClient(String server, int port) {
        this.server = server;
        this.port = port;
    }

    /**
     * Reads the "aktivno" preference anew on each call, defaulting to disabled.
     */
    public static boolean isFiskalizacijaEnabled() {
        return UtilitiesConfiguration.getClassPreferences(IIIFiskalClient.class).getBoolean("aktivno", false);
    }

    /**
     * Builds an HTML fragment for display, one line per service, from a single GET status request.
     * Connection failures from execute are IIIFiskalException, which is unchecked, so they pass
     * through this catch unchanged; only other I/O errors are wrapped here.
     */
    public String getServicesStatus() throws IIIFiskalException {
        try {
            String response = execute(new HttpGet(""), getHost(), getClient());
            String status = "<br/>I3fiskal service - ";
            status += response.matches(III_FISKAL_ONLINE) ? "Ok" : "Nedostupan";
            status += ", <br/>Fiskal server PU - ";
            status += response.matches(POREZNA_FISKAL_ONLINE) ? "Ok" : "Nedostupan";
            return status;
        } catch (IOException e) {
            throw new IIIFiskalException(e.getMessage(), e);
        }
    }

    public boolean isAllServicesOnline() throws IIIFiskalException {
        try {
            String response = execute(new HttpGet(""), getHost(), getClient());
            return response.matches(III_FISKAL_ONLINE) && response.matches(POREZNA_FISKAL_ONLINE);
        } catch (IOException e) {
            throw new IIIFiskalException(e.getMessage(), e);
        }
    }

    public boolean isIIIFiskalOnline() throws IIIFiskalException {
        try {
            return execute(new HttpGet(""), getHost(), getClient()).matches(III_FISKAL_ONLINE);
        } catch (IOException e) {
            throw new IIIFiskalException(e.getMessage(), e);
        }
    }

    public boolean isPoreznaFiskalOnline() throws IIIFiskalException {
        try {
            return execute(new HttpGet(""), getHost(), getClient()).matches(POREZNA_FISKAL_ONLINE);
        } catch (IOException e) {
            throw new IIIFiskalException(e.getMessage(), e);
        }
    }

    /**
     * Any failure, whether in XML serialization, sending or parsing, is rethrown as
     * IIIFiskalException with the original as cause. An error reported by the service itself comes
     * back as a normal response whose error code is set.
     */
    public IIIFiskalResponse posaljiFiskalniRacun(IIIFiskalniRacun racun) throws IIIFiskalException {
        try {
            HttpPost request = new HttpPost("");
            request.setEntity(new StringEntity(getRacunXML(racun)));
            return parseResponse(execute(request, getHost(), getClient()));
        } catch (Exception e) {
            throw new IIIFiskalException(e.getMessage(), e);
        }
    }

    /**
     * The request carries an empty relative path, so it goes to the root of the given host.
     * Connection refusal and unknown hosts become an IIIFiskalException naming server and port,
     * with an HTML line break before the low-level message.
     */
    private String execute(HttpRequest request, HttpHost host, DefaultHttpClient client) throws IOException {
        HttpResponse response;
        try {
            response = client.execute(host, request, new BasicHttpContext());
        } catch (ConnectException e) {
            throw new IIIFiskalException("\nNije se mogu\u0107e spojiti na III Fiskal Service \n" + this.server + ":" + this.port + "<br/>" + e.getMessage());
        } catch (UnknownHostException e) {
            throw new IIIFiskalException("\nNije se mogu\u0107e spojiti na III Fiskal Service \n" + this.server + ":" + this.port + "<br/>" + e.getMessage());
        }
        return entityToString(response.getEntity());
    }

    private IIIFiskalResponse parseResponse(String response) throws Exception {
        return new Persister().read(IIIFiskalResponse.class, response);
    }

    /**
     * Re-reads preferences only while the server is still the sentinel, so preferences set after
     * construction are picked up on the next call.
     */
    public HttpHost getHost() {
        if (this.server.equals(NO_SERVER)) {
            readPrefs();
        }
        return new HttpHost(this.server, this.port, "http");
    }

    private void readPrefs() {
        this.server = PREFERENCES.get("server", NO_SERVER);
        this.port = PREFERENCES.getInt("port", 0);
    }

    public DefaultHttpClient getClient() {
        return new DefaultHttpClient();
    }

    /**
     * Lines are joined without separators because readLine drops line breaks, which also lets the
     * single-line status patterns match a multi-line body. The reader decodes with the platform
     * default charset and closing it closes the entity stream.
     */
    private String entityToString(HttpEntity entity) throws IOException {
        String out = "";
        StringBuilder sb = new StringBuilder();
        InputStream ins = entity.getContent();
        BufferedReader br = new BufferedReader(new InputStreamReader(ins));
        while ((out = br.readLine()) != null) {
            sb.append(out);
        }
        br.close();
        return sb.toString();
    }

    /**
     * Returns the XML body to post; the same text is also printed to standard output and logged at
     * debug level.
     */
    private String getRacunXML(IIIFiskalniRacun racun) throws Exception {
        String xml;
        Persister serializer = new Persister();
        StringWriter writer = new StringWriter();
        serializer.write(racun, writer);
        xml = writer.toString();
        System.out.println(xml);

        // Strip empty optional elements that the serializer still emits
        if (racun.hasNoIznosOslobodjenaPdv()) {
            // Each replace matches only this exact empty-element text, so an element written in
            // any other form stays in the output.
            xml = xml.replace("<tns:IznosOslobPdv></tns:IznosOslobPdv>", "");
        }
        if (racun.hasNoIznosNePodlOpor()) {
            xml = xml.replace("<tns:IznosNePodlOpor></tns:IznosNePodlOpor>", "");
        }
        if (!racun.isParagon()) {
            xml = xml.replace("<tns:ParagonBrRac></tns:ParagonBrRac>", "");
        }
        if (!racun.hasZastitniKod()) {
            xml = xml.replace("<tns:ZastKod></tns:ZastKod>", "");
        }
        if (!racun.hasPovratnaNaknada()) {
            xml = xml.replace("<tns:Naknade/>", "");
        }
        // Empty tax lists serialize as self-closing elements, and these are removed so that no
        // empty tax block is sent.
        if (racun.getPdv().size() == 0) {
            xml = xml.replace("<tns:Pdv/>", "");
        }
        if (racun.getPnp().size() == 0) {
            xml = xml.replace("<tns:Pnp/>", "");
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(xml);
        }

        return xml;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getServer() {
        return this.server;
    }

    public int getPort() {
        return this.port;
    }
}
