package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.PrometPoKorisnicima;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Izvještaj: promet po korisnicima (i vrstama naplate).
 */
public interface PrometPoKorisnicimaDataService {

    List<PrometPoKorisnicima> findByRazdoblje(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;

    List<PrometPoKorisnicima> findByKonobar(Konobar konobar, Date datum);

    List<PrometPoKorisnicima> findByKasaKonobar(Kasa kasa, Konobar konobar, Date datum);

    Integer findCountNenaplaceno(Konobar konobar, Date datum);

    Integer findCountNenaplaceno(Kasa kasa, Konobar konobar, Date datum);

    BigDecimal findSumNenaplaceno(Konobar konobar, Date datum);

    BigDecimal findSumNenaplaceno(Kasa kasa, Konobar konobar, Date datum);

    /**
     * Redni broj prvog računa kase u razdoblju; null kad nema numeriranih računa.
     */
    Integer findPocetniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;

    /**
     * Redni broj zadnjeg računa kase u razdoblju; null kad nema numeriranih računa.
     */
    Integer findZavrsniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;
}
