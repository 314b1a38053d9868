/*
 * Builds a per-till cash summary for one waiter on one date, with a single grouped HQL query whose
 * results are built as ZbirniBlagajnicki through a constructor expression.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.ZbirniBlagajnicki;

import java.util.Date;
import java.util.List;

public class ZbirniBlagajnickiDataServiceImpl extends AbstractService<ZbirniBlagajnicki>
		implements ZbirniBlagajnickiDataService {

	@SuppressWarnings("unchecked")
	public List<ZbirniBlagajnicki> findByKonobar(Konobar konobar, Date datum) {
		StringBuilder sb = new StringBuilder(" select new hr.taltalix.pos.data.ZbirniBlagajnicki(");
		sb.append(" kas.sifra, ");
		sb.append("      sum(case when not r.redniBrojRacuna is null then r.total else 0 end ), ");
		sb.append("      sum(case when r.redniBrojRacuna is null and r.stornoId is null then r.total else 0 end), ");
		sb.append("      sum(case when r.redniBrojRacuna is null and r.stornoId is null then 1 else 0 end)) ");
		sb.append(" from hr.taltalix.pos.data.Racun r, hr.taltalix.pos.data.Kasa kas, hr.taltalix.pos.data.Konobar k ");
		sb.append(" where kas.id = r.kasaId ");
		sb.append(" and k.id = r.konobarId ");
		sb.append(" and k.sifra = ? ");
		sb.append(" and r.datum = ?  ");
		sb.append(" group by kas.sifra ");
		sb.append(" order by kas.sifra ");
		return (List<ZbirniBlagajnicki>)getHibernateTemplate().find(sb.toString(), new Object[] {konobar.getSifra(), datum});
	}

}
