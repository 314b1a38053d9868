/*
 * Builds an exporter KasaPromet record from a Kasa. It copies the date, entry flag, year, code and
 * exchange rate, and asks the injected KasaService for the next order number and the next invoice
 * number. setKasaService must be called before any conversion runs, because doConvert uses the
 * service without a check.
 */
package hr.taltalix.pos.model.converters;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.KasaService;
import hr.taltalix.posexporter.data.KasaPromet;

import java.math.BigDecimal;

import org.exolab.castor.types.Date;
import org.springframework.binding.convert.ConversionContext;
import org.springframework.binding.convert.support.AbstractConverter;

public class KasaToPrometExportConverter extends AbstractConverter {

    private KasaService kasaService;

    @Override
    protected Object doConvert(Object source, Class targetClass, ConversionContext context) throws Exception {
        Kasa kasa = (Kasa) source;
        KasaPromet promet = new KasaPromet();
        // A missing date stays null rather than being wrapped in a Castor Date.
        promet.setDatum(null != kasa.getDatum() ? new Date(kasa.getDatum()) : null);
        promet.setDozvoljenUnos(kasa.isDozvoljenUnos());
        promet.setGodina(kasa.getGodina());
        promet.setSifra(kasa.getSifra());
        BigDecimal tecaj = kasa.getTecaj();
        // A missing exchange rate is exported as 0, whereas RacunToExportConverter exports -1 for
        // the same case.
        promet.setTecaj(null != tecaj ? tecaj.doubleValue() : 0d);
        promet.setSlijedeciBrojNarudzbe(kasaService.findBrojSlijedeceNarudzbe(kasa));
        promet.setSlijedeciBrojRacuna(kasaService.findBrojSlijedecegRacuna(kasa));
        return promet;
    }

    @Override
    public Class[] getSourceClasses() {
        return new Class[]{Kasa.class};
    }

    @Override
    public Class[] getTargetClasses() {
        return new Class[]{KasaPromet.class};
    }

    public void setKasaService(KasaService kasaService) {
        this.kasaService = kasaService;
    }

}
