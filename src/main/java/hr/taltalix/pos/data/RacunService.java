package hr.taltalix.pos.data;

import java.util.Date;

/**
 * Računi (i narudžbe) kase.
 */
public interface RacunService {

    Racun findById(Long id) throws ServiceException;

    /**
     * Račun kase po godini i rednom broju narudžbe; null kad ga nema.
     */
    Racun find(Kasa kasa, int godina, int redniBrojNarudzbe) throws ServiceException;

    /**
     * Broj računa kase s danim datumom blagajne.
     */
    int count(Kasa kasa, Date datum) throws ServiceException;

    void save(Racun racun) throws ServiceException;
}
