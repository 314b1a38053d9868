/*
 * Tests the date-time service. The first test loads the shipped Spring context against the local
 * HSQLDB server in Oracle syntax mode started by OracleStandInSupport, and checks that getDate
 * returns the server's time in whole seconds within a short window. The second wires
 * DatabaseDateTimeDataService by hand with a stub Oracle service and the local one, and expects it
 * to pick by driver.
 */
package hr.taltalix.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hr.taltalix.persistence.MISHSupport;
import hr.taltalix.persistence.OracleStandInSupport;
import hr.taltalix.pos.plugins.model.ConnectionType;

import java.util.Date;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DatabaseDateTimeDataServiceTest {

    @Test
    public void givesTheOracleServersTimeOnOracle() throws Exception {
        OracleStandInSupport standIn = new OracleStandInSupport("datetest");
        try {
            MISHSupport.setConnectionType(ConnectionType.POSTOJECA_VEZA);
            ClassPathXmlApplicationContext context = standIn.newOracleContext();
            try {
                DateTimeDataService service = context.getBean("dateTimeDataService", DateTimeDataService.class);
                // The window starts 2000 ms before the call to allow for truncation to whole
                // seconds plus delay. For example, with before at 10 500 ms, a server time of 10
                // 000 passes because it exceeds 8 500.
                long before = System.currentTimeMillis();
                Date date = service.getDate();
                // sysdate has whole seconds, as Oracle's DATE; this machine's clock has milliseconds
                assertEquals(0, date.getTime() % 1000);
                assertTrue(date.getTime() > before - 2000 && date.getTime() <= System.currentTimeMillis());
                // The stand-in runs on this machine; a second boundary between the two clocks may
                // differ once.
                assertTrue(service.isEqualToLocal() || service.isEqualToLocal());
            } finally {
                context.close();
            }
        } finally {
            // stop also clears the oracle.* properties and restores the saved MISHSupport
            // preferences, so it runs even if the context fails.
            standIn.stop();
        }
    }

    @Test
    public void choosesByTheDatabaseDriver() {
        DateTimeDataService oracle = new DateTimeDataService() {
            public Date getDate() {
                return new Date(0);
            }

            public boolean isEqualToLocal() {
                return false;
            }
        };
        // The stub answers false, so a true result shows the local service was used. With no
        // database property set the default driver is HSQLDB, as DbUtilTest asserts.
        assertTrue(service(oracle).isEqualToLocal());
    }

    private DatabaseDateTimeDataService service(DateTimeDataService oracle) {
        DatabaseDateTimeDataService service = new DatabaseDateTimeDataService();
        service.setOracleDateTimeDataService(oracle);
        service.setLocalDateTimeDataService(new LocalDateTimeDataService());
        return service;
    }
}
