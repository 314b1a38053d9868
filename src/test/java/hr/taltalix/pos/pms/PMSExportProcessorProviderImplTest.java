/*
 * Checks which processor class the provider returns for a given till configuration and payment
 * type. Tills are built from parameter triples, and most processors are inspected only by class,
 * not run. Cases covered: Opera taking precedence over Protel, the null processor when neither is
 * enabled, cash and guest processors chosen by IRN, non-payment codes, cash bills that are not
 * sent without the cash setting except on the validation path, and bills already sent, which are
 * refused except by Protel once reversed.
 */
package hr.taltalix.pos.pms;

import static hr.taltalix.pos.data.ParametarKaseKeyType.ENABLED;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SIFRE_VN_NEPLACANJE;
import static hr.taltalix.pos.data.ParametarKaseKeyType.SLANJE_GOTOVINSKIH;
import static hr.taltalix.pos.data.ParametarKaseType.OPERA;
import static hr.taltalix.pos.data.ParametarKaseType.PROTEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.PosContextTestSupport;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.model.impl.IgnoredPMSExportProcessorImpl;
import hr.taltalix.pos.model.impl.NullPMSExportProcessorImpl;
import hr.taltalix.pos.model.impl.OperaPMSCashExportProcessorImpl;
import hr.taltalix.pos.model.impl.OperaPMSGuestExportProcessorImpl;
import hr.taltalix.pos.model.impl.ProtelPMSCashExportProcessorImpl;
import hr.taltalix.pos.model.impl.ProtelPMSGuestExportProcessorImpl;

import java.math.BigDecimal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** P15: which processor the shipped provider gives a bill, a storno and a validation. */
public class PMSExportProcessorProviderImplTest {

    private static ClassPathXmlApplicationContext ctx;
    private static PMSExportProcessorProvider provider;

    @BeforeClass
    public static void start() throws Exception {
        ctx = PosContextTestSupport.newContext();
        provider = ctx.getBean(PMSExportProcessorProvider.class);
    }

    @AfterClass
    public static void stop() {
        ctx.close();
    }

    private static VrstaNaplate vrsta(String sifra, String irn) {
        VrstaNaplate v = new VrstaNaplate(sifra, "VN " + sifra, 1);
        v.setIrn(irn == null ? null : new BigDecimal(irn));
        return v;
    }

    /**
     * Returns only the class; the processor is created but not run.
     */
    private static Class<?> chosen(Kasa kasa, Racun racun, VrstaNaplate vn) {
        return provider.createExportProcessor(kasa, racun, new NaplataRacuna(), vn).getClass();
    }

    @Test
    public void operaWinsOverProtelAndNullWithNeither() {
        // Opera's ENABLED value here is "true" rather than "1", and Opera is still chosen although
        // Protel is enabled too.
        Kasa both = PmsTestSupport.kasa(ctx, "10", OPERA, ENABLED, "true", OPERA, SLANJE_GOTOVINSKIH, "1",
                PROTEL, ENABLED, "1");
        Racun racun = PmsTestSupport.racun(ctx, both, 1, "10.00");
        assertEquals(OperaPMSCashExportProcessorImpl.class, chosen(both, racun, vrsta("1", null)));

        // With Opera's ENABLED set to "0", the Protel processor is chosen.
        Kasa protel = PmsTestSupport.kasa(ctx, "11", OPERA, ENABLED, "0", PROTEL, ENABLED, "1");
        assertEquals(ProtelPMSCashExportProcessorImpl.class, chosen(protel, racun, vrsta("1", null)));
        // A payment type with an IRN ("8.00") selects the guest processor.
        assertEquals(ProtelPMSGuestExportProcessorImpl.class, chosen(protel, racun, vrsta("8", "8.00")));

        // No parameter rows at all.
        Kasa neither = PmsTestSupport.kasa(ctx, "12");
        assertEquals(NullPMSExportProcessorImpl.class, chosen(neither, racun, vrsta("1", null)));
        // The storno and validation paths also give the null processor.
        assertEquals(NullPMSExportProcessorImpl.class, provider.createStornoExportProcessor(neither, racun, racun,
                new NaplataRacuna(), new NaplataRacuna(), vrsta("1", null)).getClass());
        assertEquals(NullPMSExportProcessorImpl.class,
                provider.createValidationExportProcessor(neither, racun, vrsta("1", null), new NaplataRacuna()).getClass());
    }

    @Test
    public void operaPaymentCodesIrnAndCashSetting() {
        // Cash bills are not sent (SLANJE_GOTOVINSKIH missing) except on the validation path.
        Kasa kasa = PmsTestSupport.kasa(ctx, "20", OPERA, ENABLED, "1", OPERA, SIFRE_VN_NEPLACANJE, "55,66");
        Racun racun = PmsTestSupport.racun(ctx, kasa, 1, "10.00");
        assertEquals(NullPMSExportProcessorImpl.class, chosen(kasa, racun, vrsta("1", null)));
        assertEquals(OperaPMSCashExportProcessorImpl.class,
                provider.createValidationExportProcessor(kasa, racun, vrsta("1", null), new NaplataRacuna()).getClass());
        // Code "9" is not on the list and has IRN 7, so the Opera guest processor is chosen.
        assertEquals(OperaPMSGuestExportProcessorImpl.class, chosen(kasa, racun, vrsta("9", "7")));
        // A listed non-payment code wins over the guest IRN; it only marks the bill as sent.
        PMSExportProcessor ignored = provider.createExportProcessor(kasa, racun, new NaplataRacuna(), vrsta("66", "7"));
        assertEquals(IgnoredPMSExportProcessorImpl.class, ignored.getClass());
        ignored.finish();
        assertTrue(ctx.getBean(RacunService.class).findById(racun.getId()).isPoslanoVanjskiSustav());
    }

    @Test
    public void alreadySentBills() {
        Kasa opera = PmsTestSupport.kasa(ctx, "30", OPERA, ENABLED, "1", OPERA, SLANJE_GOTOVINSKIH, "1");
        Kasa protel = PmsTestSupport.kasa(ctx, "31", PROTEL, ENABLED, "1");
        Racun sent = PmsTestSupport.racun(ctx, opera, 1, "10.00");
        // Set only on the object, not saved; the provider judges the bill it is handed.
        sent.setPoslanoVanjskiSustav(true);
        for (Kasa kasa : new Kasa[] {opera, protel}) {
            try {
                chosen(kasa, sent, vrsta("1", null));
                fail("a sent bill must be refused");
            } catch (ProcessorException expected) {
                // The refusal message must contain "već slan".
                assertTrue(expected.getMessage().contains("već slan"));
            }
        }
        // Once reversed, Protel takes the sent bill again (to reopen it); Opera still refuses it.
        sent.setStornoId(99L);
        assertEquals(ProtelPMSCashExportProcessorImpl.class, chosen(protel, sent, vrsta("1", null)));
        try {
            chosen(opera, sent, vrsta("1", null));
            fail("Opera refuses any sent bill");
        } catch (ProcessorException expected) {
        }
    }
}
