/*
 * Declares the client side of the Opera PMS link for a till: a session opened with the kasa, guest
 * lookups by name, key card or room number that each return an OperaPMSPostList, and two postings
 * that return an OperaPMSPostAnswer. Lookups and postings declare ConnectionClosedException as
 * well as PmsRequestException, so a dropped connection reaches the caller as its own checked type.
 * connect and disconnect declare only PmsRequestException.
 */
package hr.taltalix.pos.pms.opera.client;

import hr.taltalix.pos.data.Kasa;
import hr.taltalix.pos.data.Racun;
import hr.taltalix.pos.data.Stavka;
import hr.taltalix.pos.pms.PmsRequestException;
import hr.taltalix.pos.pms.opera.OperaPMSPostAnswer;
import hr.taltalix.pos.pms.opera.OperaPMSPostList;
import hr.taltalix.pos.pms.opera.OperaPMSPostListItem;

import java.util.List;

import org.apache.http.ConnectionClosedException;

/**
 * Guest lookups and postings to the Opera PMS. In the lookups magnetic is the payment code and
 * guestNumber the revenue-centre code.
 */
public interface OperaPmsService {

    /**
     * A false result and a thrown PmsRequestException are separate outcomes, and the caller has to
     * handle both.
     */
    boolean connect(Kasa kasa) throws PmsRequestException;

    void disconnect() throws PmsRequestException;

    boolean isConnected();

    OperaPMSPostList getGuestsByName(String name, String magnetic, String guestNumber, Racun racun, Kasa kasa)
            throws PmsRequestException, ConnectionClosedException;

    OperaPMSPostList getGuestsByKeyCard(String keyCard, String magnetic, String guestNumber, Racun racun, Kasa kasa)
            throws PmsRequestException, ConnectionClosedException;

    /**
     * This overload also takes mjestoKorisnika; the shorter key-card lookup above has no such
     * argument.
     */
    OperaPMSPostList getGuestsByKeyCard(String keyCard, String magnetic, String guestNumber, Racun racun, Kasa kasa,
            String mjestoKorisnika) throws PmsRequestException, ConnectionClosedException;

    OperaPMSPostList getGuestsByRoomNumber(String roomNumber, String magnetic, String guestNumber, Racun racun,
            Kasa kasa) throws PmsRequestException, ConnectionClosedException;

    OperaPMSPostList getGuestsByRoomNumber(String roomNumber, String magnetic, String guestNumber, Racun racun,
            Kasa kasa, String mjestoKorisnika) throws PmsRequestException, ConnectionClosedException;

    /**
     * Charges the bill to the guest's room account.
     */
    OperaPMSPostAnswer postGuestRacun(String workstationId, Racun racun, List<Stavka> stavke,
            OperaPMSPostListItem guest, String paymentMethod) throws PmsRequestException, ConnectionClosedException;

    /**
     * Unlike postGuestRacun, this posting names the account by a reservation number string instead
     * of a guest item.
     */
    OperaPMSPostAnswer postCashRequest(String workstationId, String reservationNumber, Racun racun,
            List<Stavka> stavke, String paymentMethod) throws PmsRequestException, ConnectionClosedException;
}
