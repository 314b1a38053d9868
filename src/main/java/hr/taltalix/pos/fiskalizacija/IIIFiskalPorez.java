package hr.taltalix.pos.fiskalizacija;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Porez")
public class IIIFiskalPorez {
    @Element(name="tns:Stopa")
    private String stopa;

    @Element(name="tns:Osnovica")
    private String osnovica;

    @Element(name="tns:Iznos")
    private String iznos;

    public IIIFiskalPorez(String stopa, String osnovica, String iznos) {
        this.stopa = stopa;
        this.osnovica = osnovica;
        this.iznos = iznos;
    }

    public static IIIFiskalPorez createFromBigDecimal(BigDecimal stopa, BigDecimal osnovica, BigDecimal iznos) {
        // setScale(2) has no rounding mode, so any amount with more than two decimals throws
        // ArithmeticException. For example 10.5 becomes "10.50", but 10.005 throws. The rate is
        // written as given.
        return new IIIFiskalPorez(stopa.toString(), osnovica.setScale(2).toString(), iznos.setScale(2).toString());
    }
}
