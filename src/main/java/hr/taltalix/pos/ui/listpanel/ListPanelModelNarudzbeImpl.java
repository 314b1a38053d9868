/*
 * Shows Racun objects in four columns. The mapper returns text per column index, and any index
 * past 3 gives null.
 */
package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.pos.data.Racun;

import java.math.BigDecimal;
import java.util.Collection;

public class ListPanelModelNarudzbeImpl extends DefaultListPanelModel<Racun> implements ListPanelModel<Racun> {

	public ListPanelModelNarudzbeImpl(Collection<Racun> narudzbe) {
		super(new String[]{"Nar.", "Stol", "Otvorio", "Iznos"}, narudzbe, new DynamicTableModel.ObjectToRow<Racun>(){
			@Override
			public Object getValue(Racun racun, int columnIndex) {
				if(columnIndex == 0) {
					return racun.getRedniBrojNarudzbe().toString();
				} else if(columnIndex == 1) {
					Integer stol = racun.getStol();
					// A getStol value below zero falls through to null, which leaves the cell
					// empty.
					if(stol > -1) {
						return stol.toString();
					}
				} else if(columnIndex == 2) {
					return racun.getUnosKorisnik();
				} else if (columnIndex == 3) {
					BigDecimal total = racun.getTotal();
					// A missing total is shown as the currency form of zero instead of failing.
					if(null == total)
						total = BigDecimal.ZERO;
					
					return TextFormatter.getCurrency(total);
				}
				return null;
			}
		});
	}
}
