/*
 * Shows Racun objects in four columns; any index past 3 gives null. The last column loads the
 * Racun named by getStornoId through RacunService on every read and shows its
 * getRedniBrojNarudzbe.
 */
package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;

import java.math.BigDecimal;
import java.util.Collection;

public class ListPanelModelPonisteniRacuniImpl extends DefaultListPanelModel<Racun> implements ListPanelModel<Racun> {

	public ListPanelModelPonisteniRacuniImpl(final RacunService racunService, Collection<Racun> racuni) {
		super(new String[]{"Nar.", "Stol", "Iznos", "Storno"}, racuni, new DynamicTableModel.ObjectToRow<Racun>(){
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
				} else if (columnIndex == 2) {
					BigDecimal total = racun.getTotal();
					// A missing total is shown as zero.
					if(null == total)
						total = BigDecimal.ZERO;
					
					return TextFormatter.getCurrency(total);
				} else if(columnIndex == 3) {
					// The lookup runs on every read of this cell, including each comparison while
					// sorting this column.
					Racun ponistavajucRacun = racunService.findById(racun.getStornoId());
					return ponistavajucRacun.getRedniBrojNarudzbe().toString();
				}
				
				return null;
			}
		});
	}
}
