/*
 * Declares the client side of the Protel PMS link: a session opened with the kasa, reservation
 * lookups by name, key card or room that return a ProtelPMSReservationList, and four invoice calls
 * that each return a ProtelPMSResponse. The invoice calls come in close/open pairs, one pair for a
 * cash invoice and one for a guest invoice. The guest pair also takes a ProtelPMSReservation.
 */
package hr.taltalix.pos.pms.protel.client;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.protel.ProtelPMSReservation;
import hr.taltalix.pos.pms.protel.ProtelPMSReservationList;
import hr.taltalix.pos.pms.protel.ProtelPMSResponse;

import java.util.List;

import org.apache.http.ConnectionClosedException;

/**
 * Reservation lookups and invoice close/reopen in the Protel PMS.
 */
public interface ProtelPmsService {

    /**
     * Reports success as a boolean in addition to declaring PmsRequestException, so a false result
     * has to be checked separately.
     */
    boolean connect(Kasa kasa) throws PmsRequestException;

    void disconnect() throws PmsRequestException;

    boolean isConnected();

    ProtelPMSReservationList getGuestsByName(String name, String value, String taskResNo, Racun racun, Kasa kasa)
            throws PmsRequestException, ConnectionClosedException;

    ProtelPMSReservationList getGuestsByKeyCard(String key, String value, String taskResNo, Racun racun, Kasa kasa)
            throws PmsRequestException, ConnectionClosedException;

    ProtelPMSReservationList getGuestsByRoomNumber(String room, String value, String taskResNo, Racun racun, Kasa kasa)
            throws PmsRequestException, ConnectionClosedException;

    /**
     * Close and open share one signature, so swapping the two calls still compiles; only the
     * method name tells them apart.
     */
    ProtelPMSResponse closeCashInvoice(String hotelSifra, Racun racun, List<Stavka> stavke, String vrstaPlacanja)
            throws PmsRequestException, ConnectionClosedException;

    ProtelPMSResponse openCashInvoice(String hotelSifra, Racun racun, List<Stavka> stavke, String vrstaPlacanja)
            throws PmsRequestException, ConnectionClosedException;

    ProtelPMSResponse closeGuestInvoice(String hotelSifra, Racun racun, List<Stavka> stavke,
            ProtelPMSReservation reservation, String vrstaPlacanja) throws PmsRequestException, ConnectionClosedException;

    ProtelPMSResponse openGuestInvoice(String hotelSifra, Racun racun, List<Stavka> stavke,
            ProtelPMSReservation reservation, String vrstaPlacanja) throws PmsRequestException, ConnectionClosedException;
}
