package hr.taltalix.pos.data.persistence;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.type.EnumType;

/**
 * Enum spremljen imenom konstante (hbm parametri enumClass i type=12). Upiti vežu vrijednost
 * takvog svojstva i kao String (npr. <code>tip.toString()</code>), pa se String zapisuje kakav jest.
 */
public class EnumStringType extends EnumType {

    public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
        if (value instanceof String) {
            st.setString(index, (String) value);
        } else {
            super.nullSafeSet(st, value, index);
        }
    }
}
