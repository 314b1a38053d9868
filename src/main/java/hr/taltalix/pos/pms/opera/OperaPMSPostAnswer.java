package hr.taltalix.pos.pms.opera;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Structure of post answer received by the Opera PMS
 */
@Root(name="PostAnswer")
public class OperaPMSPostAnswer {

    // Status odgovra od PMS POStRequest poruke
    static final String OK = "OK";

    /**
     * Attributes of the PostAnswer root are mapped by Simple XML. All are optional, so any missing
     * attribute leaves its field null. The no-argument constructor lets the object be created
     * empty and filled from XML.
     */
    @Attribute(name="RoomNumber", required=false)
    private String roomNumber;

    /**
     * Numeric attributes are boxed Integer so an absent value stays null rather than becoming 0. A
     * present value that is not an integer fails parsing.
     */
    @Attribute(name="ReservationId", required=false)
    private Integer reservationId;

    @Attribute(name="ProfileId", required=false)
    private Integer profileId;

    @Attribute(name="LastName", required=false)
    private String lastName;

    @Attribute(name="AnswerStatus", required=false)
    private String answerStatus;

    @Attribute(name="ResponseText", required=false)
    private String responseText;

    @Attribute(name="CheckNumber", required=false)
    private String checkNumber;

    @Attribute(name="SequenceNumber", required=false)
    private Integer sequenceNumber;

    @Attribute(name="HotelId", required=false)
    private String hotelId;

    @Attribute(name="Date", required=false)
    private String date;

    @Attribute(name="Time", required=false)
    private String time;

    @Attribute(name="PaymentMethod", required=false)
    private Integer paymentMethod;

    @Attribute(name="RevenueCenter", required=false)
    private Integer revenueCenter;

    @Attribute(name="WaiterId", required=false)
    private String waiterId;

    @Attribute(name="WorkstationId", required=false)
    private String workstationId;

    // Default constructor
    public OperaPMSPostAnswer() {
    }

    /**
     * Basic right constructor
     *
     * @param answerStatus {@link #answerStatus}
     * @param responseText {@link #responseText}
     * @param sequenceNumber {@link #sequenceNumber}
     * @param hotelId {@link #hotelId}
     * @param date {@link #date}
     * @param time {@link #time}
     * @param paymentMethod {@link #paymentMethod}
     * @param revenueCenter {@link #revenueCenter}
     * @param waiterId {@link #waiterId}
     * @param workstationId {@link #workstationId}
     */
    public OperaPMSPostAnswer(String answerStatus, String responseText, Integer sequenceNumber,
                              String hotelId, String date, String time, Integer paymentMethod,
                              Integer revenueCenter, String waiterId, String workstationId) {
        // roomNumber, reservationId, profileId, lastName and checkNumber are not set by this
        // constructor and remain null.
        this.answerStatus = answerStatus;
        this.responseText = responseText;
        this.sequenceNumber = sequenceNumber;
        this.hotelId = hotelId;
        this.date = date;
        this.time = time;
        this.paymentMethod = paymentMethod;
        this.revenueCenter = revenueCenter;
        this.waiterId = waiterId;
        this.workstationId = workstationId;
    }

    /**
     * Get new instance fill Answer Status and response text.
     * @param responseText
     * @return
     */
    public static OperaPMSPostAnswer createPOSErrorAnswer(String responseText) {
        // "POS" differs from OK, so the result reports isErrorResponse() true. All fields other
        // than status and text stay null.
        OperaPMSPostAnswer operaPMSPostAnswer = new OperaPMSPostAnswer();
        operaPMSPostAnswer.setAnswerStatus("POS");
        operaPMSPostAnswer.setResponseText(responseText);
        return operaPMSPostAnswer;
    }
    // Getteri i setteri

    /**
     * @return {@link #roomNumber}
     */
    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * @param roomNumber value to set to {@link #roomNumber}
     */
    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * @return {@link #reservationId}
     */
    public Integer getReservationId() {
        return reservationId;
    }

    /**
     * @param reservationId value to set to {@link #reservationId}
     */
    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }

    /**
     * @return {@link #profileId}
     */
    public Integer getProfileId() {
        return profileId;
    }

    /**
     * @param profileId
     */
    public void setProfileId(Integer profileId) {
        this.profileId = profileId;
    }

    /**
     * @return {@link #lastName}
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName value to set to {@link #lastName}
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return {@link #answerStatus}
     */
    public String getAnswerStatus() {
        return answerStatus;
    }

    /**
     * @param answerStatus value to set to {@link #answerStatus}
     */
    public void setAnswerStatus(String answerStatus) {
        this.answerStatus = answerStatus;
    }

    /**
     * @return {@link #responseText}
     */
    public String getResponseText() {
        return responseText;
    }

    /**
     * @param responseText value to set to {@link #responseText}
     */
    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

    /**
     * @return {@link #checkNumber}
     */
    public String getCheckNumber() {
        return checkNumber;
    }

    /**
     * @param checkNumber value to set to {@link #checkNumber}
     */
    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    /**
     * @return {@link #sequenceNumber}
     */
    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * @param sequenceNumber value to set to {@link #sequenceNumber}
     */
    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * @return {@link #hotelId}
     */
    public String getHotelId() {
        return hotelId;
    }

    /**
     * @param hotelId value to set to {@link #hotelId}
     */
    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * @return {@link #date}
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date value to set to {@link #date}
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return {@link #time}
     */
    public String getTime() {
        return time;
    }

    /**
     * @param time value to set to {@link #time}
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * @return {@link #paymentMethod}
     */
    public Integer getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * @param paymentMethod value to set to {@link #paymentMethod}
     */
    public void setPaymentMethod(Integer paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * @return {@link #revenueCenter}
     */
    public Integer getRevenueCenter() {
        return revenueCenter;
    }

    /**
     * @param revenueCenter value to set to {@link #revenueCenter}
     */
    public void setRevenueCenter(Integer revenueCenter) {
        this.revenueCenter = revenueCenter;
    }

    /**
     * @return {@link #waiterId}
     */
    public String getWaiterId() {
        return waiterId;
    }

    /**
     * @param waiterId value to set to {@link #waiterId}
     */
    public void setWaiterId(String waiterId) {
        this.waiterId = waiterId;
    }

    /**
     * @return {@link #workstationId}
     */
    public String getWorkstationId() {
        return workstationId;
    }

    /**
     * @param workstationId {@link #workstationId}
     */
    public void setWorkstationId(String workstationId) {
        this.workstationId = workstationId;
    }

    /**
     *
     * @return {@code true} if and only if response is not {@link #OK}, otherwise {@code false}
     */
    public boolean isErrorResponse() {
        // A null answerStatus, as after the default constructor or when the attribute is absent,
        // counts as an error. The match is exact and case-sensitive, so "ok" counts as an error.
        return !OK.equals(answerStatus);
    }

    /**
     *
     * @return {@code true} if and only if response is {@link #OK}, otherwise {@code false}
     */
    public boolean isOkResponse() {
        // Same null and case rules as isErrorResponse. Exactly one of the two methods returns
        // true.
        return OK.equals(answerStatus);
    }

    // ====================================================
    // ================== Utility methods ==================
    // ====================================================

    @Override
    public boolean equals(Object o) {
        // Null-safe comparison of all fifteen fields. The getClass check means an instance of a
        // subclass is never equal to an instance of this class. Any field added must also be added
        // here and in hashCode to keep equal objects hashing alike.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperaPMSPostAnswer that = (OperaPMSPostAnswer) o;

        if (answerStatus != null ? !answerStatus.equals(that.answerStatus) : that.answerStatus != null)
            return false;
        if (checkNumber != null ? !checkNumber.equals(that.checkNumber) : that.checkNumber != null)
            return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (hotelId != null ? !hotelId.equals(that.hotelId) : that.hotelId != null)
            return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        if (paymentMethod != null ? !paymentMethod.equals(that.paymentMethod) : that.paymentMethod != null)
            return false;
        if (profileId != null ? !profileId.equals(that.profileId) : that.profileId != null)
            return false;
        if (reservationId != null ? !reservationId.equals(that.reservationId) : that.reservationId != null)
            return false;
        if (responseText != null ? !responseText.equals(that.responseText) : that.responseText != null)
            return false;
        if (revenueCenter != null ? !revenueCenter.equals(that.revenueCenter) : that.revenueCenter != null)
            return false;
        if (roomNumber != null ? !roomNumber.equals(that.roomNumber) : that.roomNumber != null)
            return false;
        if (sequenceNumber != null ? !sequenceNumber.equals(that.sequenceNumber) : that.sequenceNumber != null)
            return false;
        if (time != null ? !time.equals(that.time) : that.time != null) return false;
        if (waiterId != null ? !waiterId.equals(that.waiterId) : that.waiterId != null)
            return false;
        if (workstationId != null ? !workstationId.equals(that.workstationId) : that.workstationId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same fields equals uses, with null
        // contributing 0.
        int result = (roomNumber != null ? roomNumber.hashCode() : 0);
        result = 31 * result + (reservationId != null ? reservationId.hashCode() : 0);
        result = 31 * result + (profileId != null ? profileId.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (answerStatus != null ? answerStatus.hashCode() : 0);
        result = 31 * result + (responseText != null ? responseText.hashCode() : 0);
        result = 31 * result + (checkNumber != null ? checkNumber.hashCode() : 0);
        result = 31 * result + (sequenceNumber != null ? sequenceNumber.hashCode() : 0);
        result = 31 * result + (hotelId != null ? hotelId.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + (time != null ? time.hashCode() : 0);
        result = 31 * result + (paymentMethod != null ? paymentMethod.hashCode() : 0);
        result = 31 * result + (revenueCenter != null ? revenueCenter.hashCode() : 0);
        result = 31 * result + (waiterId != null ? waiterId.hashCode() : 0);
        result = 31 * result + (workstationId != null ? workstationId.hashCode() : 0);
        return result;
    }

    /**
     * Diagnostic text only. Quotes appear around some string fields but not others, so the output
     * is not meant for parsing.
     */
    @Override
    public String toString() {
        return "OperaPMSPostAnswer{" +
                "roomNumber='" + roomNumber + '\'' +
                ", reservationId=" + reservationId +
                ", profileId=" + profileId +
                ", lastName='" + lastName + '\'' +
                ", answerStatus='" + answerStatus + '\'' +
                ", responseText='" + responseText + '\'' +
                ", checkNumber=" + checkNumber +
                ", sequenceNumber=" + sequenceNumber +
                ", hotelId=" + hotelId +
                ", date=" + date +
                ", time=" + time +
                ", paymentMethod=" + paymentMethod +
                ", revenueCenter=" + revenueCenter +
                ", waiterId='" + waiterId + '\'' +
                ", workstationId='" + workstationId + '\'' +
                '}';
    }
}
