/*
 * Carries the reply text of an exchange in an Errortext element. It also has an okResponse flag
 * with no mapping annotation, which is set only in code. createPOSOKAnswer sets the text Ok and
 * the flag true, while createPOSErrorAnswer sets only the text and leaves the flag false.
 */
package hr.taltalix.pos.pms.protel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body")
public class ProtelPMSResponse
{
    @Element(name = "Errortext", required = true)
    private String responseText;

    //da li je response OK
    private boolean okResponse;

    public String getResponseText()
    {
        return responseText;
    }

    public void setResponseText(String responseText)
    {
        this.responseText = responseText;
    }

    public static ProtelPMSResponse createPOSErrorAnswer(String text)
    {
        ProtelPMSResponse answer = new ProtelPMSResponse();
        answer.setResponseText(text);

        return answer;
    }

    public static ProtelPMSResponse createPOSOKAnswer()
    {
        ProtelPMSResponse answer = new ProtelPMSResponse();
        answer.setResponseText("Ok");

        answer.setOkResponse(true);

        return answer;
    }

    public boolean isOkResponse()
    {
        return okResponse;
    }

    public void setOkResponse(boolean okResponse)
    {
        this.okResponse = okResponse;
    }
}
