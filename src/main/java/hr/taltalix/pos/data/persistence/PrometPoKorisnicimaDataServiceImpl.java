/*
 * Produces report rows by summing NaplataRacuna.total per CjenikVrstaNaplate.vrstaNaplate.naziv
 * over Racun rows, and counts or sums Racun rows whose redniBrojRacuna and stornoId are both null.
 * The summing queries only take Racun rows that have a redniBrojRacuna, so the count and sum
 * methods near the end cover Racun rows the sums leave out. findByRazdoblje runs two queries and
 * joins their rows into one list. Every method builds its HQL text, then calls
 * getHibernateTemplate().find with positional parameters given in the order of the ? placeholders.
 * The class keeps no state of its own.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.PrometPoKorisnicima;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Query plumbing such as getHibernateTemplate and getCountValue comes from
 * AbstractIzvjestajDataService.
 */
public class PrometPoKorisnicimaDataServiceImpl extends
		AbstractIzvjestajDataService<PrometPoKorisnicima> implements
		PrometPoKorisnicimaDataService {

	/**
	 * The result holds the kasa-wide rows first, then the per-konobarPodaci rows. For example, a
	 * kasa with two naziv values used by three distinct konobarPodaci values, each using both,
	 * gives 2 + 6 = 8 rows.
	 */
	@Override
	public List<PrometPoKorisnicima> findByRazdoblje(Kasa kasa, Date datumOd,
			Date datumDo) throws ServiceException {
		StringBuilder sql = new StringBuilder();
		sql.append(" select new hr.taltalix.pos.data.PrometPoKorisnicima(");
		// A fixed label takes the place of konobarPodaci, so the kasa-wide totals use the same
		// three-argument constructor as the per-user rows and can share one list with them.
		sql.append(" 'Ukupan promet kase'");
		sql.append(", cvn.vrstaNaplate.naziv");
		sql.append(", sum(nr.total))");
		sql.append(" from hr.taltalix.pos.data.Racun r,");
		sql.append(" hr.taltalix.pos.data.NaplataRacuna nr,");
		sql.append(" hr.taltalix.pos.data.CjenikVrstaNaplate cvn");
		sql.append(" where r.id = nr.racunId");
		sql.append(" and nr.cjenikVrstaNaplateId = cvn.id");
		sql.append(" and r.kasaId = ?");
		// HQL between is inclusive, so Racun rows dated exactly datumOd or datumDo are counted.
		sql.append(" and r.datum between ? and ? ");
		// Racun rows with a null redniBrojRacuna are left out of every sum here;
		// findCountNenaplaceno and findSumNenaplaceno select those rows instead.
		sql.append(" and not r.redniBrojRacuna is null");
		sql.append(" group by cvn.vrstaNaplate.naziv ");
		sql.append(" order by cvn.vrstaNaplate.naziv ");

		// Copying into a LinkedList gives a list that the second query's rows can be appended to,
		// whatever list type find returns.
		List<PrometPoKorisnicima> results = new LinkedList<PrometPoKorisnicima>(
				(List) getHibernateTemplate().find(
						sql.toString(),
						new Object[] { kasa.getId(), datumOd, datumDo }));

		sql = new StringBuilder();
		sql.append(" select new hr.taltalix.pos.data.PrometPoKorisnicima(");
		sql.append("r.konobarPodaci");
		sql.append(", cvn.vrstaNaplate.naziv");
		sql.append(", sum(nr.total))");
		sql.append(" from hr.taltalix.pos.data.Racun r,");
		sql.append(" hr.taltalix.pos.data.NaplataRacuna nr,");
		sql.append(" hr.taltalix.pos.data.CjenikVrstaNaplate cvn");
		sql.append(" where r.id = nr.racunId");
		sql.append(" and nr.cjenikVrstaNaplateId = cvn.id");
		sql.append(" and r.kasaId = ?");
		sql.append(" and r.datum between ? and ?");
		sql.append(" and not r.redniBrojRacuna is null");
		// Grouping by both columns gives one row per konobarPodaci and naziv pair, and ordering by
		// konobarPodaci first keeps each user's rows together.
		sql.append(" group by r.konobarPodaci, cvn.vrstaNaplate.naziv");
		sql.append(" order by r.konobarPodaci, cvn.vrstaNaplate.naziv");

		results.addAll((List) getHibernateTemplate().find(sql.toString(),
				new Object[] { kasa.getId(), datumOd, datumDo }));
		return results;
	}

	/**
	 * This method matches the Konobar by sifra through a join rather than by id. It compares
	 * r.datum for equality with one date instead of using a range.
	 */
	@Override
	public List<PrometPoKorisnicima> findByKonobar(Konobar konobar, Date datum) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select new hr.taltalix.pos.data.PrometPoKorisnicima(");
		sql.append(" cvn.vrstaNaplate.naziv");
		sql.append(", sum(nr.total))");
		sql.append(" from hr.taltalix.pos.data.Racun r,");
		sql.append(" hr.taltalix.pos.data.Konobar k,");
		sql.append(" hr.taltalix.pos.data.NaplataRacuna nr,");
		sql.append(" hr.taltalix.pos.data.CjenikVrstaNaplate cvn");
		sql.append(" where k.id = r.konobarId");
		sql.append(" and r.id = nr.racunId");
		sql.append(" and nr.cjenikVrstaNaplateId = cvn.id");
		sql.append(" and k.sifra = ?");
		sql.append(" and r.datum = ? ");
		sql.append(" and not r.redniBrojRacuna is null");
		sql.append(" group by cvn.vrstaNaplate.naziv");
		sql.append(" order by cvn.vrstaNaplate.naziv");

		return (List) getHibernateTemplate().find(sql.toString(),
				new Object[] { konobar.getSifra(), datum });
	}

    /**
     * This method filters on r.kasaId and r.konobarId directly, with no Konobar join, so the
     * parameters are the entity ids in the order kasa, konobar, datum.
     */
    @Override
	public List<PrometPoKorisnicima> findByKasaKonobar(Kasa kasa,
			Konobar konobar, Date datum) {
		StringBuilder sql = new StringBuilder();
		sql.append(" select new hr.taltalix.pos.data.PrometPoKorisnicima(");
        sql.append(" cvn.vrstaNaplate.naziv");
        sql.append(", sum(nr.total) )");
		sql.append(" from hr.taltalix.pos.data.Racun r,");
		sql.append(" hr.taltalix.pos.data.NaplataRacuna nr,");
		sql.append(" hr.taltalix.pos.data.CjenikVrstaNaplate cvn");
		sql.append(" where r.id = nr.racunId");
		sql.append(" and nr.cjenikVrstaNaplateId = cvn.id");
		sql.append(" and r.kasaId = ?");
		sql.append(" and r.konobarId = ? ");
		sql.append(" and r.datum = ? ");
        sql.append(" and not r.redniBrojRacuna is null");
        sql.append(" group by cvn.vrstaNaplate.naziv ");
		sql.append(" order by cvn.vrstaNaplate.naziv ");

		return (List) getHibernateTemplate().find(sql.toString(),
				new Object[] { kasa.getId(), konobar.getId(), datum });
	}

    /**
     * This method counts Racun rows for the konobar's sifra on that date that have neither a
     * redniBrojRacuna nor a stornoId. count(*) with no group by yields exactly one row, so get(0)
     * is present even when nothing matches.
     */
    @Override
    public Integer findCountNenaplaceno(Konobar konobar, Date datum) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select count(*) ");
        sql.append(" from hr.taltalix.pos.data.Racun r,");
        sql.append(" hr.taltalix.pos.data.Konobar k");
        sql.append(" where r.konobarId = k.id");
        sql.append(" and k.sifra = ?");
        sql.append(" and r.datum = ? ");
        sql.append(" and r.redniBrojRacuna is null");
        sql.append(" and r.stornoId is null");

        return getCountValue(getHibernateTemplate().find(sql.toString(),
                new Object[]{konobar.getSifra(), datum}).get(0));
    }

    /**
     * This overload counts the same kind of Racun rows but filters by kasa id and konobar id
     * instead of joining Konobar on sifra.
     */
    @Override
    public Integer findCountNenaplaceno(Kasa kasa, Konobar konobar, Date datum) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select count(*) ");
        sql.append(" from hr.taltalix.pos.data.Racun r");
        sql.append(" where r.kasaId = ?");
        sql.append(" and r.konobarId = ? ");
        sql.append(" and r.datum = ? ");
        sql.append(" and r.redniBrojRacuna is null");
        sql.append(" and r.stornoId is null");

        return getCountValue(getHibernateTemplate().find(sql.toString(),
                new Object[]{kasa.getId(), konobar.getId(), datum}).get(0));
    }

    /**
     * With no matching rows, sum(r.total) yields a null element. The final expression maps both an
     * empty list and a null element to BigDecimal.ZERO, so the caller gets zero rather than null.
     */
    @Override
    public BigDecimal findSumNenaplaceno(Konobar konobar, Date datum) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select sum(r.total) ");
        sql.append(" from hr.taltalix.pos.data.Racun r,");
        sql.append(" hr.taltalix.pos.data.Konobar k");
        sql.append(" where r.konobarId = k.id");
        sql.append(" and k.sifra = ?");
        sql.append(" and r.datum = ? ");
        sql.append(" and r.redniBrojRacuna is null");
        sql.append(" and r.stornoId is null");

        List list = getHibernateTemplate().find(sql.toString(),
                new Object[]{konobar.getSifra(), datum});
        return list.isEmpty() ? BigDecimal.ZERO : null != list.get(0) ? (BigDecimal) list.get(0) : BigDecimal.ZERO;
    }

    /**
     * This is the id-based counterpart of the method above, with the same null-to-ZERO rule for
     * the sum.
     */
    @Override
    public BigDecimal findSumNenaplaceno(Kasa kasa, Konobar konobar, Date datum) {
        StringBuilder sql = new StringBuilder();
        sql.append(" select sum(r.total) ");
        sql.append(" from hr.taltalix.pos.data.Racun r");
        sql.append(" where r.kasaId = ?");
        sql.append(" and r.konobarId = ? ");
        sql.append(" and r.datum = ? ");
        sql.append(" and r.redniBrojRacuna is null");
        sql.append(" and r.stornoId is null");

        List list = getHibernateTemplate().find(sql.toString(),
                new Object[]{kasa.getId(), konobar.getId(), datum});

        return list.isEmpty() ? BigDecimal.ZERO : null != list.get(0) ? (BigDecimal) list.get(0) : BigDecimal.ZERO;
    }

}
