/*
 * Stand-in for the Protel interface server (not the real one): a small HTTP server on localhost
 * that answers what hr.taltalix.pos.pms.protel.client.ProtelHttpClient sends, in the shape the
 * client reads (ProtelPMSReservationList, ProtelPMSResponse, the "Success: 0" header).
 *
 *   POST FindReservationByName  <Body><Name>..</Name></Body>  -> <Body><Reservation>..</Reservation>..</Body>
 *   POST FindReservationByKey   <Body><Key>..</Key></Body>      -> the same, matched on the key
 *   POST FindReservationByRoom  <Body><Room>..</Room></Body>    -> the same, matched on the room
 *   POST CloseInvoice           the invoice Body (ProtelPMSCloseInvoice with its payment Item)
 *   POST ReOpenInvoice          the same Body, for a bill that was closed here and is now reversed
 *
 * Lookups that match nothing, and invoices it refuses, get <Body><Errortext>reason</Errortext></Body>.
 * An invoice is checked (invoice, outlet, user, creation, items with amounts, revenue items adding
 * up to the payment, a guest payment's ResNo found and not blocked and within its credit limit; a
 * reopen needs the same invoice closed here with the same total) and recorded in memory and on
 * stdout; success is "Success: 0" with body OK. A guest's Balance in lookups is what was charged.
 *
 * The client sends the function name as a request-target without a leading slash
 * ("POST FindReservationByName HTTP/1.1"), which com.sun.net.httpserver cannot route, so this
 * stand-in reads HTTP/1.1 from a plain ServerSocket. The server runs until killed and makes no
 * outbound calls.
 *
 * Reservations come from a data file (default stubs/protel-reservations.txt, format in that file).
 *
 * Start (from the project root, JDK 11 or newer):
 *   java stubs/ProtelStub.java 18082 [stubs/protel-reservations.txt]
 *
 * Point a till at it with its ParametarKase rows of tip PROTEL:
 *   ENABLED=true, SERVER=localhost, PORT=18082, TIMEOUT=5000 (ms; without it the default 5000 applies).
 *   The till's sifra must be numeric (it is sent as the invoice Outlet).
 */

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProtelStub {

    static class Reservation {
        String resNo, room, key, profile, salutation, firstName, lastName, arrival, departure, blocked,
                creditLimit, mpeHotel, notes;
        BigDecimal balance = new BigDecimal("0.00");
    }

    /** An invoice closed here: its total and the reservation it was charged to (null for cash). */
    static class Invoice {
        BigDecimal total;
        Reservation charged;
        boolean open;
    }

    static final List<Reservation> reservations = new ArrayList<Reservation>();
    static final Map<String, Invoice> invoices = new HashMap<String, Invoice>();

    static class Reply {
        final String body;
        final boolean success;

        Reply(String body, boolean success) {
            this.body = body;
            this.success = success;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/ProtelStub.java PORT [reservation-file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/protel-reservations.txt");
        load(data);
        final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("Protel stand-in on localhost:" + port + ", " + reservations.size() + " reservations from " + data);
        while (true) {
            final Socket s = ss.accept();
            Thread t = new Thread(() -> serve(s));
            t.setDaemon(true);
            t.start();
        }
    }

    static void load(File file) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f.length < 13) throw new IOException(file + ":" + lineNo + ": 13 fields expected");
            Reservation r = new Reservation();
            r.resNo = f[0].trim();
            r.room = f[1].trim();
            r.key = f[2].trim();
            r.profile = f[3].trim();
            r.salutation = f[4].trim();
            r.firstName = f[5].trim();
            r.lastName = f[6].trim();
            r.arrival = f[7].trim();
            r.departure = f[8].trim();
            r.blocked = f[9].trim().isEmpty() ? "0" : f[9].trim();
            r.creditLimit = f[10].trim();
            r.mpeHotel = f[11].trim();
            r.notes = f[12].trim();
            if (!r.resNo.matches("\\d+") || !r.profile.matches("\\d+")) {
                throw new IOException(file + ":" + lineNo + ": resNo and profile must be digits");
            }
            reservations.add(r);
        }
    }

    /** One connection: HTTP/1.1 requests with a Content-Length body, kept alive until closed or idle. */
    static void serve(Socket s) {
        try {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String requestLine = readLine(in);
                if (requestLine == null) break;
                if (requestLine.isEmpty()) continue;
                Map<String, String> headers = new HashMap<String, String>();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
                }
                int len = Integer.parseInt(headers.containsKey("content-length") ? headers.get("content-length") : "0");
                byte[] body = new byte[len];
                int off = 0;
                while (off < len) {
                    int n = in.read(body, off, len - off);
                    if (n < 0) throw new IOException("body cut short");
                    off += n;
                }
                String[] parts = requestLine.split(" ");
                String method = parts[0];
                String target = parts.length > 1 ? parts[1] : "";
                Reply reply;
                try {
                    reply = "POST".equals(method) ? handle(target, headers, body) : error("Only POST is served");
                } catch (Exception e) {
                    reply = error("Request not understood: " + e.getMessage());
                }
                System.out.println("  -> " + (reply.success ? "Success: 0, " : "") + reply.body);
                // The client decodes the reply with its platform charset; both run on this machine.
                byte[] b = reply.body.getBytes(Charset.defaultCharset());
                StringBuilder resp = new StringBuilder("HTTP/1.1 200 OK\r\n");
                resp.append("Content-Type: text/xml; charset=").append(Charset.defaultCharset().name()).append("\r\n");
                resp.append("Content-Length: ").append(b.length).append("\r\n");
                resp.append("Success: ").append(reply.success ? "0" : "1").append("\r\n\r\n");
                out.write(resp.toString().getBytes(StandardCharsets.ISO_8859_1));
                out.write(b);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) break;
            }
        } catch (SocketTimeoutException e) {
            // idle keep-alive connection
        } catch (java.net.SocketException e) {
            // the client went away
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static synchronized Reply handle(String function, Map<String, String> headers, byte[] body) throws Exception {
        String f = function.startsWith("/") ? function.substring(1) : function;
        // The client declares ISO-8859-1 and sends no XML declaration.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        System.out.println("<- " + f + " Outlet=" + headers.get("outlet") + " Transaction=" + headers.get("transaction") + " "
                + text.replaceAll("\\s*\n\\s*", ""));
        if (headers.get("transaction") == null || headers.get("transaction").isEmpty()) {
            return error("Transaction header missing");
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new java.io.StringReader(text))).getDocumentElement();
        if (!"Body".equals(root.getTagName())) return error("Body element expected, got " + root.getTagName());
        if ("FindReservationByName".equals(f)) {
            String name = child(root, "Name").toUpperCase(Locale.ROOT);
            if (name.isEmpty()) return error("Name is empty");
            List<Reservation> found = new ArrayList<Reservation>();
            for (Reservation r : reservations) {
                String first = r.firstName.toUpperCase(Locale.ROOT), last = r.lastName.toUpperCase(Locale.ROOT);
                if (last.contains(name) || first.contains(name) || (!last.isEmpty() && name.contains(last))) found.add(r);
            }
            return list(found, "name " + child(root, "Name"));
        } else if ("FindReservationByKey".equals(f)) {
            String key = child(root, "Key");
            List<Reservation> found = new ArrayList<Reservation>();
            for (Reservation r : reservations) if (!key.isEmpty() && r.key.equalsIgnoreCase(key)) found.add(r);
            return list(found, "key " + key);
        } else if ("FindReservationByRoom".equals(f)) {
            String room = child(root, "Room");
            List<Reservation> found = new ArrayList<Reservation>();
            for (Reservation r : reservations) if (!room.isEmpty() && r.room.equalsIgnoreCase(room)) found.add(r);
            return list(found, "room " + room);
        } else if ("CloseInvoice".equals(f) || "ReOpenInvoice".equals(f)) {
            return invoice("CloseInvoice".equals(f), headers, root);
        }
        return error("Unknown function " + f);
    }

    static Reply list(List<Reservation> found, String what) {
        if (found.isEmpty()) return error("No reservation found for " + what);
        StringBuilder sb = new StringBuilder("<Body>");
        for (Reservation r : found) {
            sb.append("<Reservation>");
            el(sb, "ResNo", r.resNo);
            el(sb, "Blocked", r.blocked);
            el(sb, "Room", r.room);
            el(sb, "MPEHotel", r.mpeHotel);
            el(sb, "Profile", r.profile);
            el(sb, "Salutation", r.salutation);
            el(sb, "FirstName", r.firstName);
            el(sb, "LastName", r.lastName);
            el(sb, "Arrival", r.arrival);
            el(sb, "Departure", r.departure);
            el(sb, "Balance", r.balance.toPlainString());
            if (!r.creditLimit.isEmpty()) el(sb, "CreditLimit", r.creditLimit);
            if (!r.notes.isEmpty()) el(sb, "NotesRestaurant", r.notes);
            sb.append("</Reservation>");
        }
        return new Reply(sb.append("</Body>").toString(), false);
    }

    static Reply invoice(boolean close, Map<String, String> headers, Element root) {
        String invoiceNo = child(root, "Invoice"), outlet = child(root, "Outlet"), user = child(root, "User"),
                creation = child(root, "Creation");
        if (!invoiceNo.matches("\\d+")) return error("Invoice number missing or not a number: " + invoiceNo);
        if (!outlet.matches("\\d+")) return error("Outlet missing or not a number: " + outlet);
        if (!outlet.equals(headers.get("outlet"))) return error("Outlet header " + headers.get("outlet") + " differs from invoice outlet " + outlet);
        if (user.isEmpty()) return error("User missing");
        if (!creation.matches("\\d{14}")) return error("Creation must be yyyyMMddHHmmss: " + creation);

        BigDecimal revenue = BigDecimal.ZERO;
        BigDecimal payment = null;
        String resNo = "";
        int revenueItems = 0;
        NodeList items = root.getElementsByTagName("Item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            String type = child(item, "Type");
            BigDecimal amount;
            try {
                amount = new BigDecimal(child(item, "TotalAmount"));
            } catch (NumberFormatException e) {
                return error("Item " + (i + 1) + ": TotalAmount missing or not a number");
            }
            if ("Revenue".equals(type)) {
                if (child(item, "Productgroup").isEmpty() || !child(item, "TaxClassification").matches("\\d+")) {
                    return error("Revenue item " + (i + 1) + ": Productgroup and TaxClassification are required");
                }
                revenue = revenue.add(amount);
                revenueItems++;
            } else if ("Payment".equals(type)) {
                if (payment != null) return error("More than one payment item");
                if (!child(item, "Payment").matches("\\d+")) return error("Payment type missing or not a number");
                payment = amount;
                resNo = child(item, "ResNo");
            } else {
                return error("Item " + (i + 1) + ": unknown Type " + type);
            }
        }
        if (revenueItems == 0) return error("Invoice " + invoiceNo + " has no revenue items");
        if (payment == null) return error("Invoice " + invoiceNo + " has no payment item");
        if (revenue.compareTo(payment) != 0) {
            return error("Revenue items add up to " + revenue.toPlainString() + ", payment is " + payment.toPlainString());
        }
        Reservation guest = null;
        if (!resNo.isEmpty()) {
            for (Reservation r : reservations) if (r.resNo.equals(resNo)) guest = r;
            if (guest == null) return error("Reservation " + resNo + " not found");
        }

        String id = outlet + "/" + creation.substring(0, 4) + "/" + invoiceNo;
        Invoice inv = invoices.get(id);
        if (close) {
            if (inv != null && !inv.open) return error("Invoice " + invoiceNo + " of outlet " + outlet + " is already closed");
            if (guest != null) {
                if ("1".equals(guest.blocked)) return error("Reservation " + resNo + " is blocked");
                if (!guest.creditLimit.isEmpty() && guest.balance.add(payment).compareTo(new BigDecimal(guest.creditLimit)) > 0) {
                    return error("Credit limit " + guest.creditLimit + " of reservation " + resNo + " exceeded");
                }
                guest.balance = guest.balance.add(payment);
            }
            inv = new Invoice();
            inv.total = payment;
            inv.charged = guest;
            invoices.put(id, inv);
            System.out.println("RECORDED close invoice " + id + " user " + user + ", total " + payment.toPlainString()
                    + (guest == null ? " cash" : " to reservation " + resNo + " room " + guest.room + ", balance " + guest.balance.toPlainString()));
        } else {
            if (inv == null || inv.open) return error("Invoice " + invoiceNo + " of outlet " + outlet + " is not closed");
            if (inv.total.compareTo(payment) != 0) {
                return error("Invoice " + invoiceNo + " was closed with " + inv.total.toPlainString() + ", reopen sends " + payment.toPlainString());
            }
            if (inv.charged != null && guest != inv.charged) {
                return error("Invoice " + invoiceNo + " was charged to reservation " + inv.charged.resNo + ", not " + resNo);
            }
            if (inv.charged != null) inv.charged.balance = inv.charged.balance.subtract(inv.total);
            inv.open = true;
            System.out.println("RECORDED reopen invoice " + id + " user " + user + ", total " + payment.toPlainString()
                    + (inv.charged == null ? " cash" : " from reservation " + resNo + ", balance " + inv.charged.balance.toPlainString()));
        }
        return new Reply("OK", true);
    }

    static Reply error(String text) {
        return new Reply("<Body><Errortext>" + esc(text) + "</Errortext></Body>", false);
    }

    /** Text of the first direct child element with this name, trimmed; "" if there is none. */
    static String child(Element e, String name) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(((Element) n).getTagName())) return n.getTextContent().trim();
        }
        return "";
    }

    static void el(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
