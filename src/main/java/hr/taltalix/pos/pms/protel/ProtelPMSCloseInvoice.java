/*
 * Holds the body of an invoice-closing message that Simple XML maps to XML. The body has an
 * invoice number, an outlet, a user, a creation timestamp as text, the revenue lines and a $VP$
 * element. createInvoice fills every field, including the payment item, whose setter is private.
 * The payment item has no mapping annotation, so it stays with the object but is not one of the
 * mapped elements.
 */
package hr.taltalix.pos.pms.protel;

import hr.taltalix.common.utilities.DateUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Body")
public class ProtelPMSCloseInvoice
{


    @Element(name = "Invoice", required = true)
    private Integer Invoice = null;
    //Outlet koji generira racun
    @Element(name = "Outlet", required = true)
    private Integer Outlet = null;
    //Korisnik koji generira
    @Element(name = "User",required = true)
    private Long User = null;

    @Element(name = "Creation", required = true)
    private String Creation = null;

    /**
     * Inline means each revenue line is written as its own Item element directly under Body, with
     * no wrapper element around the list.
     */
    @ElementList(entry = "Item", inline = true, required = true)
    private Collection<ProtelPMSRevenueStavkaItem> items = new ArrayList<ProtelPMSRevenueStavkaItem>();


    /**
     * Starts empty and has no setter in this class, so it is written as an empty $VP$ element.
     */
    @Element(name = "$VP$",  required = true)
    private String vp = "";

    private ProtelPMSPaymentItem vrstaPlacanja;


    public static ProtelPMSCloseInvoice createInvoice(Integer invoice, Integer outlet, Long user, Date cal, List<ProtelPMSRevenueStavkaItem> stavke, ProtelPMSPaymentItem vrstaPlacanja)
    {
        ProtelPMSCloseInvoice invoiceClose = new ProtelPMSCloseInvoice();
        invoiceClose.setInvoice(invoice);
        invoiceClose.setOutlet(outlet);
        invoiceClose.setUser(user);
        // The pattern gives 14 digits with no separators: four-digit year, then two-digit month,
        // day, 24-hour hour, minute and second.
        invoiceClose.setCreation(DateUtilities.getFormatted(cal, "yyyyMMddHHmmss"));
        // The caller's list is stored by reference, not copied, so later changes to that list show
        // up in the invoice.
        invoiceClose.setStavke(stavke);
        invoiceClose.setvrstaPlacanja(vrstaPlacanja);
        return invoiceClose;
    }


    public ProtelPMSCloseInvoice()
    {
    }

    public Integer getInvoice()
    {
        return Invoice;
    }

    public void setInvoice(Integer invoice)
    {
        Invoice = invoice;
    }

    public Integer getOutlet()
    {
        return Outlet;
    }

    public void setOutlet(Integer outlet)
    {
        Outlet = outlet;
    }


    public Long getUser()
    {
        return User;
    }

    public void setUser(Long user)
    {
        User = user;
    }

    public String getCreation()
    {
        return Creation;
    }

    public void setCreation(String creation){ Creation = creation; }

    public Collection<ProtelPMSRevenueStavkaItem> getStavke()
    {
        return items;
    }

    public void setStavke(Collection<ProtelPMSRevenueStavkaItem> items)
    {
        this.items = items;
    }


    private void setvrstaPlacanja(ProtelPMSPaymentItem vrstaPlacanja){
        this.vrstaPlacanja= vrstaPlacanja;
    }

    public ProtelPMSPaymentItem getVrstaPlacanja()
    {
        return vrstaPlacanja;
    }
}
