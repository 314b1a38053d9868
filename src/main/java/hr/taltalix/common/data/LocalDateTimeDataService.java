package hr.taltalix.common.data;

import java.util.Date;

/**
 * Vrijeme ovog računala; lokalna zamjena za OracleDateTimeDataService u DatabaseDateTimeDataService.
 */
public class LocalDateTimeDataService implements DateTimeDataService {

    public Date getDate() {
        return new Date();
    }

    public boolean isEqualToLocal() {
        return true;
    }
}
