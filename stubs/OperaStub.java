/*
 * Stand-in for the Opera interface server (not the real one): a small HTTP server on localhost
 * that answers what hr.taltalix.pos.pms.opera.client.OperaHttpClient sends, in the shape the
 * client's Simple-XML classes (OperaPMSPostAnswer, OperaPMSPostList, OperaPMSPostListItem) read.
 *
 *   POST /  <LinkStart Date Time/>     -> <PostAnswer AnswerStatus="OK" .../>
 *           <PostInquiry .../>          -> <PostList ...><PostListItem .../>...</PostList> for the
 *                                          guests matched by name (RequestType 8), room (4) or key
 *                                          card (2); <PostAnswer AnswerStatus="ERR" .../> if none
 *           <PostRequest .../>          -> cash posting (no RoomNumber) or room charge, checked
 *                                          against the guest list and recorded (printed on stdout);
 *                                          <PostAnswer AnswerStatus="OK"/> or "ERR" with the reason
 *
 * Guests come from a data file (default stubs/opera-guests.txt, format described in that file).
 * Room charges are kept in memory: a guest's CreditLimit in lookups is the limit minus what was
 * charged. Nothing is stored on disk; the server runs until killed and makes no outbound calls.
 *
 * Start (from the project root, JDK 11 or newer):
 *   java stubs/OperaStub.java 18081 [stubs/opera-guests.txt]
 *
 * Point a till at it with its ParametarKase rows of tip OPERA:
 *   ENABLED=true, SERVER=localhost, PORT=18081, TIMEOUT=5000 (ms; without it the service default applies);
 *   SERVER2=localhost, PORT2=18081 for the guest service (OperaPmsGuestHttpServiceImp).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class OperaStub {

    static final String OK = "OK";
    static final String ERR = "ERR";

    static class Guest {
        String room, keyCard, lastName, firstName, title, vip, noPost, hotelId, reference1, reference2;
        int reservationId, profileId;
        BigDecimal creditLimit;
        BigDecimal charged = BigDecimal.ZERO;

        BigDecimal remaining() {
            return creditLimit.subtract(charged);
        }
    }

    static final List<Guest> guests = new ArrayList<Guest>();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/OperaStub.java PORT [guest-file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File data = new File(args.length > 1 ? args[1] : "stubs/opera-guests.txt");
        loadGuests(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", OperaStub::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Opera stand-in on localhost:" + port + ", " + guests.size() + " guests from " + data);
    }

    static void loadGuests(File file) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f.length < 13) throw new IOException(file + ":" + lineNo + ": 13 fields expected");
            Guest g = new Guest();
            g.room = f[0].trim();
            g.keyCard = f[1].trim();
            g.reservationId = Integer.parseInt(f[2].trim());
            g.profileId = Integer.parseInt(f[3].trim());
            g.lastName = f[4].trim();
            g.firstName = f[5].trim();
            g.title = f[6].trim();
            g.vip = f[7].trim();
            g.noPost = f[8].trim().isEmpty() ? "0" : f[8].trim();
            g.creditLimit = new BigDecimal(f[9].trim());
            g.hotelId = f[10].trim();
            g.reference1 = f[11].trim();
            g.reference2 = f[12].trim();
            guests.add(g);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                reply = answer(ERR, "Only POST is served");
            } else {
                reply = process(readAll(ex.getRequestBody()));
            }
        } catch (Exception e) {
            reply = answer(ERR, "Request not understood: " + e.getMessage());
        }
        System.out.println("  -> " + reply);
        // The client decodes the reply with its platform charset; both run on this machine.
        byte[] out = reply.getBytes(Charset.defaultCharset());
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=" + Charset.defaultCharset().name());
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static synchronized String process(byte[] body) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        System.out.println("<- " + root.getTagName() + " " + new String(body, StandardCharsets.UTF_8).replaceFirst("^<\\?xml[^>]*>", ""));
        if ("LinkStart".equals(root.getTagName())) {
            return linkStart(root);
        } else if ("PostInquiry".equals(root.getTagName())) {
            return inquiry(root);
        } else if ("PostRequest".equals(root.getTagName())) {
            return post(root);
        }
        return answer(ERR, "Unknown message " + root.getTagName());
    }

    static String linkStart(Element r) {
        String date = r.getAttribute("Date"), time = r.getAttribute("Time");
        if (!date.matches("\\d{6}") || !time.matches("\\d{6}")) {
            return answer(ERR, "LinkStart needs Date yyMMdd and Time HHmmss");
        }
        return answer(OK, "Link started", "Date", date, "Time", time);
    }

    static String inquiry(Element r) {
        String info = r.getAttribute("InquiryInformation").trim().toUpperCase(Locale.ROOT);
        String type = r.getAttribute("RequestType");
        String centre = r.getAttribute("RevenueCenter");
        int max = intOr(r.getAttribute("MaximumReturnedMatches"), 120);
        if (info.isEmpty()) return answer(ERR, "InquiryInformation is empty");
        List<Guest> found = new ArrayList<Guest>();
        String what;
        if ("8".equals(type)) {
            what = "name " + info;
            for (Guest g : guests) {
                String last = g.lastName.toUpperCase(Locale.ROOT), first = g.firstName.toUpperCase(Locale.ROOT);
                if (last.startsWith(info) || (last + " " + first).startsWith(info) || (first + " " + last).startsWith(info)) found.add(g);
            }
        } else if ("4".equals(type)) {
            // The client sends room + revenue centre code in one string, and the code on its own.
            String room = info;
            String suffix = centre.toUpperCase(Locale.ROOT);
            if (!suffix.isEmpty() && room.endsWith(suffix) && room.length() > suffix.length()) {
                room = room.substring(0, room.length() - suffix.length());
            }
            what = "room " + room;
            for (Guest g : guests) if (g.room.equalsIgnoreCase(room)) found.add(g);
        } else if ("2".equals(type)) {
            what = "key card " + info;
            for (Guest g : guests) if (g.keyCard.equalsIgnoreCase(info)) found.add(g);
        } else {
            return answer(ERR, "Unknown inquiry RequestType " + type);
        }
        if (found.isEmpty()) return answer(ERR, "No guest found for " + what);

        // The client splits an item's RoomNumber into the room and a 2-character revenue centre.
        String rc = centre.length() >= 2 ? centre.substring(centre.length() - 2) : ("00" + centre).substring(centre.length());
        StringBuilder sb = new StringBuilder("<PostList");
        attr(sb, "SequenceNumber", String.valueOf(intOr(r.getAttribute("SequenceNumber"), 0)));
        attr(sb, "HotelId", found.get(0).hotelId);
        attr(sb, "PaymentMethod", String.valueOf(intOr(r.getAttribute("PaymentMethod"), 0)));
        attr(sb, "RevenueCenter", String.valueOf(intOr(centre, 0)));
        attr(sb, "WorkstationId", r.getAttribute("WorkstationId"));
        attr(sb, "Date", r.getAttribute("Date"));
        attr(sb, "Time", r.getAttribute("Time"));
        sb.append(">");
        int n = 0;
        for (Guest g : found) {
            if (n++ >= max) break;
            sb.append("<PostListItem");
            attr(sb, "RoomNumber", g.room + rc);
            attr(sb, "ReservationId", String.valueOf(g.reservationId));
            attr(sb, "LastName", g.lastName);
            attr(sb, "FirstName", g.firstName);
            if (!g.title.isEmpty()) attr(sb, "Title", g.title);
            if (!g.vip.isEmpty()) attr(sb, "Vip", g.vip);
            attr(sb, "NoPost", g.noPost);
            attr(sb, "CreditLimit", g.remaining().toPlainString());
            attr(sb, "ProfileId", String.valueOf(g.profileId));
            attr(sb, "HotelId", g.hotelId);
            if (!g.reference1.isEmpty()) attr(sb, "Reference1", g.reference1);
            if (!g.reference2.isEmpty()) attr(sb, "Reference2", g.reference2);
            sb.append("/>");
        }
        return sb.append("</PostList>").toString();
    }

    static String post(Element r) {
        for (String a : new String[] {"RequestType", "SequenceNumber", "TotalAmount", "PaymentMethod",
                "RevenueCenter", "CheckNumber", "WorkstationId", "Date", "Time"}) {
            if (r.getAttribute(a).trim().isEmpty()) return answer(ERR, "PostRequest without " + a);
        }
        String total = r.getAttribute("TotalAmount");
        if (!total.matches("-?\\d+")) return answer(ERR, "TotalAmount is not an amount in minor units: " + total);
        if (!r.getAttribute("Date").matches("\\d{6}") || !r.getAttribute("Time").matches("\\d{6}")) {
            return answer(ERR, "Date must be yyMMdd and Time HHmmss");
        }
        // The subtotals are the bill split by tax group, in minor units; they must make up the total.
        long sum = 0;
        for (int i = 1; i <= 12; i++) {
            String s = r.getAttribute("Subtotal" + i).trim();
            if (s.isEmpty()) continue;
            if (!s.matches("-?\\d+")) return answer(ERR, "Subtotal" + i + " is not an amount: " + s);
            sum += Long.parseLong(s);
        }
        if (sum != Long.parseLong(total)) {
            return answer(ERR, "Subtotals add up to " + sum + ", TotalAmount is " + total);
        }
        BigDecimal amount = new BigDecimal(total).movePointLeft(2);
        String check = r.getAttribute("CheckNumber");
        String roomNumber = r.getAttribute("RoomNumber").trim();
        if (roomNumber.isEmpty()) {
            System.out.println("RECORDED cash posting: check " + check + ", workstation " + r.getAttribute("WorkstationId")
                    + ", revenue centre " + r.getAttribute("RevenueCenter") + ", payment " + r.getAttribute("PaymentMethod")
                    + ", amount " + amount + ", date " + r.getAttribute("Date") + " " + r.getAttribute("Time"));
            return answer(OK, "Check " + check + " posted, amount " + amount,
                    "CheckNumber", check, "SequenceNumber", intText(r.getAttribute("SequenceNumber")),
                    "WorkstationId", r.getAttribute("WorkstationId"), "Date", r.getAttribute("Date"), "Time", r.getAttribute("Time"));
        }

        String resId = r.getAttribute("ReservationId").trim();
        String profileId = r.getAttribute("ProfileId").trim();
        Guest guest = null;
        for (Guest g : guests) {
            boolean room = g.room.equalsIgnoreCase(roomNumber)
                    || (roomNumber.length() > 2 && g.room.equalsIgnoreCase(roomNumber.substring(0, roomNumber.length() - 2)));
            if (room && String.valueOf(g.reservationId).equals(resId)
                    && (profileId.isEmpty() || String.valueOf(g.profileId).equals(profileId))) {
                guest = g;
                break;
            }
        }
        if (guest == null) {
            return answer(ERR, "No guest in room " + roomNumber + " with reservation " + resId + " and profile " + profileId);
        }
        if ("1".equals(guest.noPost)) {
            return answer(ERR, "Posting not allowed for reservation " + resId + " (NoPost)");
        }
        if (amount.signum() > 0 && !"Y".equals(r.getAttribute("CreditLimitOverride"))
                && amount.compareTo(guest.remaining()) > 0) {
            return answer(ERR, "Credit limit exceeded for reservation " + resId + ": " + amount + " > " + guest.remaining());
        }
        guest.charged = guest.charged.add(amount);
        System.out.println("RECORDED room charge: room " + guest.room + ", reservation " + resId + ", profile " + guest.profileId
                + " " + guest.lastName + ", check " + check + ", payment " + r.getAttribute("PaymentMethod")
                + ", amount " + amount + ", charged so far " + guest.charged);
        return answer(OK, "Check " + check + " charged to room " + guest.room + ", amount " + amount,
                "CheckNumber", check, "SequenceNumber", intText(r.getAttribute("SequenceNumber")),
                "RoomNumber", roomNumber, "ReservationId", String.valueOf(guest.reservationId),
                "ProfileId", String.valueOf(guest.profileId), "LastName", guest.lastName, "HotelId", guest.hotelId,
                "WorkstationId", r.getAttribute("WorkstationId"), "Date", r.getAttribute("Date"), "Time", r.getAttribute("Time"));
    }

    /** A PostAnswer on one line; extra attribute pairs with an empty value are left out. */
    static String answer(String status, String text, String... pairs) {
        StringBuilder sb = new StringBuilder("<PostAnswer");
        attr(sb, "AnswerStatus", status);
        attr(sb, "ResponseText", text);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null && !pairs[i + 1].isEmpty()) attr(sb, pairs[i], pairs[i + 1]);
        }
        return sb.append("/>").toString();
    }

    static void attr(StringBuilder sb, String name, String value) {
        sb.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;")
                .replace("\"", "&quot;").replace("\n", " ")).append('"');
    }

    static int intOr(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The answer's SequenceNumber is read as an integer, so only an integer is echoed. */
    static String intText(String s) {
        return s.trim().matches("-?\\d{1,9}") ? s.trim() : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }
}
