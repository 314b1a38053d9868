/*
 * Report query that returns summary cash rows for one waiter (Konobar) on one date.
 */
package hr.taltalix.pos.data.persistence;

import hr.taltalix.pos.data.Konobar;
import hr.taltalix.pos.data.ZbirniBlagajnicki;

import java.util.Date;
import java.util.List;

/**
 * Izvještaj: zbirni blagajnički.
 */
public interface ZbirniBlagajnickiDataService {

    List<ZbirniBlagajnicki> findByKonobar(Konobar konobar, Date datum);
}
