/*
 * Checks, against an Oracle-configured context from OracleStandInSupport, that saveOrUpdate
 * inserts a new key and gives it an ID from HIBERNATE_SEQUENCE. The helper builds the schema,
 * supplies the context and a JDBC connection, and is stopped in the outer finally even when an
 * assertion fails.
 */
package hr.taltalix.pos.data.persistence;

import static org.junit.Assert.assertEquals;

import hr.taltalix.persistence.OracleStandInSupport;
import hr.taltalix.pos.data.ParametarService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ParametarServiceOracleTest {

    @Test
    public void saveOrUpdateInsertsNewKeyWithIdFromHibernateSequence() throws Exception {
        OracleStandInSupport standIn = new OracleStandInSupport("paramtest");
        try {
            standIn.buildSchema();
            ClassPathXmlApplicationContext context = standIn.newOracleContext();
            try {
                ParametarService service = context.getBean("parametarService", ParametarService.class);
                service.saveOrUpdate("oracle.kljuc", "vrijednost");
                // Read back through the service before the context is closed.
                assertEquals("vrijednost", service.getString("oracle.kljuc"));
            } finally {
                context.close();
            }

            // A separate connection, opened after the context closed, shows that the row was
            // written to the database.
            Connection connection = standIn.connect();
            try {
                PreparedStatement statement = connection.prepareStatement("select ID from M_POS_PARAMETAR where KEY = ?");
                statement.setString(1, "oracle.kljuc");
                ResultSet id = statement.executeQuery();
                id.next();
                // Drawing NEXTVAL advances the sequence once more. If the insert took the last
                // value handed out, the new value is one higher: for example, ID 41 gives NEXTVAL
                // 42. This holds only for an increment of 1 with no other draws in between.
                ResultSet next = connection.createStatement().executeQuery("select HIBERNATE_SEQUENCE.NEXTVAL from dual");
                next.next();
                assertEquals(next.getLong(1) - 1, id.getLong(1));
            } finally {
                connection.close();
            }
        } finally {
            standIn.stop();
        }
    }
}
