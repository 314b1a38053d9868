/*
 * Reads global key/value parameters converted to String, Long, BigDecimal or Date, and writes them
 * back as text. Each type has a plain getter and a getter that also takes a defaultValue.
 */
package hr.taltalix.pos.data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Globalni parametri (ključ/vrijednost).
 */
public interface ParametarService {

    String getString(String key) throws ServiceException;

    String getString(String key, String defaultValue) throws ServiceException;

    Long getLong(String key) throws ServiceException;

    Long getLong(String key, Long defaultValue) throws ServiceException;

    BigDecimal getBigDecimal(String key) throws ServiceException;

    BigDecimal getBigDecimal(String key, BigDecimal defaultValue) throws ServiceException;

    Date getDate(String key) throws ServiceException;

    Date getDate(String key, Date defaultValue) throws ServiceException;

    /**
     * The value is taken only as a String, so a Long, BigDecimal or Date must be turned into text
     * before saving.
     */
    void saveOrUpdate(String key, String value) throws ServiceException;
}
