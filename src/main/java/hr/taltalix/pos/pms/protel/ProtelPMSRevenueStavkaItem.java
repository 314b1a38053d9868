/*
 * Represents one revenue line of an invoice as an XML Item element. It holds a fixed Type of
 * Revenue, a product group, the amount as ready-made text, a tax classification and a description.
 * ProtelPMSCloseInvoice collects these in its inline Item list. equals, hashCode and toString use
 * all five fields.
 */
package hr.taltalix.pos.pms.protel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class ProtelPMSRevenueStavkaItem
{

    /**
     * There is no setter, so Type stays Revenue unless XML reading overwrites it.
     */
    @Element(name = "Type", required = true)
    private String Type = "Revenue";
    @Element(name = "Productgroup", required = true)
    private Long Productgroup = 0L;

    /**
     * The amount is text, not a number, so it is written exactly as the caller formatted it.
     * equals compares it literally, so 5.0 and 5.00 make different items.
     */
    @Element(name = "TotalAmount", required = true)
    private String TotalAmount = "";

    /**
     * Starts null although marked required; only the four-argument constructor or
     * setTaxClassification gives it a value.
     */
    @Element(name = "TaxClassification", required = true)
    private Integer TaxClassification = null;

    @Element(name = "Text", required = true)
    private String Text = "";

    public ProtelPMSRevenueStavkaItem()
    {

    }

    /**
     * The arguments map in order to product group, amount text, tax classification and
     * description; Type keeps Revenue.
     */
    public ProtelPMSRevenueStavkaItem(Long grupaProizvoda, String iznos, Integer tax, String naziv)
    {
        Productgroup = grupaProizvoda;
        TotalAmount = iznos;
        TaxClassification = tax;
        Text = naziv;
    }


    public String getType()
    {
        return Type;
    }

    public Long getProductgroup()
    {
        return Productgroup;
    }

    public void setProductgroup(Long grupaProizvoda)
    {
        Productgroup = grupaProizvoda;
    }


    public String getTotalAmount()
    {
        return TotalAmount;
    }

    public void setTotalAmount(String iznos)
    {
        TotalAmount = iznos;
    }

    public Integer getTaxClassification()
    {
        return TaxClassification;
    }

    public void setTaxClassification(Integer tax)
    {
        TaxClassification = tax;
    }

    public String getText()
    {
        return Text;
    }

    public void setText(String infotext)
    {
        Text = infotext;
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares field by field and treats two nulls as equal. The exact-class check means this
        // never equals a payment item or any subclass.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProtelPMSRevenueStavkaItem that = (ProtelPMSRevenueStavkaItem) o;

        if (Productgroup != null ? !Productgroup.equals(that.Productgroup) : that.Productgroup != null) return false;
        if (TaxClassification != null ? !TaxClassification.equals(that.TaxClassification) : that.TaxClassification != null)
            return false;
        if (Text != null ? !Text.equals(that.Text) : that.Text != null) return false;
        if (TotalAmount != null ? !TotalAmount.equals(that.TotalAmount) : that.TotalAmount != null) return false;
        if (Type != null ? !Type.equals(that.Type) : that.Type != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields as equals in a multiply-by-31 chain, with null as 0, so
        // equal items always hash equally.
        int result = Type != null ? Type.hashCode() : 0;
        result = 31 * result + (Productgroup != null ? Productgroup.hashCode() : 0);
        result = 31 * result + (TotalAmount != null ? TotalAmount.hashCode() : 0);
        result = 31 * result + (TaxClassification != null ? TaxClassification.hashCode() : 0);
        result = 31 * result + (Text != null ? Text.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("ProtelPMSRevenueStavkaItem{");
        sb.append("Type='").append(Type).append('\'');
        sb.append(", Productgroup=").append(Productgroup);
        sb.append(", TotalAmount='").append(TotalAmount).append('\'');
        sb.append(", TaxClassification=").append(TaxClassification);
        sb.append(", Text='").append(Text).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
