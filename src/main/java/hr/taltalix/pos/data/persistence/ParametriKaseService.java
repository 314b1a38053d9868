/*
 * Holds per-kasa parameters grouped by PMS system (ParametarKaseType) and key
 * (ParametarKaseKeyType). It also checks whether a system is enabled, whether any PMS is enabled,
 * and whether a licence is valid for a kasa.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.licences.LicenceType;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Parametri kase po sustavu (PMS) i ključu.
 */
public interface ParametriKaseService {

    List<ParametarKase> findByKasaAndType(Kasa kasa, ParametarKaseType type) throws ServiceException;

    /**
     * The same lookup with the key as text; keys are stored under the constant name, so "PORT"
     * names ParametarKaseKeyType.PORT.
     */
    ParametarKase findByKasaTypeAndStringKey(Kasa kasa, ParametarKaseType type, String key);

    ParametarKase findByKasaTypeAndKey(Kasa kasa, ParametarKaseType type, ParametarKaseKeyType key);

    /**
     * Returns a boxed Boolean, so callers must allow for null before unboxing it.
     */
    Boolean isParametarKaseEnabledByKasa(Kasa kasa, ParametarKaseType type);

    void save(ParametarKase parametar) throws DataAccessException;

    void save(Collection<ParametarKase> parametri);

    List<ParametarKase> findAllByKasa(Kasa kasa) throws ServiceException;

    void deleteAll(Kasa kasa);

    boolean hasAnyPMSEnabled(Kasa kasa);

    boolean isLicenceValid(Kasa kasa, LicenceType licenceType);
}
