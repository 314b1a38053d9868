/*
 * Wraps the list of reservations in a Body element and writes each one inline as a Reservation
 * element. Besides plain access, it can narrow the list to guests whose names match a search text
 * and find a guest by profile id.
 */
package hr.taltalix.pos.pms.protel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Body")
public class ProtelPMSReservationList {

    @ElementList(entry = "Reservation", inline = true, required = true)
    private Collection<ProtelPMSReservation> items = new ArrayList<ProtelPMSReservation>();

    public Collection<ProtelPMSReservation> getReservations()
    {
        return items;
    }

    public void setReservations(Collection<ProtelPMSReservation> items)
    {
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProtelPMSReservationList that = (ProtelPMSReservationList) o;

        if (items != null ? !items.equals(that.items) : that.items != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return items != null ? items.hashCode() : 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ProtelPMSReservationList{");
        sb.append("reservations=").append(items);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The match ignores case and runs both ways: a guest is kept if either name contains the input
     * or the input contains either name. For example, input ABC XYZ keeps a guest whose FirstName
     * is abc. An empty input, or an empty name, always matches, while a null input or null name
     * throws NullPointerException.
     */
    public void filtrirajZaGostNaziv(String input) {
        List<ProtelPMSReservation> lista = new ArrayList<ProtelPMSReservation>();
        input = input.toUpperCase();
        for (ProtelPMSReservation gost:items)
        {
            if (gost.getFirstName().toUpperCase().contains(input) || gost.getLastName().toUpperCase().contains(input)
                    || input.contains(gost.getFirstName().toUpperCase()) || input.contains(gost.getLastName().toUpperCase()))
                lista.add(gost);
        }

        // Replaces the collection instead of removing from it, so the earlier collection is left
        // as it was while this object keeps only the matches. Each further call narrows the list
        // again.
        items = lista;
    }

    /**
     * Returns the first reservation whose Profile equals the id's decimal text. Returns null when
     * the id is null or nothing matches.
     */
    public ProtelPMSReservation getGuestByProfileId(Integer profileID){

        for (ProtelPMSReservation res : items)
        {
            // Profile is stored as text, so compare against the id's string form
            if (profileID != null && profileID.toString().equals(res.getProfile()))
                return res;
        }

        return null;
    }
}
