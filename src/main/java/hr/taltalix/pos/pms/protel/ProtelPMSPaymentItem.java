/*
 * Represents the payment line of an invoice as an XML Item element: a fixed Type of Payment, the
 * total amount, a payment code and an optional reservation number. The three-argument constructor
 * sets the reservation number and the two-argument one leaves it null. equals, hashCode and
 * toString all use the same four fields.
 */
package hr.taltalix.pos.pms.protel;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Item")
public class ProtelPMSPaymentItem
{

    /**
     * There is no setter, so Type keeps the value Payment unless XML reading overwrites it.
     */
    @Element(name = "Type", required = true)
    private String Type = "Payment";

    @Element(name = "TotalAmount", required = true)
    private BigDecimal TotalAmount = BigDecimal.ZERO;

    @Element(name = "Payment", required = true)
    private Integer Payment = 0;

    /**
     * Optional, so it may stay null. The reservation records hold ResNo as text, so a caller
     * moving a value across must convert it to BigInteger.
     */
    @Element(name = "ResNo", required = false)
    private BigInteger ResNo = null;

    public ProtelPMSPaymentItem()
    {

    }

    public ProtelPMSPaymentItem(BigDecimal validnummer, Integer typepayment, BigInteger reservationnumber)
    {
        TotalAmount = validnummer;
        Payment = typepayment;
        ResNo = reservationnumber;
    }

    /**
     * ResNo keeps its null default here.
     */
    public ProtelPMSPaymentItem(BigDecimal validnummer, Integer typepayment)
    {
        TotalAmount = validnummer;
        Payment = typepayment;

    }

    public String getType()
    {
        return Type;
    }

    public BigDecimal getTotalAmount()
    {
        return TotalAmount;
    }

    public void setTotalAmount(BigDecimal TotalAmount)
    {
        this.TotalAmount = TotalAmount;
    }

    public Integer getPayment()
    {
        return Payment;
    }

    public void setPayment(Integer Payment)
    {
        this.Payment = Payment;
    }

    public BigInteger getResNo()
    {
        return ResNo;
    }

    public void setResNo(BigInteger ResNo)
    {
        this.ResNo = ResNo;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProtelPMSPaymentItem that = (ProtelPMSPaymentItem) o;

        if (Payment != null ? !Payment.equals(that.Payment) : that.Payment != null) return false;
        if (ResNo != null ? !ResNo.equals(that.ResNo) : that.ResNo != null) return false;
        // BigDecimal.equals also compares scale, so an amount of 10.0 is not equal to 10.00 even
        // though the two have the same numeric value.
        if (TotalAmount != null ? !TotalAmount.equals(that.TotalAmount) : that.TotalAmount != null) return false;
        if (Type != null ? !Type.equals(that.Type) : that.Type != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same four fields as equals in a multiply-by-31 chain, so equal items get
        // equal hashes. BigDecimal's hash also depends on scale, which keeps it consistent with
        // equals.
        int result = Type != null ? Type.hashCode() : 0;
        result = 31 * result + (TotalAmount != null ? TotalAmount.hashCode() : 0);
        result = 31 * result + (Payment != null ? Payment.hashCode() : 0);
        result = 31 * result + (ResNo != null ? ResNo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("ProtelPMSPaymentItem{");
        sb.append("Type='").append(Type).append('\'');
        sb.append(", TotalAmount='").append(TotalAmount).append('\'');
        sb.append(", Payment=").append(Payment);
        sb.append(", ResNo=").append(ResNo);
        sb.append('}');
        return sb.toString();
    }
}
