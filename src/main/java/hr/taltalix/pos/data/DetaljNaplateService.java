/*
 * Declares payment-detail access per bill payment: lookup by id or name, listing, saving, and
 * removing all details of one payment.
 */
package hr.taltalix.pos.data;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Detalji naplate računa.
 */
public interface DetaljNaplateService {

    DetaljNaplate findById(Long id) throws ServiceException;

    DetaljNaplate findDetaljByNaziv(NaplataRacuna naplataRacuna, String nazivNaplate);

    List<DetaljNaplate> findByNaplataRacuna(NaplataRacuna naplataRacuna) throws DataAccessException;

    /**
     * Lists details without a NaplataRacuna entity, keyed by racunGodina, racunRBroj and the price
     * list and payment type codes.
     */
    List<DetaljNaplate> findByNaplataRacuna(Integer racunGodina, Integer racunRBroj, String cjenikSifra, String vrstaNaplateSifra) throws DataAccessException;

    void save(DetaljNaplate detaljNaplate) throws DataAccessException;

    void deleteByNaplataRacuna(NaplataRacuna naplataRacuna) throws DataAccessException;
}
