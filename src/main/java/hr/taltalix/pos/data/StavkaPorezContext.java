package hr.taltalix.pos.data;

import java.math.BigDecimal;

/**
 * Iznos s porezima (PDV i porez na potrošnju) i povratnom naknadom, za obračun poreza računa.
 */
public interface StavkaPorezContext {

    Long getRacunId();

    void setRacunId(Long racunId);

    BigDecimal getIznos();

    void setIznos(BigDecimal iznos);

    BigDecimal getStopaPdv();

    void setStopaPdv(BigDecimal stopaPdv);

    BigDecimal getIznosPdv();

    void setIznosPdv(BigDecimal iznosPdv);

    BigDecimal getStopaPpot();

    void setStopaPpot(BigDecimal stopaPpot);

    BigDecimal getIznosPpot();

    void setIznosPpot(BigDecimal iznosPpot);
}
