package hr.taltalix.pos.pms;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.model.PMSExportProcessor;

/**
 * Gives the PMS processor that sends a bill, its storno or its validation, chosen by the kasa's
 * PMS parameters and the payment type.
 */
public interface PMSExportProcessorProvider {

    PMSExportProcessor createExportProcessor(Kasa kasa, Racun racun, NaplataRacuna naplataRacuna,
            VrstaNaplate vrstaNaplate);

    PMSExportProcessor createStornoExportProcessor(Kasa kasa, Racun racun, Racun stornoRacun,
            NaplataRacuna naplataRacuna, NaplataRacuna stornoNaplataRacuna, VrstaNaplate vrstaNaplate);

    /**
     * Note the argument order: the payment type comes before the payment.
     */
    PMSValidationExportProcessor createValidationExportProcessor(Kasa kasa, Racun racun,
            VrstaNaplate vrstaNaplate, NaplataRacuna naplataRacuna);
}
