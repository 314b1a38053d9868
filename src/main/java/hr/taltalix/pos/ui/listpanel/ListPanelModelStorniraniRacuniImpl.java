/*
 * Shows Racun objects in five columns. Column 1 gives "Da" or "Ne" from isFiskaliziran, and
 * indexes past 4 give null. The last column loads the Racun named by getStornoId through
 * RacunService on each read.
 */
package hr.taltalix.pos.ui.listpanel;

import hr.taltalix.common.ui.table.DynamicTableModel;
import hr.taltalix.common.utilities.TextFormatter;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.RacunService;

import java.util.Collection;

public class ListPanelModelStorniraniRacuniImpl extends DefaultListPanelModel<Racun> implements ListPanelModel<Racun> {

	public ListPanelModelStorniraniRacuniImpl(final RacunService racunService, Collection<Racun> racuni) {
		super(new String[]{"Račun", "Fisk.", "Stol", "Iznos", "Storno"}, racuni, new DynamicTableModel.ObjectToRow<Racun>(){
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
					// A getStol value below zero falls through to null, which leaves the cell
					// empty.
					if(stol > -1) {
						return stol.toString();
					}
				} else if(columnIndex == 3) {
					return TextFormatter.getCurrency(racun.getTotal());
				} else if(columnIndex == 4) {
					Racun stornirajuciRacun = racunService.findById(racun.getStornoId());
					// This returns the value itself, not its toString. Sorting therefore uses
					// compareTo when the value is Comparable, and the renderer aligns it right if
					// it is an Integer.
					return stornirajuciRacun.getRedniBrojNarudzbe();
				}
				
				return null;
			}
		});
	}
}
