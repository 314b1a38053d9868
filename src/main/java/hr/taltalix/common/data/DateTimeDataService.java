package hr.taltalix.common.data;

import java.util.Date;

/**
 * Izvor trenutnog datuma i vremena (baze ili lokalnog računala).
 */
public interface DateTimeDataService {

    Date getDate();

    /**
     * @return true ako je vrijeme izvora jednako vremenu ovog računala
     */
    boolean isEqualToLocal();
}
