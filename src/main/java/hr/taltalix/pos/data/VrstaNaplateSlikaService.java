/*
 * Stores images for payment kinds (VrstaNaplate), looked up globally or per kasa. Saving comes in
 * a plain form and a NoUpdate form, each with a collection variant. Deleting works on one image,
 * on a collection, or on a whole kasa.
 */
package hr.taltalix.pos.data;

import java.util.Collection;
import java.util.List;

/**
 * Slike vrsta naplate.
 */
public interface VrstaNaplateSlikaService {

    Collection<VrstaNaplateSlika> findAll() throws ServiceException;

    /**
     * Unlike findByVrstaNaplate, the kasa-bound lookups declare no exception.
     */
    List<VrstaNaplateSlika> findByKasa(Kasa kasa);

    VrstaNaplateSlika findByVrstaNaplate(VrstaNaplate vrstaNaplate) throws ServiceException;

    VrstaNaplateSlika findByVrstaNaplateAndKasa(VrstaNaplate vrstaNaplate, Kasa kasa);

    void save(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException;

    void saveNoUpdate(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException;

    void saveAll(Collection<VrstaNaplateSlika> vrstaNaplateSlika) throws ServiceException;

    void saveAllNoUpdate(Collection<VrstaNaplateSlika> vrstaNaplateSlika) throws ServiceException;

    void delete(VrstaNaplateSlika vrstaNaplateSlika) throws ServiceException;

    void deleteAll(Collection<VrstaNaplateSlika> vrstaNplateSlika) throws ServiceException;

    /**
     * Takes a kasa instead of the images themselves.
     */
    void deleteAll(Kasa kasa) throws ServiceException;
}
