/*
 * Holds one PostInquiry request, which Simple XML writes with every field as an attribute of a
 * PostInquiry element. Callers build it through the three public static factories. Each factory
 * passes its arguments to the private createDefaultInquiry for the shared fields and then sets
 * only RequestType, to 8, 4 or 2. WaiterId is the one attribute marked optional, and no factory
 * sets it, so it stays null unless setWaiterId is called. equals, hashCode and toString all cover
 * the same ten fields, so two requests built from identical arguments compare equal.
 */
package hr.taltalix.pos.pms.opera;

import hr.taltalix.common.utilities.DateUtilities;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PostInquiry")
public class OperaPMSPostInquiry {

    /**
     * Every attribute except WaiterId is marked required, so when a PostInquiry element is read,
     * the library rejects one that lacks any of them.
     */
    @Attribute(name = "InquiryInformation", required = true)
    private String                InquiryInformation;
    @Attribute(name = "MaximumReturnedMatches", required = true)
    private Integer               MaximumReturnedMatches;
    @Attribute(name = "SequenceNumber", required = true)
    private Integer               SequenceNumber;
    @Attribute(name = "RequestType", required = true)
    private Integer               RequestType;
    @Attribute(name = "PaymentMethod", required = true)
    private String                PaymentMethod;
    /**
     * The field is the lowercase date, but the annotation maps it to the XML attribute Date, so
     * renaming the field does not change the element written.
     */
    @Attribute(name = "Date", required = true)
    private String                date;
    @Attribute(name = "Time", required = true)
    private String                Time;
    @Attribute(name = "RevenueCenter", required = true)
    private String                RevenueCenter;
    @Attribute(name = "WaiterId", required = false)
    private String                WaiterId;
    @Attribute(name = "WorkstationId", required = true)
    private String                WorkstationId;

    public String getInquiryInformation() {
        return InquiryInformation;
    }

    public void setInquiryInformation(String inquiryInformation) {
        InquiryInformation = inquiryInformation;
    }

    public Integer getMaximumReturnedMatches() {
        return MaximumReturnedMatches;
    }

    public void setMaximumReturnedMatches(Integer maximumReturnedMatches) {
        MaximumReturnedMatches = maximumReturnedMatches;
    }

    public Integer getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public Integer getRequestType() {
        return RequestType;
    }

    public void setRequestType(Integer requestType) {
        RequestType = requestType;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getRevenueCenter() {
        return RevenueCenter;
    }

    public void setRevenueCenter(String revenueCenter) {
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

    /**
     * Fills every field the three factories share and leaves RequestType null, which is why it is
     * private and why each factory must set RequestType afterwards. MaximumReturnedMatches is
     * fixed at 120 for every inquiry. Date and Time are both taken from the same Date value,
     * passed to DateUtilities with the patterns yyMMdd and HHmmss, so the two attributes describe
     * one instant.
     */
    private static OperaPMSPostInquiry createDefaultInquiry(
            String inquiryInformation,
            Integer sequenceNumber,
            String paymentMethodCode,
            Date time,
            String revenueCenter,
            String workstationId) {
        OperaPMSPostInquiry request = new OperaPMSPostInquiry();
        request.setInquiryInformation(inquiryInformation);
        request.setMaximumReturnedMatches(120);
        request.setSequenceNumber(sequenceNumber);
        // PaymentMethod is the plain string join of the code and the revenue center, not the code
        // alone: code "12" with center "03" gives "1203". Java string concatenation turns a null
        // part into the text null.
        request.setPaymentMethod(paymentMethodCode + revenueCenter);
        request.setDate(DateUtilities.getFormatted(time, "yyMMdd"));
        request.setTime(DateUtilities.getFormatted(time, "HHmmss"));
        request.setRevenueCenter(revenueCenter);
        request.setWorkstationId(workstationId);
        return request;
    }

    /**
     * Upper-cases inquiryInformation before building, so callers may pass the name in any case. A
     * null inquiryInformation throws NullPointerException here, before any request object exists.
     */
    public static OperaPMSPostInquiry createGuestNameInquiry(
            String inquiryInformation,
            Integer sequenceNumber,
            String paymentMethodNo,
            Date date,
            String revenueCenter,
            String workstationId) {
        OperaPMSPostInquiry inquiry = createDefaultInquiry(
                inquiryInformation.toUpperCase(),
                sequenceNumber,
                paymentMethodNo,
                date,
                revenueCenter,
                workstationId);
        // The room number and key card factories set 4 and 2 instead. Apart from the upper-casing,
        // this value is the only thing that tells a guest name inquiry from the other two kinds.
        inquiry.setRequestType(8);
        return inquiry;
    }

    /**
     * Passes inquiryInformation through unchanged, unlike createGuestNameInquiry, and then sets
     * RequestType to 4.
     */
    public static OperaPMSPostInquiry createRoomNumberInquiry(
            String inquiryInformation,
            Integer sequenceNumber,
            String paymentMethod,
            Date time,
            String revenueCenter,
            String workstationId) {
        OperaPMSPostInquiry inquiry = createDefaultInquiry(
                inquiryInformation,
                sequenceNumber,
                paymentMethod,
                time,
                revenueCenter,
                workstationId);
        inquiry.setRequestType(4);
        return inquiry;
    }

    /**
     * Behaves like createRoomNumberInquiry except that RequestType is 2. inquiryInformation is
     * again sent without any change of case.
     */
    public static OperaPMSPostInquiry createKeyCardInquiry(
            String inquiryInformation,
            Integer sequenceNumber,
            String paymentMethodNo,
            Date date,
            String revenueCenter,
            String workstationId) {
        OperaPMSPostInquiry inquiry = createDefaultInquiry(
                inquiryInformation,
                sequenceNumber,
                paymentMethodNo,
                date,
                revenueCenter,
                workstationId);
        inquiry.setRequestType(2);
        return inquiry;
    }

    /**
     * Compares all ten attributes with null-safe equality, WaiterId included. It requires exactly
     * the same runtime class, so an instance of a subclass is never equal to an instance of this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperaPMSPostInquiry that = (OperaPMSPostInquiry) o;

        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (InquiryInformation != null ? !InquiryInformation.equals(that.InquiryInformation) : that.InquiryInformation != null)
            return false;
        if (MaximumReturnedMatches != null ? !MaximumReturnedMatches.equals(that.MaximumReturnedMatches) : that.MaximumReturnedMatches != null)
            return false;
        if (PaymentMethod != null ? !PaymentMethod.equals(that.PaymentMethod) : that.PaymentMethod != null)
            return false;
        if (RequestType != null ? !RequestType.equals(that.RequestType) : that.RequestType != null) return false;
        if (RevenueCenter != null ? !RevenueCenter.equals(that.RevenueCenter) : that.RevenueCenter != null)
            return false;
        if (SequenceNumber != null ? !SequenceNumber.equals(that.SequenceNumber) : that.SequenceNumber != null)
            return false;
        if (Time != null ? !Time.equals(that.Time) : that.Time != null) return false;
        if (WaiterId != null ? !WaiterId.equals(that.WaiterId) : that.WaiterId != null) return false;
        if (WorkstationId != null ? !WorkstationId.equals(that.WorkstationId) : that.WorkstationId != null)
            return false;

        return true;
    }

    /**
     * Combines the same ten fields as equals with the multiply-by-31 pattern, counting null as 0,
     * so equal requests hash alike. Changing a field after adding a request to a hash-based
     * collection changes its hash.
     */
    @Override
    public int hashCode() {
        int result = InquiryInformation != null ? InquiryInformation.hashCode() : 0;
        result = 31 * result + (MaximumReturnedMatches != null ? MaximumReturnedMatches.hashCode() : 0);
        result = 31 * result + (SequenceNumber != null ? SequenceNumber.hashCode() : 0);
        result = 31 * result + (RequestType != null ? RequestType.hashCode() : 0);
        result = 31 * result + (PaymentMethod != null ? PaymentMethod.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (Time != null ? Time.hashCode() : 0);
        result = 31 * result + (RevenueCenter != null ? RevenueCenter.hashCode() : 0);
        result = 31 * result + (WaiterId != null ? WaiterId.hashCode() : 0);
        result = 31 * result + (WorkstationId != null ? WorkstationId.hashCode() : 0);
        return result;
    }

    /**
     * Wraps only InquiryInformation, WaiterId and WorkstationId in quotes. The other values,
     * strings included, are printed bare.
     */
    @Override
    public String toString() {
        return "OperaPMSPostInquiry{" +
                "InquiryInformation='" + InquiryInformation + '\'' +
                ", MaximumReturnedMatches=" + MaximumReturnedMatches +
                ", SequenceNumber=" + SequenceNumber +
                ", RequestType=" + RequestType +
                ", PaymentMethod=" + PaymentMethod +
                ", Date=" + date +
                ", Time=" + Time +
                ", RevenueCenter=" + RevenueCenter +
                ", WaiterId='" + WaiterId + '\'' +
                ", WorkstationId='" + WorkstationId + '\'' +
                '}';
    }
}
