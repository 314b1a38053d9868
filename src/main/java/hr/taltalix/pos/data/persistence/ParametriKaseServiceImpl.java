/*
 * Reads and writes per-register parameters (ParametarKase) through Hibernate, each row identified
 * by register id, a type and a string key. Lookups by key return a NullParametarKase instead of
 * null. That lets isParametarKaseEnabledByKasa read the ENABLED flag directly, and lets
 * hasAnyPMSEnabled combine that flag with isLicenceValid for the OPERA and PROTEL types.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.licences.LicenceType;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.NullParametarKase;
import hr.taltalix.pos.data.ParametarKase;
import hr.taltalix.pos.data.ParametarKaseKeyType;
import hr.taltalix.pos.data.ParametarKaseType;
import hr.taltalix.pos.data.ServiceException;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class ParametriKaseServiceImpl extends AbstractService implements ParametriKaseService {
    /**
     * The type is matched by its toString form against the tip column, and the arguments bind to
     * the placeholders in the order idKase, tip.
     */
    public List<ParametarKase> findByKasaAndType(Kasa kasa, ParametarKaseType type) throws ServiceException {
        if (null == kasa || null == type)
            throw new IllegalArgumentException("null");

        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ParametarKase as s where s.idKase = ? and s.tip = ?", new Object[]{kasa.getId(), type.toString()});
    }

    /**
     * Returns the first match or, when none exists, a NullParametarKase, so callers never get
     * null. The query has no ordering, so which row counts as first is not fixed. Note the
     * placeholder order is id, key, type, unlike the method's argument order.
     */
    public ParametarKase findByKasaTypeAndStringKey(Kasa kasa, ParametarKaseType type, String key) {
        if (null == kasa || null == type || null == key)
            throw new IllegalArgumentException("null");

        List<ParametarKase> parameters = (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ParametarKase as s where s.idKase = ? and s.key = ? and s.tip = ? ", new Object[]{kasa.getId(), key, type.toString()});

        if (parameters.size() > 0) {
            return parameters.get(0);
        }

        return new NullParametarKase();
    }

    public ParametarKase findByKasaTypeAndKey(Kasa kasa, ParametarKaseType type, ParametarKaseKeyType key) {
        // The enum key is reduced to its string form, so a null key throws NullPointerException
        // here instead of the IllegalArgumentException of the string variant.
        return findByKasaTypeAndStringKey(kasa, type, key.toString());
    }

    public Boolean isParametarKaseEnabledByKasa(Kasa kasa, ParametarKaseType type) {
        // A missing parameter yields whatever NullParametarKase.getBooleanValue returns.
        return findByKasaTypeAndKey(kasa, type, ParametarKaseKeyType.ENABLED).getBooleanValue();
    }

    public void save(ParametarKase parametar) throws DataAccessException {
        if (null == parametar) {
            throw new IllegalArgumentException("VanjskiSustav ne smije biti null.");
        }

        getHibernateTemplate().saveOrUpdate(parametar);
    }

    public void save(Collection<ParametarKase> parametri) {
        // Each element is saved in turn, so a null element throws IllegalArgumentException after
        // the earlier ones have already been passed to saveOrUpdate.
        for (ParametarKase k : parametri) {
            save(k);
        }
    }

    public List<ParametarKase> findAllByKasa(Kasa kasa) throws ServiceException {
        if (null == kasa)
            throw new IllegalArgumentException("null");

        return (List) getHibernateTemplate().find("from hr.taltalix.pos.data.ParametarKase as s where s.idKase = ? ", kasa.getId());
    }

    public void deleteAll(Kasa kasa) {
        if (null == kasa)
            throw new IllegalArgumentException("null");

        // Loads every parameter of the register first, then deletes exactly those loaded entities.
        getHibernateTemplate().deleteAll(findAllByKasa(kasa));
    }

    public boolean hasAnyPMSEnabled(Kasa kasa) {

        // OPERA is checked before PROTEL, and the first enabled one ends the search. The Boolean
        // from isParametarKaseEnabledByKasa is unboxed by &&, so it must not be null.
        if (isParametarKaseEnabledByKasa(kasa, ParametarKaseType.OPERA) &&
                isLicenceValid(kasa, LicenceType.OPERA)) {
            return true;
        }

        if (isParametarKaseEnabledByKasa(kasa, ParametarKaseType.PROTEL) &&
                isLicenceValid(kasa, LicenceType.PROTEL)) {
            return true;
        }

        return false;
    }

    public boolean isLicenceValid(Kasa kasa, LicenceType licenceType) {
        return true;
    }

}
