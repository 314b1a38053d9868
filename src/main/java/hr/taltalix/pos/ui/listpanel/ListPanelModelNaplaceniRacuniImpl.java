/*
 * Shows Racun objects in five columns. The mapper returns text for each column index and null for
 * any index past 4. The last column asks the service for the payment type on every read, and
 * sorting reads that column too.
 */
package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.pos.data.NaplataRacunaService;
import hr.taltalix.pos.data.Racun;

import java.util.Collection;

public class ListPanelModelNaplaceniRacuniImpl extends DefaultListPanelModel<Racun> implements ListPanelModel<Racun> {

	public ListPanelModelNaplaceniRacuniImpl(final NaplataRacunaService naplataRacunaService, Collection<Racun> racuni) {
		super(new String[]{"Račun", "Fisk.", "Stol", "Iznos", "Naplata"}, racuni, new DynamicTableModel.ObjectToRow<Racun>(){
			@Override
			public Object getValue(Racun racun, int columnIndex) {
				if(columnIndex == 0) {
					return racun.getRedniBrojRacuna().toString();
				} else if(columnIndex == 1) {
					if(racun.isFiskaliziran())
						return "Da";
					else 
						return "Ne";
				} else if(columnIndex == 2) {
					Integer stol = racun.getStol();
					// A getStol value below zero falls through to the final null, which leaves the
					// cell empty.
					if(stol > -1) {
						return stol.toString();
					}
				} else if(columnIndex == 3) {
					return TextFormatter.getCurrency(racun.getTotal());
				} else if(columnIndex == 4) {
					return naplataRacunaService.findVrstaNaplate(racun).getNaziv();
				}
				
				return null;
			}
		});
	}
}
