/*
 * Reads and writes GrupaArtikala entities through the inherited Spring HibernateTemplate, using
 * positional HQL queries that filter by kasa id, sifra, id or the aktivno flag. The lookups that
 * expect a single row return the first match, or null when nothing matches. All writes go through
 * saveOrUpdate, so new and existing groups are stored by the same call.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.GrupaArtikala;
import hr.taltalix.pos.data.GrupaArtikalaService;
import hr.taltalix.pos.data.Kasa;

import java.util.Collection;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class GrupaArtikalaServiceImpl extends AbstractService<GrupaArtikala> implements GrupaArtikalaService {

    public Collection<GrupaArtikala> findAll() throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala";

        return (List) getHibernateTemplate().find(query);
    }


    public Collection<GrupaArtikala> findByKasa(Kasa kasa) throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala ga where ga.kasaId = ?";

        return (List) getHibernateTemplate().find(query, kasa.getId());
    }

    /**
     * The aktivno flag is passed through convertBoolean before binding, while findAktivneByKasa
     * writes the literal true into the HQL; both filter on the same column.
     */
    public List<GrupaArtikala> findByKasa(Kasa kasa, boolean aktivno) throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala ga where ga.kasaId = ? and ga.aktivno = ?";

        return (List) getHibernateTemplate().find(query, new Object[]{kasa.getId(), convertBoolean(aktivno)});
    }

    public Collection<GrupaArtikala> findAktivneByKasa(Kasa kasa) throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala ga where ga.aktivno = true and ga.kasaId = ?";

        return (List) getHibernateTemplate().find(query, kasa.getId());
    }

    public GrupaArtikala findByKasaSifra(Kasa kasa, String sifra) throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala ga where ga.kasaId = ?and ga.sifra = ?";

        List grupe = getHibernateTemplate().find(query, new Object[]{kasa.getId(), sifra});
        // One row is returned directly and no rows give null. Several rows still return the first
        // row in query order after a warning is logged, so duplicate sifra values in one kasa
        // never raise an error.
        long size = grupe.size();
        if (size == 1) return (GrupaArtikala) grupe.get(0);
        else if (size == 0) return null;
        else {
            logger.warn("Pronadjeno više grupa artikala za šifru " + sifra + ", vracena prva instanca");
            return (GrupaArtikala) grupe.get(0);
        }
    }

    public GrupaArtikala findById(Long id) throws DataAccessException {
        String query = "from hr.taltalix.pos.data.GrupaArtikala ga where ga.id = ?";

        List grupe = getHibernateTemplate().find(query, new Object[]{id});
        long size = grupe.size();
        if (size == 1) return (GrupaArtikala) grupe.get(0);
        else if (size == 0) return null;
        else {
            logger.warn("Pronadjeno više grupa artikala za id " + id + ", vracena prva instanca");
            return (GrupaArtikala) grupe.get(0);
        }
    }

    /**
     * A null group is rejected before it reaches Hibernate; saveOrUpdate inserts the entity when
     * Hibernate treats it as new and updates it otherwise.
     */
    public void save(GrupaArtikala grupaArtikala) throws DataAccessException {
        if (grupaArtikala == null)
            throw new java.lang.IllegalArgumentException("grupaArtikala = null");
        getHibernateTemplate().saveOrUpdate(grupaArtikala);
    }

    public void saveAll(Collection<GrupaArtikala> grupeArtikala) throws DataAccessException {
        // Each element goes through save, so a null element throws IllegalArgumentException after
        // the earlier elements have already been handed to saveOrUpdate.
        for (GrupaArtikala grupa : grupeArtikala) {
            save(grupa);
        }
    }
}
