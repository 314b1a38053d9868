/*
 * Holds a PostList response that Simple XML reads: header attributes, plus the PostListItem
 * elements found directly under PostList, collected into listItems. After reading, callers can
 * narrow listItems in place with filtrirajZaOj and filtrirajZaGostNaziv. Each filter replaces the
 * collection with a new ArrayList, so filters applied one after another combine, and removed items
 * cannot be restored. getItemIndex and getGuestByProfileId search whatever listItems holds at the
 * moment they are called.
 */
package hr.taltalix.pos.pms.opera;

import hr.taltalix.pos.data.OrganizacijskaJedinica;

import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PostList")
public class OperaPMSPostList {

    /**
     * inline = true means the items appear as PostListItem children with no wrapping list element.
     * The field starts as an empty ArrayList, so the search and filter methods work on a new
     * instance before anything is set.
     */
    @ElementList(entry = "PostListItem", inline = true)
    private Collection<OperaPMSPostListItem> listItems = new ArrayList<>();
    @Attribute(name = "SequenceNumber")
    private Integer SequenceNumber;
    @Attribute(name = "HotelId")
    private String HotelId;
    /**
     * PaymentMethod and RevenueCenter are Integer here, while the inquiry sends them as strings,
     * so when a list is read these attribute values must parse as whole numbers.
     */
    @Attribute(name = "PaymentMethod")
    private Integer PaymentMethod;
    @Attribute(name = "RevenueCenter")
    private Integer RevenueCenter;
    @Attribute(name = "WaiterId", required=false)
    private String WaiterId;
    @Attribute(name = "WorkstationId")
    private String WorkstationId;
    @Attribute(name = "Date")
    private String Date;
    @Attribute(name = "Time")
    private String Time;

    public OperaPMSPostList() {
    }

    public Collection<OperaPMSPostListItem> getListItems() {
        return listItems;
    }

    public void setListItems(Collection<OperaPMSPostListItem> listItems) {
        this.listItems = listItems;
    }

    public Integer getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public String getHotelId() {
        return HotelId;
    }

    public void setHotelId(String hotelId) {
        HotelId = hotelId;
    }

    public Integer getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(Integer paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public Integer getRevenueCenter() {
        return RevenueCenter;
    }

    public void setRevenueCenter(Integer revenueCenter) {
        RevenueCenter = revenueCenter;
    }

    public String getWaiterId() {
        return WaiterId;
    }

    public void setWaiterId(String waiterId) {
        WaiterId = waiterId;
    }

    public String getWorkstationId() {
        return WorkstationId;
    }

    public void setWorkstationId(String workstationId) {
        WorkstationId = workstationId;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Returns the 1-based position of the first item equal to listItem, because index is
     * incremented before the comparison, or -1 when nothing matches: for items [a, b, c], b gives
     * 2. Equality is OperaPMSPostListItem.equals, which ignores that item's own index, requestType
     * and inquiryinformation.
     */
    public int getItemIndex(OperaPMSPostListItem listItem) {
        int index = 0;
        for (OperaPMSPostListItem item : listItems) {
            index++;
            if (item.equals(listItem))
                return index;
        }
        return -1;
    }
    
    /**
     * Keeps only the items whose Reference2 equals oj.getSifra(), so an item with a null
     * Reference2 never matches. A null code from oj throws NullPointerException as soon as there
     * is at least one item. The old collection is left unchanged, so a reference taken earlier
     * from getListItems still holds every item.
     */
    public void filtrirajZaOj(OrganizacijskaJedinica oj) {
        Collection<OperaPMSPostListItem> newListItems = new ArrayList<>();
        String sifraOj = oj.getSifra();
        for (OperaPMSPostListItem item : listItems) {
            if (sifraOj.equals(item.getReference2())) newListItems.add(item);
        }
        listItems = newListItems;
    }

    /**
     * Keeps the items whose first or last name contains nazivGosta, after both sides are
     * upper-cased, so "smi" matches "Smith". An empty nazivGosta keeps every item, because every
     * string contains the empty string. A null nazivGosta, or an item with a null name, throws
     * NullPointerException.
     */
    public void filtrirajZaGostNaziv(String nazivGosta) {
        Collection<OperaPMSPostListItem> newListItems = new ArrayList<>();
        String naziv = nazivGosta.toUpperCase();
        for (OperaPMSPostListItem item : listItems) {
            if (item.getFirstName().toUpperCase().contains(naziv) ||
                    item.getLastName().toUpperCase().contains(naziv)) {
                newListItems.add(item);
            }
        }
        listItems = newListItems;
    }

    /**
     * Returns the first item whose ProfileId equals profileId by value, or null when none does,
     * which includes the case where profileId is null. An item with a null ProfileId throws
     * NullPointerException when it is reached.
     */
    public OperaPMSPostListItem getGuestByProfileId(Integer profileId) {
        for (OperaPMSPostListItem guestItem : listItems) {
            if (guestItem.getProfileId().equals(profileId)) {
                return guestItem;
            }
        }
        return null;
    }

    /**
     * Compares the eight header attributes and then listItems. How listItems compares depends on
     * its collection type; for the default ArrayList, the order of the items matters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperaPMSPostList that = (OperaPMSPostList) o;

        if (Date != null ? !Date.equals(that.Date) : that.Date != null) return false;
        if (HotelId != null ? !HotelId.equals(that.HotelId) : that.HotelId != null) return false;
        if (PaymentMethod != null ? !PaymentMethod.equals(that.PaymentMethod) : that.PaymentMethod != null)
            return false;
        if (RevenueCenter != null ? !RevenueCenter.equals(that.RevenueCenter) : that.RevenueCenter != null)
            return false;
        if (SequenceNumber != null ? !SequenceNumber.equals(that.SequenceNumber) : that.SequenceNumber != null)
            return false;
        if (Time != null ? !Time.equals(that.Time) : that.Time != null) return false;
        if (WaiterId != null ? !WaiterId.equals(that.WaiterId) : that.WaiterId != null) return false;
        if (WorkstationId != null ? !WorkstationId.equals(that.WorkstationId) : that.WorkstationId != null)
            return false;
        if (listItems != null ? !listItems.equals(that.listItems) : that.listItems != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = listItems != null ? listItems.hashCode() : 0;
        result = 31 * result + (SequenceNumber != null ? SequenceNumber.hashCode() : 0);
        result = 31 * result + (HotelId != null ? HotelId.hashCode() : 0);
        result = 31 * result + (PaymentMethod != null ? PaymentMethod.hashCode() : 0);
        result = 31 * result + (RevenueCenter != null ? RevenueCenter.hashCode() : 0);
        result = 31 * result + (WaiterId != null ? WaiterId.hashCode() : 0);
        result = 31 * result + (WorkstationId != null ? WorkstationId.hashCode() : 0);
        result = 31 * result + (Date != null ? Date.hashCode() : 0);
        result = 31 * result + (Time != null ? Time.hashCode() : 0);
        return result;
    }

    /**
     * Prints only the number of items, not the items themselves.
     */
    @Override
    public String toString() {
        return "OperaPMSPostList{" +
                "listItemsSize=" + listItems.size() +
                ", SequenceNumber=" + SequenceNumber +
                ", HotelId=" + HotelId +
                ", PaymentMethod=" + PaymentMethod +
                ", RevenueCenter=" + RevenueCenter +
                ", WaiterId='" + WaiterId + '\'' +
                ", WorkstationId='" + WorkstationId + '\'' +
                ", Date=" + Date +
                ", Time=" + Time +
                '}';
    }
}
