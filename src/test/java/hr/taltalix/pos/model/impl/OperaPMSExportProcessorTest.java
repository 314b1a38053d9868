/*
 * Tests the Opera export path end to end against a stub Opera process that runs for the whole
 * class. The till's server and port parameters point at the stub, and the guest service connects
 * once before any test. Each payment test builds a bill through PmsTestSupport, gets a processor
 * from the provider, and calls validate and then finish. It then checks the processor's success
 * flag, the bill's sent flag as reread from the database, the stub's output and the POS log. The
 * stub keeps its state between calls, so a room charge lowers the credit limit that a later lookup
 * reports.
 */
package hr.taltalix.pos.model.impl;

import static hr.taltalix.pos.data.ParametarKaseKeyType.ENABLED;
import static hr.taltalix.pos.data.ParametarKaseKeyType.PORT;
import static hr.taltalix.pos.data.ParametarKaseKeyType.PORT2;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SERVER;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SERVER2;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SLANJE_GOTOVINSKIH;
import static hr.taltalix.pos.data.ParametarKaseType.OPERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.persistence.PosLogService;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.pms.PMSExportProcessorProvider;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.PmsTestSupport;
import hr.taltalix.pos.pms.opera.OperaPMSPostList;
import hr.taltalix.pos.pms.opera.OperaPMSPostListItem;
import hr.taltalix.pos.pms.opera.OperaSubtotalDivider;
import hr.taltalix.pos.pms.opera.PMSValidationException;
import hr.taltalix.pos.pms.opera.VanjskiSustavClient;
import hr.taltalix.pos.pms.opera.client.OperaPmsService;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.ConnectionClosedException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** P16 against stubs/OperaStub.java: cash bill, room charge after a guest lookup, errors. */
public class OperaPMSExportProcessorTest {

    private static ClassPathXmlApplicationContext ctx;
    /**
     * Stub process started before the context, because its port goes into the till's parameters.
     */
    private static PmsTestSupport.Stub opera;
    private static Kasa kasa;
    private static PMSExportProcessorProvider provider;
    private static OperaPmsService guestService;

    @BeforeClass
    public static void start() throws Exception {
        opera = new PmsTestSupport.Stub("OperaStub");
        ctx = PosContextTestSupport.newContext();
        // After the till code, the arguments come in triples of parameter type, key and value:
        // Opera is enabled, cash bills are sent, and both server entries point at the stub's port.
        kasa = PmsTestSupport.kasa(ctx, "1", OPERA, ENABLED, "1", OPERA, SLANJE_GOTOVINSKIH, "1",
                OPERA, SERVER, "localhost", OPERA, PORT, opera.port, OPERA, SERVER2, "localhost", OPERA, PORT2, opera.port);
        provider = ctx.getBean(PMSExportProcessorProvider.class);
        // Fetched by bean name because the context also holds a separate cash bean,
        // "operaPmsService"; the cast gives access to the guest lookups.
        guestService = (OperaPmsService) ctx.getBean("operaPmsGuestService");
        // Connecting here lets each test look up guests without its own connect call.
        assertTrue(guestService.connect(kasa));
    }

    @AfterClass
    public static void stop() throws Exception {
        // The null check covers a start that failed before the context was built.
        if (ctx != null) ctx.close();
        opera.stop();
    }

    /**
     * A null IRN leaves the payment type without one, which the provider treats as a cash payment,
     * for example vrsta("1", null); a value such as "7" takes the guest path.
     */
    private static VrstaNaplate vrsta(String sifra, String irn) {
        VrstaNaplate v = new VrstaNaplate(sifra, "VN " + sifra, 1);
        v.setIrn(irn == null ? null : new BigDecimal(irn));
        return v;
    }

    /** True when the POS log holds an Opera entry for this bill number whose text starts so. */
    private static boolean loggedAs(String brojRacuna, String start) {
        // Searches from one day before now to one day after now (86400000 ms is 24 hours), so any
        // entry written during the test falls inside the window.
        Date now = new Date();
        List<Log> log = ctx.getBean(PosLogService.class).findByKasaDateAndLogType(kasa,
                new Date(now.getTime() - 86400000L), new Date(now.getTime() + 86400000L), LogType.OPERA_RACUNI);
        for (Log l : log) {
            // The entry's name holds the bill number and its description begins with a status code
            // such as "C:Y".
            if (brojRacuna.equals(l.getNaziv()) && l.getOpis().startsWith(start)) return true;
        }
        return false;
    }

    @Test
    public void cashBillIsPostedMarkedSentAndLogged() throws Exception {
        Racun racun = PmsTestSupport.racun(ctx, kasa, 12, "6.25", null, null);
        PMSExportProcessor p = provider.createExportProcessor(kasa, racun, new NaplataRacuna(), vrsta("1", null));
        // Validation runs before finish, in the same order the till uses; finish sends the
        // posting, marks the bill and writes the log entry.
        p.validate();
        p.finish();

        // The processor's answer text is the failure message, so a rejected posting shows the
        // stub's reply.
        assertTrue(p.getAnswerResponseText(), p.isFinishedSuccesfuly());
        // The bill is reread by id so the flag comes from the database rather than from the object
        // held in memory.
        assertTrue(ctx.getBean(RacunService.class).findById(racun.getId()).isPoslanoVanjskiSustav());
        assertTrue(opera.output().contains("RECORDED cash posting: check 112, workstation 1, revenue centre 20, payment 1, amount 12.50"));
        assertTrue(loggedAs("12", "C:Y"));
    }

    @Test
    public void guestPaymentChargesTheRoomFoundByLookup() throws Exception {
        Racun racun = PmsTestSupport.racun(ctx, kasa, 13, "30.00");
        // Room 101 with the codes "9" and "20"; profile 5001 in the reply has a 500.00 credit
        // limit.
        OperaPMSPostList guests = guestService.getGuestsByRoomNumber("101", "9", "20", racun, kasa);
        OperaPMSPostListItem guest = guests.getGuestByProfileId(5001);
        assertEquals(500.0, guest.getCreditLimit(), 0.001);
        // What the till does with the picked guest before paying.
        guest.setIndex(guests.getItemIndex(guest));
        guest.setRequestType("4");
        guest.setInquiryinformation("10120");
        NaplataRacuna naplata = new NaplataRacuna();
        // The chosen guest and its first reference travel to the processor inside the payment
        // record.
        naplata.setVanjskiSustavDataObj(guest, guest.getReference1());

        PMSExportProcessor p = provider.createExportProcessor(kasa, racun, naplata, vrsta("9", "7"));
        p.validate();
        p.finish();

        assertTrue(p.getAnswerResponseText(), p.isFinishedSuccesfuly());
        assertTrue(opera.output().contains("RECORDED room charge: room 101, reservation 1001"));
        // A fresh lookup shows the limit reduced by the bill: 500.00 − 30.00 = 470.00, which
        // proves the stub booked the charge.
        assertEquals(470.0, guestService.getGuestsByRoomNumber("101", "9", "20", racun, kasa)
                .getGuestByProfileId(5001).getCreditLimit(), 0.001);
        assertTrue(ctx.getBean(RacunService.class).findById(racun.getId()).isPoslanoVanjskiSustav());
        assertTrue(loggedAs("13", "G:Y"));
    }

    @Test
    public void disconnectClearsConnectedAndConnectRestoresIt() throws Exception {
        // The cash bean is a separate instance from the guest service, so disconnecting it leaves
        // guest lookups connected.
        OperaPmsService cash = (OperaPmsService) ctx.getBean("operaPmsService");
        assertTrue(cash.connect(kasa));
        cash.disconnect();
        assertFalse(cash.isConnected());
        assertTrue(cash.connect(kasa));
    }

    /** The socket transport (package-private, so made by reflection) refuses to send once disconnected. */
    @Test
    public void socketClientIsNotConnectedAfterDisconnect() throws Exception {
        // Port 0 binds any free port, and the OS accepts the TCP connection without an accept
        // call; try-with-resources closes the listener afterwards.
        try (ServerSocket server = new ServerSocket(0)) {
            Constructor<?> c = Class.forName("hr.taltalix.pos.pms.opera.client.OperaSocketClient")
                    .getConstructor(String.class, int.class, Integer.class);
            // Needed because the class is not public, so its constructor is not reachable
            // otherwise.
            c.setAccessible(true);
            VanjskiSustavClient client = (VanjskiSustavClient) c.newInstance("localhost", server.getLocalPort(), 5000);
            client.connect();
            assertTrue(client.isConnected());
            client.disconnect();
            assertFalse(client.isConnected());
            try {
                // After disconnect, a send must raise HttpCore's ConnectionClosedException instead
                // of writing; any other exception fails the test.
                client.sendMessage("<LinkStart/>");
                fail("sent over a closed socket");
            } catch (ConnectionClosedException expected) {
            }
        }
    }

    @Test
    public void unknownRoomAndBlockedGuest() throws Exception {
        Racun racun = PmsTestSupport.racun(ctx, kasa, 14, "30.00");
        try {
            guestService.getGuestsByRoomNumber("999", "9", "20", racun, kasa);
            fail("no guest in room 999");
        } catch (PmsRequestException e) {
            // The stub's reply text is passed through with the prefix, spelled exactly as the code
            // has it.
            assertEquals("Recived answer from server: No guest found for room 999", e.getMessage());
        }
        // NoPost and the credit limit stop a room charge before it is sent.
        NaplataRacuna naplata = new NaplataRacuna();
        // In room 201, profile 5004 is flagged NoPost by the stub; validate must refuse the
        // payment before anything is sent.
        OperaPMSPostListItem noPost = guestService.getGuestsByRoomNumber("201", "9", "20", racun, kasa).getGuestByProfileId(5004);
        naplata.setVanjskiSustavDataObj(noPost, null);
        try {
            provider.createExportProcessor(kasa, racun, naplata, vrsta("9", "7")).validate();
            fail("NoPost guest");
        } catch (PMSValidationException e) {
            assertTrue(e.getMessage().contains("NoPost"));
        }
        // Profile 5005 in room 202 has a 20.00 limit, below the 30.00 bill.
        naplata.setVanjskiSustavDataObj(guestService.getGuestsByRoomNumber("202", "9", "20", racun, kasa)
                .getGuestByProfileId(5005), null);
        try {
            provider.createExportProcessor(kasa, racun, naplata, vrsta("9", "7")).validate();
            fail("30.00 is over the 20.00 limit");
        } catch (PMSValidationException e) {
            assertTrue(e.getMessage().contains("Prekoračenje"));
        }
    }

    /** A 5 % food item whose zero PPOT rate is stored as 0.0 is accepted and divided alike, into subtotal 8. */
    @Test
    public void pdv5FoodWithZeroPpotOfOtherScale() throws Exception {
        Stavka s = new Stavka();
        s.setNaziv("Kruh");
        s.setKnjigovodstvenaGrupa("HR");
        s.setStopaPdv(new BigDecimal("5"));
        // The scale is 1, so this value is not equal to BigDecimal.ZERO under equals but is equal
        // under compareTo; the test expects it to be treated as a zero rate.
        s.setStopaPpot(new BigDecimal("0.0"));
        s.setIznos(new BigDecimal("4.20"));
        OperaSubtotalDivider divider = ctx.getBean(OperaSubtotalDivider.class);
        // Throws if the item is rejected, so reaching the next line is itself part of the check.
        divider.validateStavke(Collections.singletonList(s));
        // The single item's whole amount of 4.20 must land in subtotal 8.
        assertEquals(new BigDecimal("4.20"), divider.calculateSubtotals(Collections.singletonList(s)).getSubtotal8());
    }
}
