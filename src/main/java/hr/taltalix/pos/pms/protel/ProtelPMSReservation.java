/*
 * Holds one reservation record read from a Reservation XML element. All sixteen fields are strings
 * and all are optional, so any element missing from the input leaves its field null. Numbers,
 * dates and flags are kept as raw text and never parsed here. equals, hashCode and toString cover
 * thirteen fields and leave out NotesRestaurant, CompanyName and GroupName. Two records that
 * differ only in those three therefore compare equal and print alike.
 */
package hr.taltalix.pos.pms.protel;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Reservation")
public class ProtelPMSReservation implements Serializable {

    /**
     * Reservation number as text. The payment item holds ResNo as a BigInteger, so moving a value
     * between them needs a conversion.
     */
    @Element(name = "ResNo", required = false)
    private String ResNo;

    @Element(name = "Blocked", required = false)
    private String Blocked;

    @Element(name = "Room", required = false)
    private String Room;

    @Element(name = "MPEHotel", required = false)
    private String MPEHotel;

    /**
     * ProtelPMSReservationList.getGuestByProfileId matches this text against Integer.toString of
     * the id. A stored value of 0042 therefore does not match id 42, and a value with surrounding
     * spaces never matches.
     */
    @Element(name = "Profile", required = false)
    private String Profile;

    @Element(name = "Salutation", required = false)
    private String Salutation;

    /**
     * filtrirajZaGostNaziv calls toUpperCase on this field and on LastName without a null check. A
     * record missing either name makes that filter throw NullPointerException.
     */
    @Element(name = "FirstName", required = false)
    private String FirstName;

    @Element(name = "LastName", required = false)
    private String LastName;

    /**
     * Arrival and Departure stay in whatever text form the XML carries; this class does no date
     * conversion.
     */
    @Element(name = "Arrival", required = false)
    private String Arrival;

    @Element(name = "Departure", required = false)
    private String Departure;

    @Element(name = "RoomRate", required = false)
    private String RoomRate;

    /**
     * Balance and CreditLimit are text, so equals compares them literally and treats 10.0 and
     * 10.00 as different.
     */
    @Element(name = "Balance", required = false)
    private String Balance;

    @Element(name = "CreditLimit", required = false)
    private String CreditLimit;

    /**
     * This field and the two after it are not used by equals, hashCode or toString.
     */
    @Element(name = "NotesRestaurant", required = false)
    private String NotesRestaurant;

    @Element(name = "CompanyName", required = false)
    private String CompanyName;

    @Element(name = "GroupName", required = false)
    private String GroupName;

    /**
     * The getters and setters below are plain field access, with no validation or trimming.
     */
    public String getResNo() {
        return ResNo;
    }

    public void setResNo(String resNo) {
        ResNo = resNo;
    }

    public String getBlocked() {
        return Blocked;
    }

    public void setBlocked(String blocked) {
        Blocked = blocked;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String room) {
        Room = room;
    }

    public String getMPEHotel() {
        return MPEHotel;
    }

    public void setMPEHotel(String MPEHotel) {
        this.MPEHotel = MPEHotel;
    }

    public String getProfile() {
        return Profile;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

    public String getSalutation() {
        return Salutation;
    }

    public void setSalutation(String salutation) {
        Salutation = salutation;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getArrival() {
        return Arrival;
    }

    public void setArrival(String arrival) {
        Arrival = arrival;
    }

    public String getDeparture() {
        return Departure;
    }

    public void setDeparture(String departure) {
        Departure = departure;
    }

    public String getRoomRate() {
        return RoomRate;
    }

    public void setRoomRate(String roomRate) {
        RoomRate = roomRate;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCreditLimit() {
        return CreditLimit;
    }

    public void setCreditLimit(String creditLimit) {
        CreditLimit = creditLimit;
    }

    public String getNotesRestaurant() {
        return NotesRestaurant;
    }

    public void setNotesRestaurant(String notesRestaurant) {
        NotesRestaurant = notesRestaurant;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    /**
     * Compares the thirteen fields one by one and treats two nulls as equal. The exact-class check
     * means an instance never equals an instance of a subclass.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProtelPMSReservation that = (ProtelPMSReservation) o;

        if (Arrival != null ? !Arrival.equals(that.Arrival) : that.Arrival != null) return false;
        if (Balance != null ? !Balance.equals(that.Balance) : that.Balance != null) return false;
        if (Blocked != null ? !Blocked.equals(that.Blocked) : that.Blocked != null) return false;
        if (CreditLimit != null ? !CreditLimit.equals(that.CreditLimit) : that.CreditLimit != null) return false;
        if (Departure != null ? !Departure.equals(that.Departure) : that.Departure != null) return false;
        if (FirstName != null ? !FirstName.equals(that.FirstName) : that.FirstName != null) return false;
        if (LastName != null ? !LastName.equals(that.LastName) : that.LastName != null) return false;
        if (MPEHotel != null ? !MPEHotel.equals(that.MPEHotel) : that.MPEHotel != null) return false;
        if (Profile != null ? !Profile.equals(that.Profile) : that.Profile != null) return false;
        if (ResNo != null ? !ResNo.equals(that.ResNo) : that.ResNo != null) return false;
        if (Room != null ? !Room.equals(that.Room) : that.Room != null) return false;
        if (RoomRate != null ? !RoomRate.equals(that.RoomRate) : that.RoomRate != null) return false;
        if (Salutation != null ? !Salutation.equals(that.Salutation) : that.Salutation != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same thirteen fields as equals in a multiply-by-31 chain, with null counting
        // as 0, so records that are equal always hash equally.
        int result = ResNo != null ? ResNo.hashCode() : 0;
        result = 31 * result + (Blocked != null ? Blocked.hashCode() : 0);
        result = 31 * result + (Room != null ? Room.hashCode() : 0);
        result = 31 * result + (MPEHotel != null ? MPEHotel.hashCode() : 0);
        result = 31 * result + (Profile != null ? Profile.hashCode() : 0);
        result = 31 * result + (Salutation != null ? Salutation.hashCode() : 0);
        result = 31 * result + (FirstName != null ? FirstName.hashCode() : 0);
        result = 31 * result + (LastName != null ? LastName.hashCode() : 0);
        result = 31 * result + (Arrival != null ? Arrival.hashCode() : 0);
        result = 31 * result + (Departure != null ? Departure.hashCode() : 0);
        result = 31 * result + (RoomRate != null ? RoomRate.hashCode() : 0);
        result = 31 * result + (Balance != null ? Balance.hashCode() : 0);
        result = 31 * result + (CreditLimit != null ? CreditLimit.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null field prints as null inside them, for
        // example Room='null'.
        final StringBuilder sb = new StringBuilder("ProtelPMSReservation{");
        sb.append("ResNo='").append(ResNo).append('\'');
        sb.append(", Blocked='").append(Blocked).append('\'');
        sb.append(", Room='").append(Room).append('\'');
        sb.append(", MPEHotel='").append(MPEHotel).append('\'');
        sb.append(", Profile='").append(Profile).append('\'');
        sb.append(", Salutation='").append(Salutation).append('\'');
        sb.append(", FirstName='").append(FirstName).append('\'');
        sb.append(", LastName='").append(LastName).append('\'');
        sb.append(", Arrival='").append(Arrival).append('\'');
        sb.append(", Departure='").append(Departure).append('\'');
        sb.append(", RoomRate='").append(RoomRate).append('\'');
        sb.append(", Balance='").append(Balance).append('\'');
        sb.append(", CreditLimit='").append(CreditLimit).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
