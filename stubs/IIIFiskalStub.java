/*
 * Stand-in for the III Fiskal Service (not the real one, and no tax authority behind it): a small
 * HTTP server on localhost that answers what hr.taltalix.pos.fiskalizacija.IIIFiskalClient sends,
 * in the shape the client reads (the status text and IIIFiskalResponse).
 *
 *   GET  /   -> "III Fiskal Service<TAB>OK" and "Fiskal Server<TAB>OK" lines (the client matches
 *               ".*Fiskal Service\tOK.*" and ".*Fiskal Server\tOK.*"); while it runs both are up.
 *   POST /   <tns:RacunZahtjev> (IIIFiskalniRacun) -> checked, then
 *               <Response><ZastitniKod/><IdPoruke/><Jir/></Response> with a new random UUID as JIR
 *               and ZastitniKod = MD5 (hex) of Oib + DatVrijeme + BrOznRac + OznPosPr + OznNapUr
 *               + IznosUkupno of the request (the real code signs that text first; nothing is
 *               signed here); or <Response><SifraGreske/><PorukaGreske/></Response> when refused:
 *                 s001  a required element missing or malformed (OIBs 11 digits, dates
 *                       dd.MM.yyyyTHH:mm:ss, amounts with two decimals, NacinPlac G/K/C/T/O ...)
 *                 v100  amounts that do not add up: IznosUkupno must equal the tax base (sum of the
 *                       Pdv Osnovica, or of the Pnp Osnovica when there is no Pdv) + all Pdv and Pnp
 *                       Iznos + IznosOslobPdv + IznosNePodlOpor + the Naknade IznosN (to 0.01)
 *               Every fiscalised bill is printed on stdout. No outbound calls; runs until killed.
 *
 * Start (from the project root, JDK 11 or newer):
 *   java stubs/IIIFiskalStub.java 18083
 *
 * Point the client at it with its user Preferences node /hr/taltalix/pos/fiskalizacija/IIIFiskalClient:
 *   server=localhost, port=18083, aktivno=true, e.g.
 *   echo 'java.util.prefs.Preferences p = java.util.prefs.Preferences.userRoot().node("/hr/taltalix/pos/fiskalizacija/IIIFiskalClient"); p.put("server", "localhost"); p.putInt("port", 18083); p.putBoolean("aktivno", true); p.flush();' | jshell -
 *   (or new IIIFiskalClient("localhost", 18083)).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class IIIFiskalStub {

    static final String NS = "http://www.apis-it.hr/fin/2012/types/f73";
    static final String AMOUNT = "-?\\d+\\.\\d{2}";
    static final String OIB = "\\d{11}";
    static final String DATE_TIME = "\\d{2}\\.\\d{2}\\.\\d{4}T\\d{2}:\\d{2}:\\d{2}";
    static final String BOOL = "true|false";

    /** A refused request: error code and text. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/IIIFiskalStub.java PORT");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", IIIFiskalStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("III Fiskal Service stand-in on localhost:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        String reply;
        String type = "text/xml";
        if ("GET".equals(ex.getRequestMethod())) {
            reply = "III Fiskal Service\tOK\nFiskal Server\tOK\n";
            type = "text/plain";
        } else if ("POST".equals(ex.getRequestMethod())) {
            reply = fiscalise(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        } else {
            reply = error("s001", "Only GET and POST are served");
        }
        System.out.println("  -> " + reply.replace("\t", "<TAB>").replace("\n", " "));
        byte[] out = reply.getBytes(Charset.defaultCharset());
        ex.getResponseHeaders().set("Content-Type", type + "; charset=" + Charset.defaultCharset().name());
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static String fiscalise(byte[] body, String contentType) {
        // The client sends a StringEntity without a charset: ISO-8859-1 text, no XML declaration.
        Charset cs = StandardCharsets.ISO_8859_1;
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            try {
                cs = Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim());
            } catch (RuntimeException ignored) {
            }
        }
        String text = new String(body, cs);
        System.out.println("<- " + text.replaceAll("\\s*\n\\s*", ""));
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Element root;
            try {
                root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
            } catch (Exception e) {
                throw new Refused("s001", "Zahtjev nije ispravan XML: " + e.getMessage());
            }
            if (!"RacunZahtjev".equals(root.getLocalName()) || !NS.equals(root.getNamespaceURI())) {
                throw new Refused("s001", "Ocekivan tns:RacunZahtjev, primljen " + root.getNodeName());
            }
            Element zaglavlje = one(root, "Zaglavlje");
            String idPoruke = need(zaglavlje, "IdPoruke", "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
            need(zaglavlje, "DatumVrijeme", DATE_TIME);

            Element racun = one(root, "Racun");
            String oib = need(racun, "Oib", OIB);
            need(racun, "USustPdv", BOOL);
            String datVrijeme = need(racun, "DatVrijeme", DATE_TIME);
            need(racun, "OznSlijed", "N|P");
            Element brRac = one(racun, "BrRac");
            String brOznRac = need(brRac, "BrOznRac", "\\d+");
            String oznPosPr = need(brRac, "OznPosPr", "[0-9a-zA-Z]{1,20}");
            String oznNapUr = need(brRac, "OznNapUr", "\\d+");
            String iznosUkupno = need(racun, "IznosUkupno", AMOUNT);
            String nacinPlac = need(racun, "NacinPlac", "G|K|C|T|O");
            need(racun, "OibOper", OIB);
            need(racun, "NakDost", BOOL);

            BigDecimal pdvOsnovica = BigDecimal.ZERO, pnpOsnovica = BigDecimal.ZERO, porezi = BigDecimal.ZERO;
            List<Element> pdv = porezi(racun, "Pdv");
            List<Element> pnp = porezi(racun, "Pnp");
            for (Element p : pdv) {
                pdvOsnovica = pdvOsnovica.add(new BigDecimal(need(p, "Osnovica", AMOUNT)));
                porezi = porezi.add(new BigDecimal(need(p, "Iznos", AMOUNT)));
            }
            for (Element p : pnp) {
                pnpOsnovica = pnpOsnovica.add(new BigDecimal(need(p, "Osnovica", AMOUNT)));
                porezi = porezi.add(new BigDecimal(need(p, "Iznos", AMOUNT)));
            }
            BigDecimal ostalo = optionalAmount(racun, "IznosOslobPdv").add(optionalAmount(racun, "IznosNePodlOpor"));
            Element naknade = optional(racun, "Naknade");
            if (naknade != null) {
                for (Element n : children(naknade, "Naknada")) {
                    need(n, "NazivN", ".+");
                    ostalo = ostalo.add(new BigDecimal(need(n, "IznosN", AMOUNT)));
                }
            }
            BigDecimal osnovica = pdv.isEmpty() ? pnpOsnovica : pdvOsnovica;
            BigDecimal zbroj = osnovica.add(porezi).add(ostalo);
            BigDecimal ukupno = new BigDecimal(iznosUkupno);
            if (zbroj.subtract(ukupno).abs().compareTo(new BigDecimal("0.01")) > 0) {
                throw new Refused("v100", "Iznosi se ne slazu: osnovica " + osnovica + " + porezi " + porezi + " + ostalo " + ostalo
                        + " = " + zbroj + ", IznosUkupno " + ukupno);
            }

            String zki = md5Hex(oib + datVrijeme + brOznRac + oznPosPr + oznNapUr + iznosUkupno);
            String jir = UUID.randomUUID().toString();
            System.out.println("FISKALIZIRAN racun " + brOznRac + "/" + oznPosPr + "/" + oznNapUr + " OIB " + oib + " " + datVrijeme
                    + " iznos " + iznosUkupno + " " + nacinPlac + ": JIR " + jir + " ZKI " + zki);
            return "<Response><ZastitniKod>" + zki + "</ZastitniKod><IdPoruke>" + idPoruke + "</IdPoruke><Jir>" + jir + "</Jir></Response>";
        } catch (Refused r) {
            System.out.println("ODBIJEN " + r.code + ": " + r.getMessage());
            return error(r.code, r.getMessage());
        }
    }

    static String error(String code, String text) {
        return "<Response><SifraGreske>" + code + "</SifraGreske><PorukaGreske>"
                + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</PorukaGreske></Response>";
    }

    /** Tax lines under tns:Pdv or tns:Pnp, each with a rate; none if the group is absent. */
    static List<Element> porezi(Element racun, String group) throws Refused {
        Element g = optional(racun, group);
        List<Element> list = new ArrayList<Element>();
        if (g == null) return list;
        for (Element p : children(g, "Porez")) {
            need(p, "Stopa", "\\d{1,3}(\\.\\d{1,2})?");
            list.add(p);
        }
        return list;
    }

    static BigDecimal optionalAmount(Element parent, String name) throws Refused {
        Element e = optional(parent, name);
        if (e == null) return BigDecimal.ZERO;
        String v = e.getTextContent().trim();
        if (!v.matches(AMOUNT)) throw new Refused("s001", name + " nije iznos: '" + v + "'");
        return new BigDecimal(v);
    }

    static String need(Element parent, String name, String pattern) throws Refused {
        Element e = optional(parent, name);
        if (e == null) throw new Refused("s001", "Nedostaje " + parent.getLocalName() + "/" + name);
        String v = e.getTextContent().trim();
        if (!v.matches(pattern)) throw new Refused("s001", "Neispravan " + name + ": '" + v + "'");
        return v;
    }

    static Element one(Element parent, String name) throws Refused {
        Element e = optional(parent, name);
        if (e == null) throw new Refused("s001", "Nedostaje " + parent.getLocalName() + "/" + name);
        return e;
    }

    static Element optional(Element parent, String name) {
        List<Element> l = children(parent, name);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> l = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName()) && NS.equals(n.getNamespaceURI())) l.add((Element) n);
        }
        return l;
    }

    static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
