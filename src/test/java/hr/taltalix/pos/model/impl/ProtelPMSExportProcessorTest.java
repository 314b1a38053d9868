/*
 * Tests the Protel export processors and reservation lookups against a stub Protel process started
 * once for the class. Till "5" has only the enabled, server and port rows, and the service bean
 * connects in setup. One test closes a cash invoice, voids the bill, reopens the invoice, and
 * checks the stub's output, the sent flag and the Protel log. Another searches reservations by
 * name, key card and room, including the error for an empty room. The last uses a one-shot HTTP
 * server written in the test to check that a reply with Content-Length and a Success header keeps
 * its body.
 */
package hr.taltalix.pos.model.impl;

import static hr.taltalix.pos.data.ParametarKaseKeyType.ENABLED;
import static hr.taltalix.pos.data.ParametarKaseKeyType.PORT;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SERVER;
import static hr.taltalix.pos.data.ParametarKaseType.PROTEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Log;
import hr.taltalix.pos.data.LogType;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.data.persistence.PosLogService;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.pms.PMSExportProcessorProvider;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.PmsTestSupport;
import hr.taltalix.pos.pms.protel.ProtelPMSReservation;
import hr.taltalix.pos.pms.protel.client.ProtelPmsHttpServiceImp;
import hr.taltalix.pos.pms.protel.client.ProtelPmsService;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** P17 against stubs/ProtelStub.java: cash invoice closed and reopened, reservation lookups. */
public class ProtelPMSExportProcessorTest {

    private static ClassPathXmlApplicationContext ctx;
    private static PmsTestSupport.Stub protel;
    private static Kasa kasa;
    private static ProtelPmsService service;

    @BeforeClass
    public static void start() throws Exception {
        protel = new PmsTestSupport.Stub("ProtelStub");
        ctx = PosContextTestSupport.newContext();
        // No TIMEOUT row: the service's default timeout applies.
        kasa = PmsTestSupport.kasa(ctx, "5", PROTEL, ENABLED, "1", PROTEL, SERVER, "localhost", PROTEL, PORT, protel.port);
        service = ctx.getBean(ProtelPmsService.class);
        assertTrue(service.connect(kasa));
    }

    @AfterClass
    public static void stop() throws Exception {
        if (ctx != null) ctx.close();
        protel.stop();
    }

    @Test
    public void cashInvoiceIsClosedAndReopenedOnStorno() throws Exception {
        // The same price-list item is passed for both of the bill's item arguments.
        Long artikal = PmsTestSupport.artikalCjenika(ctx, kasa, 3L);
        Racun racun = PmsTestSupport.racun(ctx, kasa, 21, "10.00", artikal, artikal);
        // The payment type has no IRN, so it takes the cash processor.
        VrstaNaplate gotovina = new VrstaNaplate("2", "Gotovina", 1);
        PMSExportProcessorProvider provider = ctx.getBean(PMSExportProcessorProvider.class);

        PMSExportProcessor close = provider.createExportProcessor(kasa, racun, new NaplataRacuna(), gotovina);
        close.finish();
        assertTrue(close.getAnswerResponseText(), close.isFinishedSuccesfuly());
        // The stub names the invoice as till code, current year and bill number (5/<year>/21), so
        // the year is computed when the test runs.
        assertTrue(protel.output().contains("RECORDED close invoice 5/" + new java.text.SimpleDateFormat("yyyy").format(new Date())
                + "/21 user 7, total 20.00 cash"));
        // Reread so the test sees the sent flag set by finish and saves its changes onto the
        // stored state.
        racun = ctx.getBean(RacunService.class).findById(racun.getId());
        assertTrue(racun.isPoslanoVanjskiSustav());

        Racun storno = PmsTestSupport.racun(ctx, kasa, 22, "-10.00", artikal, artikal);
        // The void is linked and saved before the storno processor is built.
        racun.setStornoId(storno.getId());
        ctx.getBean(RacunService.class).save(racun);
        // The arguments are the original bill, the void bill, a payment record for each, and the
        // payment type.
        PMSExportProcessor reopen = provider.createStornoExportProcessor(kasa, racun, storno, new NaplataRacuna(),
                new NaplataRacuna(), gotovina);
        reopen.finish();
        assertTrue(reopen.getAnswerResponseText(), reopen.isFinishedSuccesfuly());
        assertTrue(protel.output().contains("RECORDED reopen invoice"));

        List<String> log = new ArrayList<String>();
        for (Log l : ctx.getBean(PosLogService.class).findByKasaDateAndLogType(kasa, new Date(0L),
                new Date(System.currentTimeMillis() + 86400000L), LogType.PROTEL)) {
            log.add(l.getNaziv() + " " + l.getOpis().substring(0, 3));
        }
        // Both the close and the reopen are logged under bill 21 with "C:Y".
        assertEquals("[21 C:Y, 21 C:Y]", log.toString());
    }

    @Test
    public void reservationsByNameKeyAndRoom() throws Exception {
        Racun racun = PmsTestSupport.racun(ctx, kasa, 23, "10.00");
        // The stub returns two reservations for this name and one each for the key card and room
        // 201.
        assertEquals("[70002, 70003]", resNos(service.getGuestsByName("Kovacevic", "", "", racun, kasa).getReservations()));
        assertEquals("[70001]", resNos(service.getGuestsByKeyCard("KEY101", "", "", racun, kasa).getReservations()));
        assertEquals("[70004]", resNos(service.getGuestsByRoomNumber("201", "", "", racun, kasa).getReservations()));
        try {
            service.getGuestsByRoomNumber("999", "", "", racun, kasa);
            fail("no reservation in room 999");
        } catch (PmsRequestException e) {
            assertEquals("Recived answer from server: No reservation found for room 999", e.getMessage());
        }
    }

    /** A server that sends its body with the usual Content-Length header and Success: 0. */
    @Test
    public void replyWithContentLengthAndSuccessKeepsItsBody() throws Exception {
        final String body = "<Body><Reservation><ResNo>70009</ResNo></Reservation></Body>";
        // Port 0 picks a free port; the listener closes when the test ends.
        try (final ServerSocket server = new ServerSocket(0)) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    String request = "";
                    // Reads one character at a time until the request ends with "</Body>" or the
                    // stream ends, then replies.
                    for (int c; !request.endsWith("</Body>") && (c = in.read()) >= 0; ) request += (char) c;
                    // The body is plain ASCII, so its length in characters equals its length in
                    // ISO-8859-1 bytes, as Content-Length needs.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\nSuccess: 0\r\n\r\n"
                            + body).getBytes("ISO-8859-1"));
                } catch (Exception e) {
                    // Only printed; a failure here shows up as the main thread's assertion
                    // failing.
                    e.printStackTrace();
                }
            }).start();
            // A second till, "6", points at this one-shot server.
            Kasa drugaKasa = PmsTestSupport.kasa(ctx, "6", PROTEL, ENABLED, "1", PROTEL, SERVER, "localhost", PROTEL, PORT,
                    server.getLocalPort());
            // Built by hand with only the parameter service set, so it reads its host and port
            // from till "6"; no bill is passed.
            ProtelPmsHttpServiceImp drugi = new ProtelPmsHttpServiceImp();
            drugi.setParametriKaseService(ctx.getBean(ParametriKaseService.class));
            assertTrue(drugi.connect(drugaKasa));
            assertEquals("[70009]", resNos(drugi.getGuestsByName("Horvat", "", "", null, drugaKasa).getReservations()));
        }
    }

    private static String resNos(Iterable<ProtelPMSReservation> reservations) {
        List<String> r = new ArrayList<String>();
        for (ProtelPMSReservation res : reservations) r.add(res.getResNo());
        return r.toString();
    }
}
