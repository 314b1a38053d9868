package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.pos.data.ArtikliByKonobari;
import hr.taltalix.pos.data.Kasa;

import java.util.Date;
import java.util.List;

/**
 * Izvještaj: artikli po konobarima.
 */
public interface ArtikliByKonobariDataService {

    List<ArtikliByKonobari> findByRazdoblje(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;

    /**
     * Redni broj prvog računa kase u razdoblju; null kad nema numeriranih računa.
     */
    Integer findPocetniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;

    /**
     * Redni broj zadnjeg računa kase u razdoblju; null kad nema numeriranih računa.
     */
    Integer findZavrsniRacunRedniBroj(Kasa kasa, Date datumOd, Date datumDo) throws ServiceException;
}
