package hr.taltalix.pos.fiskalizacija;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
        // Base and tax are rounded half-up to two decimals, as the till rounds amounts. For example
        // 10.5 becomes "10.50" and 10.005 becomes "10.01". The rate is written as given.
        return new IIIFiskalPorez(stopa.toString(), osnovica.setScale(2, RoundingMode.HALF_UP).toString(), iznos.setScale(2, RoundingMode.HALF_UP).toString());
    }
}
