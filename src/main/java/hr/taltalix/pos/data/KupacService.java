/*
 * Declares a single finder returning buyers as a List.
 */
package hr.taltalix.pos.data;

import java.util.List;

/**
 * Kupci.
 */
public interface KupacService {

    List<Kupac> findAll() throws ServiceException;
}
