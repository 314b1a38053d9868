/*
 * Chooses and prepares the PMS export processor for a bill from the register's parameters. Opera
 * is checked before Protel, and NullPMSExportProcessorImpl is returned when neither is enabled.
 * Each path first refuses a bill already flagged as sent, then the payment type's Irn decides
 * between the guest and cash processors. Processors are fetched from the Spring application
 * context by bean name and filled through setters. Validation requests use the same selection with
 * the flag set to false; only the Opera cash branch reads that flag.
 */
package hr.taltalix.pos.pms;

import hr.taltalix.common.processor.ProcessorException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NaplataRacuna;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.VrstaNaplate;
import hr.taltalix.pos.data.persistence.ParametriKaseService;
import hr.taltalix.pos.model.PMSExportProcessor;
import hr.taltalix.pos.model.impl.NullPMSExportProcessorImpl;

import java.math.BigDecimal;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class PMSExportProcessorProviderImpl implements PMSExportProcessorProvider, ApplicationContextAware {

    private ApplicationContext applicationContext;
    private ParametriKaseService parametriKaseService;

    @Override
    public PMSExportProcessor createExportProcessor(final Kasa kasa, final Racun racun,
            final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate) {
        // Passing true makes the Opera cash path consult the register's SLANJE_GOTOVINSKIH
        // setting.
        return createExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate, true);
    }
    
    /**
     * Opera receives stornoRacun and stornoNaplataRacuna, while Protel receives the racun and
     * naplataRacuna arguments; both use the flag set to true.
     */
    @Override
    public PMSExportProcessor createStornoExportProcessor(final Kasa kasa, final Racun racun, final Racun stornoRacun,
            final NaplataRacuna naplataRacuna, final NaplataRacuna stornoNaplataRacuna, final VrstaNaplate vrstaNaplate) {
    	
    	PMSExportProcessor stornoPMS = null;
        if (parametriKaseService.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.OPERA)){
        	stornoPMS = createOperaPmsExportProcessor(kasa, stornoRacun, stornoNaplataRacuna, vrstaNaplate, true);
        } else {
        	if (parametriKaseService.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.PROTEL)){
        		stornoPMS = createProtelPmsExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate, true);
        	} else {
        		stornoPMS = new NullPMSExportProcessorImpl();
        	}
        }
        
        return stornoPMS;
        
    }    

    /**
     * Order matters: when both OPERA and PROTEL are enabled for the register, Opera wins.
     */
    private PMSExportProcessor createExportProcessor(final Kasa kasa, final Racun racun,
            final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate, final boolean isOperaPMSEnabled) {
    	
        if (parametriKaseService.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.OPERA)){
            return createOperaPmsExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate, isOperaPMSEnabled);
        } else if (parametriKaseService.isParametarKaseEnabledByKasa(kasa, ParametarKaseType.PROTEL)){
            return createProtelPmsExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate, isOperaPMSEnabled);
        } else {
            return new NullPMSExportProcessorImpl();
        }
    }

    /**
     * A storno bill may be sent again even when it is flagged as sent. Irn is compared by value,
     * so 8 and 8.00 both select the guest processor, while a null Irn or any other value gives the
     * cash processor.
     */
    public PMSExportProcessor createProtelPmsExportProcessor(final Kasa kasa,
    		final Racun racun, final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate, final boolean isOperaPMSEnabled) {
        if (racun.isPoslanoVanjskiSustav() && !racun.isStorniran()) {
            throw new ProcessorException("Račun " + racun.getRedniBrojRacuna() + " je već slan u vanjsli sustav!");
        }

        if (null != vrstaNaplate.getIrn() && vrstaNaplate.getIrn().compareTo(BigDecimal.valueOf(8L)) == 0) {
            return createProtelPMSGuestExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate);
        }

        return createProtelPMSCashExportProcessor(kasa, racun, vrstaNaplate);
    }

    /**
     * Unlike Protel, any bill flagged as sent is refused, storno included. Ignored payment types
     * go to the ignored processor and an Irn of 7 goes to the guest processor. Otherwise, with the
     * flag true and SLANJE_GOTOVINSKIH false, a Null processor is returned; with the flag false
     * that check is skipped and the cash processor is used.
     */
    public PMSExportProcessor createOperaPmsExportProcessor(final Kasa kasa, final Racun racun,
                                                    final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate, final boolean isOperaPMSEnabled){
        if (racun.isPoslanoVanjskiSustav()) {
            throw new ProcessorException("Račun " + racun.getRedniBrojRacuna() + " je već slan u vanjsli sustav!");
        }
        if (isOperaIgnoredVrstaNaplate(kasa, vrstaNaplate)) {
            return createIgnoredPMSExportProcessor(racun);
        }

        if (null != vrstaNaplate.getIrn() && vrstaNaplate.getIrn().compareTo(BigDecimal.valueOf(7L)) == 0) {
            return createOperaPMSGuestExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate);
        }
        
      
        if (isOperaPMSEnabled) {
            if(!parametriKaseService.findByKasaTypeAndKey(
                    kasa, ParametarKaseType.OPERA, ParametarKaseKeyType.SLANJE_GOTOVINSKIH).getBooleanValue()) {
                return new NullPMSExportProcessorImpl();
            }
        }


        return createOperaPMSCashExportProcessor(kasa, racun, vrstaNaplate);
    }

    @Override
    public PMSValidationExportProcessor createValidationExportProcessor(final Kasa kasa, final Racun racun,
            final VrstaNaplate vrstaNaplate, final NaplataRacuna naplataRacuna) {
        return createExportProcessor(kasa, racun, naplataRacuna, vrstaNaplate, false);
    }

    /**
     * The cash processors receive no naplataRacuna, unlike the guest ones.
     */
    private PMSExportProcessor createOperaPMSCashExportProcessor(final Kasa kasa, final Racun racun,
            final VrstaNaplate vrstaNaplate) {
        final PMSExportProcessor processor = (PMSExportProcessor)
            applicationContext.getBean("operaPMSCashExportProcessor");

        processor.setKasa(kasa);
        processor.setRacun(racun);
        processor.setVrstaNaplate(vrstaNaplate);

        return processor;
    }

    private PMSExportProcessor createOperaPMSGuestExportProcessor(final Kasa kasa, final Racun racun,
            final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate) {
        final PMSExportProcessor processor = (PMSExportProcessor)
            applicationContext.getBean("operaPMSGuestExportProcessor");

        processor.setKasa(kasa);
        processor.setRacun(racun);
        processor.setNaplataRacuna(naplataRacuna);
        processor.setVrstaNaplate(vrstaNaplate);

        return processor;
    }

    private PMSExportProcessor createProtelPMSCashExportProcessor(final Kasa kasa, final Racun racun,
            final VrstaNaplate vrstaNaplate) {
        final PMSExportProcessor processor = (PMSExportProcessor)
            applicationContext.getBean("protelPMSCashExportProcessor");

        processor.setKasa(kasa);
        processor.setRacun(racun);
        processor.setVrstaNaplate(vrstaNaplate);

        return processor;
    }

    private PMSExportProcessor createProtelPMSGuestExportProcessor(final Kasa kasa, final Racun racun,
            final NaplataRacuna naplataRacuna, final VrstaNaplate vrstaNaplate) {
        final PMSExportProcessor processor = (PMSExportProcessor)
            applicationContext.getBean("protelPMSGuestExportProcessor");

        processor.setKasa(kasa);
        processor.setRacun(racun);
        processor.setNaplataRacuna(naplataRacuna);
        processor.setVrstaNaplate(vrstaNaplate);

        return processor;
    }

    /**
     * Receives only the bill; the register and payment type are left unset.
     */
    private PMSExportProcessor createIgnoredPMSExportProcessor(final Racun racun) {
        final PMSExportProcessor processor = (PMSExportProcessor)
                applicationContext.getBean("ignoredPMSGuestExportProcessor");

        processor.setRacun(racun);
        return processor;
    }


    /**
     * Called by Spring during bean setup; every factory method depends on it having run.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public ParametriKaseService getParametriKaseService() {
        return parametriKaseService;
    }

    public void setParametriKaseService(ParametriKaseService parametriKaseService) {
        this.parametriKaseService = parametriKaseService;
    }

    /**
     * True when the SIFRE_VN_NEPLACANJE parameter value's contains check accepts this payment
     * type's sifra.
     */
    private boolean isOperaIgnoredVrstaNaplate(Kasa kasa, VrstaNaplate vrstaNaplate) {
        return parametriKaseService.findByKasaTypeAndKey(kasa,
                ParametarKaseType.OPERA, ParametarKaseKeyType.SIFRE_VN_NEPLACANJE).contains(vrstaNaplate.getSifra());
    }
}
