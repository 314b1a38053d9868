/*
 * Builds a sales report for one kasa and date range by summing bill items per konobarPodaci and
 * article, and names the Racun date property for the inherited report base class.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.common.data.ServiceException;
import hr.taltalix.pos.data.ArtikliByKonobari;
import hr.taltalix.pos.data.Kasa;

import java.util.Date;
import java.util.List;

/**
 * @see ArtikliByKonobariDataService
 *
 */
public class ArtikliByKonobariDataServiceImpl extends AbstractIzvjestajDataService<ArtikliByKonobari> implements ArtikliByKonobariDataService {

	/**
	 * Sums iznos and kolicina of items with no stornoId on bills of the kasa, with both ends of
	 * the range included by between. Rows are grouped and sorted by konobarPodaci, article sifra
	 * and item naziv, so one sifra sold under two nazivs gives two rows.
	 */
	@SuppressWarnings("unchecked")
	public List<ArtikliByKonobari> findByRazdoblje(Kasa kasa, Date datumOd,
			Date datumDo) throws ServiceException {
		StringBuilder builder = new StringBuilder();
		builder
		.append(" select new hr.taltalix.pos.data.ArtikliByKonobari( sum(s.iznos), sum(s.kolicina), r.konobarPodaci, s.naziv, ac.artikal.sifra) ")
		.append(" from hr.taltalix.pos.data.Stavka s, hr.taltalix.pos.data.Racun r, hr.taltalix.pos.data.ArtikalCjenika ac ")
		.append(" where r.id = s.racunId ")
		.append(" and s.stornoId is null ")
		.append(" and ac.id = s.artikalCjenikaId ")
		.append(" and r.kasaId = ? ")
		.append(" and r.datumVrijeme between ? and ?  ")
		.append(" group by r.konobarPodaci, ac.artikal.sifra, s.naziv ")
		.append(" order by r.konobarPodaci, ac.artikal.sifra, s.naziv ");
		
		return (List<ArtikliByKonobari>) getHibernateTemplate().find(builder.toString(), kasa.getId(), datumOd, datumDo);
	}

	/**
	 * Returns the Racun property name that the base class uses as this report's date attribute.
	 */
	@Override
	protected String getDatumAttribute() {
		return "datumVrijeme";
	}
	
}
